package com.lanmezo.android.lib.video

/**
 * The states of the MediaPlayer state machine that ExoPlayerWrapperImpl mirrors.
 */
enum class PlayerState {
    IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED, END, ERROR
}
