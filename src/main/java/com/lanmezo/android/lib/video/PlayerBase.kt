/*
 * Lists the commands a player subclass must implement, with positions and durations in Long; the
 * subclass reports events by invoking these nullable callbacks, which pass the player itself
 * first.
 */
package com.lanmezo.android.lib.video

import android.view.Surface

/**
 * A media player with the MediaPlayer commands; events reach the callbacks set on it.
 */
abstract class PlayerBase {
    var onBufferingUpdate: ((PlayerBase, Int) -> Unit)? = null
    var onCompletion: ((PlayerBase) -> Unit)? = null
    var onError: ((PlayerBase, Int, Int) -> Unit)? = null
    var onInfo: ((PlayerBase, Int, Int) -> Unit)? = null
    var onPrepared: ((PlayerBase) -> Unit)? = null

    abstract fun getCurrentPosition(): Long
    abstract fun getDuration(): Long
    abstract fun isLooping(): Boolean
    abstract fun isPlaying(): Boolean
    /**
     * VideoPlayer starts at once when this is true, and calls prepare first when it is not.
     */
    abstract fun isReadyForPlayback(): Boolean
    abstract fun pause()
    abstract fun prepare()
    abstract fun release()
    abstract fun reset()
    abstract fun seekTo(position: Long)
    abstract fun setDataSource(url: String)
    abstract fun setLooping(value: Boolean)
    abstract fun setSurface(surface: Surface)
    abstract fun setVolume(leftVolume: Float, rightVolume: Float)
    abstract fun start()
    abstract fun stop()
}
