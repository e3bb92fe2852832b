package com.lanmezo.android.lib.video

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process

/**
 * Tells, on the main thread after the work already queued there, whether the app is in the
 * background.
 */
object BackgroundHelper {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun getBackgroundASync(context: Context, callback: (Boolean) -> Unit) {
        mainHandler.post {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val process = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }
            callback(process != null && process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        }
    }
}
