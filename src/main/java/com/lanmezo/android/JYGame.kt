package com.lanmezo.android

import android.app.Application
import android.content.pm.ApplicationInfo

/**
 * The application. Java reads the running instance as JYGame.INSTANCE; the screen size is taken once
 * at start.
 */
class JYGame : Application() {

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels
    }

    companion object {
        lateinit var INSTANCE: JYGame

        var screenWidth = 0
        var screenHeight = 0

        /**
         * An official build is one that is not debuggable.
         */
        fun isOfficial() = INSTANCE.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0
    }
}
