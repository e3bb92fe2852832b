package com.lanmezo.android.lib.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/**
 * Plays one video URL on its surface through ExoPlayerWrapperImpl. Commands may come from any thread
 * (VideoControlHelper sends them from its own); they run on the main thread.
 */
class VideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var engine: PlayerBase? = null
    private var url = ""
    private var volume = 1f
    /** Set by a play command until the player is prepared; the position to start from, or -1. */
    private var startWanted = false
    private var startPosition = -1L

    /** A PlaybackState value. */
    var state = PlaybackState.IDLE
        private set

    private var onStart: (() -> Unit)? = null
    private var onCompletion: (() -> Unit)? = null
    private var onError: (() -> Unit)? = null
    private var onPause: (() -> Unit)? = null
    private var onProgress: ((Long, Long) -> Unit)? = null

    private val progressTick = object : Runnable {
        override fun run() {
            if (state == PlaybackState.PLAYING) {
                onProgress?.invoke(player.getDuration(), player.getCurrentPosition())
                mainHandler.postDelayed(this, 500)
            }
        }
    }

    /** Made again after a release, so a recycled view plays its next video. */
    private val player: PlayerBase
        get() = engine ?: ExoPlayerWrapperImpl(context).also {
            engine = it
            it.setVolume(volume, volume)
            it.onPrepared = { if (startWanted) startPlayback() }
            it.onCompletion = {
                state = PlaybackState.COMPLETED
                onCompletion?.invoke()
            }
            it.onError = { _, _, _ ->
                state = PlaybackState.ERROR
                onError?.invoke()
            }
        }

    init {
        surfaceTextureListener = this
    }

    fun setOnStartListener(listener: () -> Unit) {
        onStart = listener
    }

    fun setOnCompletionListener(listener: () -> Unit) {
        onCompletion = listener
    }

    fun setOnErrorListener(listener: () -> Unit) {
        onError = listener
    }

    fun setOnPauseListener(listener: () -> Unit) {
        onPause = listener
    }

    fun setOnProgressListener(listener: (total: Long, current: Long) -> Unit) {
        onProgress = listener
    }

    fun setVideoUrl(url: String) = onMain {
        if (url != this.url) {
            this.url = url
            player.reset()
            player.setDataSource(url)
            state = PlaybackState.IDLE
        }
    }

    /** Plays on from where the video is. */
    fun play() = onMain {
        startWanted = true
        startPosition = -1
        begin()
    }

    fun play(position: Long, fromUser: Boolean) = onMain {
        startWanted = true
        startPosition = position
        begin()
    }

    /** Plays from the position, or only moves there. */
    fun seek(position: Long, play: Boolean) = if (play) play(position, false) else seekTo(position)

    fun seekTo(position: Long) = onMain { player.seekTo(position) }

    /** A pause by the user is told apart (USER_PAUSED) from one by the app (PAUSED). */
    fun pause(fromUser: Boolean) = onMain {
        startWanted = false
        if (state == PlaybackState.PLAYING || state == PlaybackState.PREPARING) {
            if (player.isPlaying()) player.pause()
            state = if (fromUser) PlaybackState.USER_PAUSED else PlaybackState.PAUSED
            onPause?.invoke()
        }
    }

    /** Pauses for the app; VideoControlHelper pauses an item it leaves this way too. */
    fun setPaused(paused: Boolean) = pause(false)

    /** Playback does not run while the user cannot see the player. */
    fun setVisibleToUser(visible: Boolean) {
        if (!visible) pause(false)
    }

    fun setActive(active: Boolean) {
        if (!active) pause(false)
    }

    fun setSoundOn(on: Boolean) {
        volume = if (on) 1f else 0f
        engine?.setVolume(volume, volume)
    }

    fun isPlaying() = engine?.isPlaying() ?: false

    val currentPosition: Long get() = position()

    fun position() = engine?.getCurrentPosition() ?: 0L

    fun duration() = engine?.getDuration() ?: 0L

    fun release() = onMain {
        engine?.release()
        engine = null
        url = ""
        startWanted = false
        state = PlaybackState.STOPPED
    }

    private fun begin() {
        when {
            url.isEmpty() -> return
            player.isReadyForPlayback() -> startPlayback()
            state != PlaybackState.PREPARING -> {
                if (state == PlaybackState.ERROR) {
                    player.reset()
                    player.setDataSource(url)
                }
                state = PlaybackState.PREPARING
                player.prepare()
            }
        }
    }

    private fun startPlayback() {
        startWanted = false
        if (startPosition >= 0) player.seekTo(startPosition)
        player.start()
        state = PlaybackState.PLAYING
        onStart?.invoke()
        mainHandler.removeCallbacks(progressTick)
        mainHandler.post(progressTick)
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        player.setSurface(Surface(texture))
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture) = true

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }
}
