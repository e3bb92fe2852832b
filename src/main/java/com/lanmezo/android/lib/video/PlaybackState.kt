package com.lanmezo.android.lib.video

/**
 * What a VideoPlayer is doing, as the user sees it.
 */
object PlaybackState {
    const val IDLE = 0
    const val PREPARING = 1
    const val PLAYING = 2
    const val PAUSED = 3
    const val USER_PAUSED = 4
    const val STOPPED = 5
    const val ERROR = 6
    const val COMPLETED = 7
}
