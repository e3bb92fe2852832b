/*
 * Wraps an ExoMediaPlayer behind PlayerBase and keeps its own copy of the player state, so each
 * state-changing command is checked against that state before it reaches the player. Every public
 * override delegates to a private Internal method; the state-changing ones take the shared lock,
 * check currentState, call the player and store the next state. Player events arrive through
 * MPLEventListener, which sets PREPARED, PLAYBACK_COMPLETED or ERROR under the same lock and then
 * forwards the event to the callbacks from the base class. A working order is setDataSource,
 * prepare, wait for onPrepared, then start, pause, seekTo or stop, with reset before a new source.
 */
package com.lanmezo.android.lib.video

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.google.android.exoplayer2.ext.mediaplayer.ExoMediaPlayer
import com.google.android.exoplayer2.ext.mediaplayer.MediaPlayerInterface
import unnamed.DebugLog
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 包装ExoPlayer的播放实现
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class ExoPlayerWrapperImpl(context: Context) : PlayerBase() {
    private val TAG = "ExoPlayerWrapperImpl"
    /**
     * Makes each state check and the set that follows one step, between caller threads and player
     * callbacks; the AtomicReference alone would let two threads interleave between them.
     */
    private val lock: ReentrantLock by lazy { ReentrantLock() }
    private val mainThreadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Created on first use with the listener already attached, so player events reach the Internal
     * handlers below.
     */
    private val mediaPlayer: ExoMediaPlayer by lazy {
        ExoMediaPlayer(context).apply {
            this.setEventListener(MPLEventListener())
        }
    }
    /**
     * Starts as IDLE, like a freshly created player; only the methods and listener callbacks in
     * this class change it.
     */
    private val currentState: AtomicReference<PlayerState> by lazy { AtomicReference<PlayerState>(PlayerState.IDLE) }

    private fun getCurrentPositionInternal() : Long {
        // Read without the lock or a state check, unlike getDuration.
        return mediaPlayer.currentPosition
    }

    private fun getDurationInternal() : Long {
        // Answers 0 while idle, initialised, preparing, in error or released, and asks the player
        // only once it has been prepared; STOPPED still returns the player's value.
        lock.withLock {
            var duration = 0L
            when (currentState.get()) {
                PlayerState.PREPARED, PlayerState.STARTED,
                PlayerState.PAUSED, PlayerState.STOPPED, PlayerState.PLAYBACK_COMPLETED ->
                    duration = mediaPlayer.duration
                else -> {}
            }
            return duration
        }
    }

    private fun isLoopingInternal() : Boolean {
        return mediaPlayer.isLooping
    }

    private fun isPlayingInternal() : Boolean {
        return mediaPlayer.isPlaying
    }

    private fun isReadyForPlaybackInternal() : Boolean {
        DebugLog.log(TAG, "isReadyForPlayback at [" + Thread.currentThread() + "]>>")
        return lock.withLock {
            // STOPPED is not ready, because start refuses a stopped player until it has been
            // prepared again.
            val result: Boolean = when (currentState.get()) {
                PlayerState.PREPARED, PlayerState.STARTED,
                PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED -> true
                else -> false
            }
            DebugLog.log(TAG, "isReadyForPlayback:$result currentState:${currentState.get()}>>")
            result
        }.also {
            DebugLog.log(TAG, "isReadyForPlayback at [" + Thread.currentThread() + "]<<")
        }
    }

    private fun pauseInternal() {
        DebugLog.log(TAG, "pause at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            // Only a prepared player that is not stopped can pause, and it becomes PAUSED.
            // Rejected states throw only in debug builds; otherwise the call is silently dropped,
            // and the same applies to every command below.
            when (currentState.get()) {
                PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED,
                PlayerState.PLAYBACK_COMPLETED -> {
                    DebugLog.log(TAG, "pause, currentState:${currentState}")
                    mediaPlayer.pause()
                    currentState.set(PlayerState.PAUSED)
                }
                else -> if (DebugSwitch.isDebug()) throw  IllegalStateException("pause called in illegal state ${currentState.get()}")
                    else {}
            }
        }.also {
            DebugLog.log(TAG, "pause at [" + Thread.currentThread() + "]<<")
        }
    }

    private fun prepareInternal() {
        DebugLog.log(TAG, "prepare at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            when (currentState.get()) {
                PlayerState.INITIALIZED, PlayerState.STOPPED -> {
                    DebugLog.log(TAG, "prepare, currentState:${currentState}")
                    // Preparation is asynchronous: the state stays PREPARING until
                    // onInternalPrepared sets PREPARED, and start is refused in between. STOPPED
                    // is accepted so a stopped player can be restarted by prepare then start.
                    mediaPlayer.prepareAsync()
                    currentState.set(PlayerState.PREPARING)
                }
                else -> if (DebugSwitch.isDebug()) throw IllegalStateException("prepare called in illegal state ${currentState.get()}")
                    else {}
            }
        }.also {
            DebugLog.log(TAG, "prepare at [" + Thread.currentThread() + "]<<")
        }
    }

    private fun releaseInternal() {
        DebugLog.log(TAG, "release at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            DebugLog.log(TAG, "release, currentState:${currentState}")
            // Runs in any state without a check; afterwards END is refused by each state-checked
            // command.
            mediaPlayer.release()
            currentState.set(PlayerState.END)
        }
        DebugLog.log(TAG, "release at [" + Thread.currentThread() + "]<<")
    }

    private fun resetInternal() {
        DebugLog.log(TAG, "reset at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            DebugLog.log(TAG, "reset, currentState:${currentState}")
            // Also has no state check; it returns the wrapper to IDLE, the only state
            // setDataSource accepts, and is the way out of ERROR.
            mediaPlayer.reset()
            currentState.set(PlayerState.IDLE)
        }
        DebugLog.log(TAG, "reset at [" + Thread.currentThread() + "]<<")
    }

    private fun seekToInternal(position: Long) {
        DebugLog.log(TAG, "seekTo at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            when (currentState.get()) {
                PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PREPARED, PlayerState.PLAYBACK_COMPLETED -> {
                    DebugLog.log(TAG, "seekTo, currentState:$currentState")
                    // The state is left as it was, so a paused player stays PAUSED after the seek.
                    mediaPlayer.seekTo(position)
                }
                else -> if (DebugSwitch.isDebug()) throw  IllegalStateException("seekTo called in illegal state ${currentState.get()}")
                    else {}
            }
        }.also {
            DebugLog.log(TAG, "seekTo at [" + Thread.currentThread() + "]<<")
        }
    }

    private fun setDataSourceInternal(url: String) {
        DebugLog.log(TAG, "setDataSource at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            DebugLog.log(TAG, "setDataSource url:$url, currentState:$currentState this:$this")
            when(currentState.get()) {
                // Only IDLE takes a new source, so a player in any other state must be reset
                // first.
                PlayerState.IDLE -> {
                    mediaPlayer.setDataSource(url)
                    currentState.set(PlayerState.INITIALIZED)
                }
                else -> if (DebugSwitch.isDebug()) throw IllegalStateException("setDataSource called in state ${currentState.get()}")
                    else {}
            }
        }.also {
            DebugLog.log(TAG, "setDataSource at [" + Thread.currentThread() + "]<<")
        }
    }

    private fun setLoopingInternal(loop: Boolean) {
        mediaPlayer.isLooping = loop
    }

    private fun setSurfaceInternal(surface: Surface) {
        mediaPlayer.setSurface(surface)
    }

    private fun setVolumeInternal(leftVolume: Float, rightVolume: Float) {
        mediaPlayer.setVolume(leftVolume, rightVolume)
    }

    private fun startInternal() {
        DebugLog.log(TAG, "start at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            when (currentState.get()) {
                PlayerState.STARTED -> {
                    // A second start does not call the player again.
                    DebugLog.log(TAG, "start, already playing.")
                }
                // A stopped player must be prepared again before it starts.
                PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.PREPARING, PlayerState.STOPPED -> {
                    // Refused rather than queued: PREPARING has not finished yet, and IDLE and
                    // INITIALIZED still need a source or prepare.
                    if (DebugSwitch.isDebug()) throw IllegalStateException("start called in illegal state ${currentState.get()}")
                        else {}
                }
                // PLAYBACK_COMPLETED is accepted so a finished clip plays again without a new
                // prepare.
                PlayerState.PLAYBACK_COMPLETED, PlayerState.PREPARED, PlayerState.PAUSED -> {
                    DebugLog.log(TAG, "start, currentState:$currentState, starting playback.")
                    mediaPlayer.start()
                    currentState.set(PlayerState.STARTED)
                }
                else -> {
                    // Reached for ERROR and END, which the branches above do not list.
                    if (DebugSwitch.isDebug()) throw IllegalStateException("start called in illegal state ${currentState.get()}")
                    else {}
                }
            }
        }.also {
            DebugLog.log(TAG, "start at [" + Thread.currentThread() + "]<<")
        }
    }

    private fun stopInternal() {
        DebugLog.log(TAG, "stop at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            when (currentState.get()) {
                // Stopping is allowed while a prepare is still pending, as well as after it.
                PlayerState.PREPARING, PlayerState.PREPARED,
                PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED -> {
                    DebugLog.log(TAG, "stop, currentState:$currentState")
                    mediaPlayer.stop()
                    currentState.set(PlayerState.STOPPED)
                }
                // A repeated stop leaves the player untouched. An idle or released player has
                // nothing to stop and could not be prepared again, so it is refused below.
                PlayerState.STOPPED ->
                    currentState.set(PlayerState.STOPPED)
                else -> {
                    if (DebugSwitch.isDebug()) throw IllegalStateException("stop called in illegal state ${currentState.get()}")
                        else {}
                }
            }
        }.also {
            DebugLog.log(TAG, "stop at [" + Thread.currentThread() + "]<<")
        }
    }

    private fun onInternalBufferingUpdate(mp :MediaPlayerInterface, percent: Int) {
        // Passed straight on with no lock and no state change.
        onBufferingUpdate?.invoke(this,percent)
    }

    private fun onInternalCompletion(mp: MediaPlayerInterface) {
        DebugLog.log(TAG, "onInternalCompletion at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            currentState.set(PlayerState.PLAYBACK_COMPLETED)
        }
        // The state is set first and the callback runs after the lock is released, so a listener
        // that calls start here sees PLAYBACK_COMPLETED and is accepted.
        onCompletion?.invoke(this)
        DebugLog.log(TAG, "onInternalCompletion at [" + Thread.currentThread() + "]<<")
    }

    private fun onInternalError(mp: MediaPlayerInterface, what: Int, extra: Int): Boolean {
        DebugLog.log(TAG, "onInternalError at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            // Only reset and release accept ERROR, so after an error a new source needs reset
            // first.
            currentState.set(PlayerState.ERROR)
        }
        onError?.invoke(this, what, extra)
        DebugLog.log(TAG, "onInternalError at [" + Thread.currentThread() + "]<<")
        // Always reports the error as handled to the player, after the state and the callback have
        // been updated.
        return true
    }

    private fun onInternalInfo(mp: MediaPlayerInterface, what: Int, extra: Int): Boolean {
        DebugLog.log(TAG, "onInternalInfo what:$what extra:$extra at [" + Thread.currentThread() + "]>>")
        onInfo?.invoke(this, what, extra)
        // Info events never change the state and are always reported back to the player as
        // unhandled.
        return false
    }

    private fun onInternalPrepared(mp: MediaPlayerInterface) {
        DebugLog.log(TAG, "onInternalPrepared at [" + Thread.currentThread() + "]>>")
        lock.withLock {
            DebugLog.log(TAG, "onInternalPrepared, currentState:${currentState}")
            // Set without looking at the state the wrapper was in when the player finished
            // preparing.
            currentState.set(PlayerState.PREPARED)
        }
        // Runs outside the lock and sees PREPARED, so it may call start directly.
        onPrepared?.invoke(this)
        DebugLog.log(TAG, "onInternalPrepared at [" + Thread.currentThread() + "]<<")
    }

    /**
     * The overrides only delegate, so the locking and state rules live in the Internal methods
     * above.
     */
    override fun getCurrentPosition(): Long = getCurrentPositionInternal()

    override fun getDuration(): Long = getDurationInternal()

    override fun isLooping(): Boolean = isLoopingInternal()

    override fun isPlaying(): Boolean = isPlayingInternal()

    override fun isReadyForPlayback(): Boolean = isReadyForPlaybackInternal()

    override fun pause() = pauseInternal()

    override fun prepare() = prepareInternal()

    override fun release() = releaseInternal()

    override fun reset() = resetInternal()

    override fun seekTo(position: Long) {
        seekToInternal(position)
    }

    override fun setDataSource(url: String) = setDataSourceInternal(url)

    /**
     * Looping, surface and volume go straight to the player at any time, with no lock and no state
     * check.
     */
    override fun setLooping(value: Boolean) = setLoopingInternal(value)

    override fun setSurface(surface: Surface) = setSurfaceInternal(surface)

    override fun setVolume(leftVolume: Float, rightVolume: Float) = setVolumeInternal(leftVolume, rightVolume)

    override fun start() = startInternal()

    override fun stop() = stopInternal()

    /**
     * Created once by the mediaPlayer initialiser; as an inner class it routes each event to this
     * wrapper's handlers, which pass this wrapper, not the player, to the callbacks.
     */
    private inner class MPLEventListener() : MediaPlayerEventListener {
        override fun onBufferingUpdate(mp: MediaPlayerInterface, percent: Int) = onInternalBufferingUpdate(mp, percent)

        override fun onCompletion(mp: MediaPlayerInterface)  = onInternalCompletion(mp)

        override fun onError(mp: MediaPlayerInterface, what: Int, extra: Int): Boolean = onInternalError(mp, what, extra)

        override fun onInfo(mp: MediaPlayerInterface, what: Int, extra: Int): Boolean = onInternalInfo(mp, what, extra)

        override fun onPrepared(mp: MediaPlayerInterface)  = onInternalPrepared(mp)
    }
}
