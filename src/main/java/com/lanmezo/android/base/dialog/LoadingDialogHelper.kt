package com.lanmezo.android.base.dialog

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.widget.ProgressBar

/**
 * A dialog with a spinner that the user cannot dismiss, shown while a screen waits.
 */
class LoadingDialogHelper(activity: Activity) {
    private val dialog = AlertDialog.Builder(activity)
            .setView(ProgressBar(activity).apply { setPadding(48, 48, 48, 48) })
            .setCancelable(false)
            .create()

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    fun isShowing() = dialog.isShowing
}
