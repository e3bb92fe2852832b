// Stand-in for ExoPlayer's MediaPlayer-style extension, which no registry serves: hands every call on
// to android.media.MediaPlayer, which the platform plays.
package com.google.android.exoplayer2.ext.mediaplayer

import android.content.Context
import android.media.MediaPlayer
import android.view.Surface

class ExoMediaPlayer(context: Context) : MediaPlayerInterface {
    private val player = MediaPlayer()

    /** The player's events, each handed the player. */
    interface EventListener {
        fun onBufferingUpdate(mp: MediaPlayerInterface, percent: Int)
        fun onCompletion(mp: MediaPlayerInterface)
        fun onError(mp: MediaPlayerInterface, what: Int, extra: Int): Boolean
        fun onInfo(mp: MediaPlayerInterface, what: Int, extra: Int): Boolean
        fun onPrepared(mp: MediaPlayerInterface)
    }

    fun setEventListener(listener: EventListener) {
        player.setOnBufferingUpdateListener { _, percent -> listener.onBufferingUpdate(this, percent) }
        player.setOnCompletionListener { listener.onCompletion(this) }
        player.setOnErrorListener { _, what, extra -> listener.onError(this, what, extra) }
        player.setOnInfoListener { _, what, extra -> listener.onInfo(this, what, extra) }
        player.setOnPreparedListener { listener.onPrepared(this) }
    }

    val currentPosition: Long get() = player.currentPosition.toLong()
    val duration: Long get() = player.duration.toLong()
    var isLooping: Boolean
        get() = player.isLooping
        set(value) {
            player.isLooping = value
        }
    val isPlaying: Boolean get() = player.isPlaying

    fun pause() = player.pause()
    fun prepareAsync() = player.prepareAsync()
    fun release() = player.release()
    fun reset() = player.reset()
    fun seekTo(position: Long) = player.seekTo(position.toInt())
    fun setDataSource(url: String) = player.setDataSource(url)
    fun setSurface(surface: Surface) = player.setSurface(surface)
    fun setVolume(left: Float, right: Float) = player.setVolume(left, right)
    fun start() = player.start()
    fun stop() = player.stop()
}
