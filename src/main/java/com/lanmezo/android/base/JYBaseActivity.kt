package com.lanmezo.android.base

import android.support.v7.app.AppCompatActivity

/**
 * Base of the app's screens: the back key reaches onBackPressedSupport, which screens override.
 */
open class JYBaseActivity : AppCompatActivity() {

    override fun onBackPressed() {
        onBackPressedSupport()
    }

    open fun onBackPressedSupport() {
        super.onBackPressed()
    }
}
