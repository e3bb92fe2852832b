package com.lanmezo.android.lib.video

import com.lanmezo.android.JYGame

/**
 * Debug checks (such as a player command in an illegal state throwing) run in non-official builds.
 */
object DebugSwitch {
    fun isDebug() = !JYGame.isOfficial()
}
