/*
 * Pairs each check type with a test and a dialog: a caller runs check and, on false, passes the
 * same type to showDialog. Types other than SIGN_IN always pass and show nothing.
 */
package com.lanmezo.android.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import com.tencent.tauth.Tencent
import unnamed.Channel
import unnamed.ChannelManager

/**
 * Checks that may stop an action, each with the dialog that tells the user why.
 */
object DialogChecker {
    /** Posting needs a signed-in account. */
    const val SIGN_IN = 1

    fun check(type: Int) = when (type) {
        // Signed in means that the sign-in channel's session, cast to the login SDK's client, is
        // still valid.
        SIGN_IN -> (ChannelManager.getInstance().getChannel(Channel.QQ) as Tencent).isSessionValid()
        else -> true
    }

    fun showDialog(type: Int, fragmentManager: FragmentManager?) {
        // Without a fragment manager nothing is shown.
        if (type == SIGN_IN && fragmentManager != null) SignInDialog().show(fragmentManager, "sign_in")
    }

    class SignInDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
                .setMessage("请先登录后再发表评价")
                .setPositiveButton("知道了", null)
                .create()
    }
}
