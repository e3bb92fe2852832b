/*
 * Shows an overlay of playback controls over a VideoPlayer and keeps it in step with playback.
 * Touches, keys, the seek bar and updateState all lead into show, which reveals the panel,
 * refreshes the icons and progress, and schedules an auto-hide through the main-thread handler;
 * hide reverses this. The handler's three message kinds show the panel, hide it only while
 * playing, and start a progress refresh that reposts itself while the panel is shown and the
 * player plays. Most actions do nothing until player is set. state holds the last PlaybackState
 * applied through updateState, and start and pause check it before acting.
 */
package com.lanmezo.android.lib.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import java.util.Formatter
import java.util.Locale
import unnamed.DebugLog
import unnamed.ImageLoader

class JYVideoController(context: Context) : FrameLayout(context) {
    /**
     * Seek bar scale: progress runs 0..1000, so a position maps to pos * 1000 / duration;
     * scheduleFadeOut also uses this value as a millisecond period.
     */
    private val maxProgress = 1000
    /**
     * Auto-hide delay in milliseconds, passed to show for ordinary interactions.
     */
    private val hideDelayMs = 2000
    /**
     * Handler message codes: msgProgress shows the panel with arg1 as the timeout, msgHide hides
     * it if playing, and msgUpdate starts the progress refresh loop.
     */
    private val msgProgress = 1
    private val msgHide = 2
    private val msgUpdate = 3

    /** The player it controls, set by the view that shows it. */
    var player: VideoPlayer? = null
    private var overlayView: View? = null
    /**
     * True while the user drags the seek bar; updateProgress and scheduleFadeOut stand down so the
     * drag position is not overwritten.
     */
    private var seeking = false
    /**
     * Toggled by the lock button; it picks the lock icon, and its new value is passed to setMuted.
     */
    private var locked = false
    private var listener: ((JYVideoController) -> Unit)? = null
    /**
     * Starts true so the hide() at the end of init actually runs, leaving the panel hidden and the
     * flag false.
     */
    private var controllerShown = true
    /**
     * Reused buffer for formatTime; it is cleared before each format, so returned strings never
     * accumulate.
     */
    private val formatBuilder: StringBuilder by lazy { StringBuilder() }
    private val formatter: Formatter by lazy { Formatter(formatBuilder, Locale.getDefault()) }

    private var coverUrl = ""
    private var title = ""
    /**
     * Holds PlaybackState constants compared as Ints; updateState rewrites IDLE to PREPARING.
     */
    private var state = PlaybackState.IDLE


    /**
     * Runs on the main looper, so every view change it triggers happens on the UI thread; each
     * message is dropped while player is null.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val targetPlayer = player
            targetPlayer ?: return
            when (msg.what) {
                // 显示控制栏，arg1 为自动隐藏的延时
                msgProgress -> show(msg.arg1)

                msgHide -> {
                    // Auto-hide is skipped when not playing, so the panel stays up for the user to
                    // resume.
                    if (targetPlayer.isPlaying()) {
                        hide()
                    }
                }

                msgUpdate -> scheduleFadeOut()
            }
        }
    }

    /**
     * While dragging, the panel is held open and the refresh loop and pending hide are cancelled;
     * releasing restarts both.
     */
    private val seekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(bar: SeekBar) {
            seeking = true
            // The pending hide this schedules is removed just below, so the panel cannot vanish
            // mid-drag.
            show(3600000)
            handler.removeMessages(msgUpdate)
            handler.removeMessages(msgHide)
            this@JYVideoController.listener?.invoke(this@JYVideoController)
        }

        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress set by updateProgress also lands here; only user drags seek.
            if (!fromUser) {
                return
            }
            val targetPlayer = player
            targetPlayer ?: return
            val duration = targetPlayer.duration()
            // E.g. duration 120000 ms and progress 250 give 30000 ms; multiplying before dividing
            // keeps precision in integer arithmetic.
            val newPosition = duration * progress / maxProgress
            targetPlayer.seekTo(newPosition)
            val currentTimeView = findViewById<TextView>(R.id.currentTime)
            currentTimeView.text = formatTime(newPosition)
        }

        override fun onStopTrackingTouch(bar: SeekBar) {
            // Cleared before restarting the loop; otherwise scheduleFadeOut would stop at once.
            seeking = false
            show(hideDelayMs)
            handler.sendEmptyMessage(msgUpdate)
        }
    }

    init {
        init()
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, dropping the hour field under an hour:
     * 3725000 gives "1:02:05", 65000 gives "01:05".
     */
    private fun formatTime(timeMs: Long): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        formatBuilder.setLength(0)
        return if (hours > 0) formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() else formatter.format(
            "%02d:%02d", minutes, seconds
        ).toString()
    }


    /**
     * Loads the image only when showing the cover; hiding only sets it GONE.
     */
    private fun updateCover(show: Boolean, url: String?) {
        DebugLog.info(TAG, "updateCover $show")
        val coverView = findViewById<ImageView>(R.id.cover)
        if (show) {
            ImageLoader.load(coverView, url, R.drawable.place_holder_mini)
        }
        coverView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Sets the loading, error and replay views, the panel timeout and the overlay view for each
     * state. Paused, stopped, error and completed pass 0 to show, so the panel stays up; preparing
     * and playing hide after 2 s.
     */
    private fun updateState(newState: Int) {
        DebugLog.info(TAG, "updateState: $state -> $newState")
        state = newState
        if (newState == PlaybackState.IDLE || newState == PlaybackState.PREPARING) {
            setAgainVisible(false)
            setErrorVisible(false)
            setLoadingVisible(true)
            show(hideDelayMs)
            overlayView?.visibility = View.VISIBLE
            // IDLE collapses into PREPARING, so start() later accepts it.
            state = PlaybackState.PREPARING
            updatePlayPauseIcon() // 更新播放状态
        } else if (newState == PlaybackState.PLAYING) {
            setLoadingVisible(false)
            setErrorVisible(false)
            setAgainVisible(false)
            show(hideDelayMs)
            overlayView?.visibility = View.GONE
            updatePlayPauseIcon() // 更新播放状态
            // Starts the progress refresh loop now that playback runs.
            handler.sendEmptyMessage(msgUpdate) // 更新进度
        } else if (newState == PlaybackState.PAUSED) {
            setErrorVisible(false)
            setLoadingVisible(false)
            setAgainVisible(false)
            show(0)
            overlayView?.visibility = View.VISIBLE
            updatePlayPauseIcon() // 更新播放状态
        } else if (newState == PlaybackState.USER_PAUSED) {
            setErrorVisible(false)
            setLoadingVisible(false)
            setAgainVisible(false)
            show(0)
            overlayView?.visibility = View.VISIBLE
            updatePlayPauseIcon() // 更新播放状态
        } else if (newState == PlaybackState.STOPPED) {
            setErrorVisible(false)
            setLoadingVisible(false)
            setAgainVisible(false)
            show(0)
            overlayView?.visibility = View.VISIBLE
            updatePlayPauseIcon()
            // Stopping also rewinds the player to 0.
            player?.seekTo(0)
        } else if (newState == PlaybackState.ERROR) {
            updateCover(false, coverUrl)
            setErrorVisible(true)
            setLoadingVisible(false)
            setAgainVisible(false)
            show(0)
            overlayView?.visibility = View.VISIBLE
            updatePlayPauseIcon()
        } else if (newState == PlaybackState.COMPLETED) {
            updateCover(false, coverUrl)
            setErrorVisible(false)
            setLoadingVisible(false)
            setAgainVisible(true)
            show(0)
            overlayView?.visibility = View.VISIBLE
            updatePlayPauseIcon()
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        val loadingImg = findViewById<ImageView>(R.id.loadingImg)
        loadingImg.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A timeout of 0 keeps the panel up until hidden elsewhere; any pending hide is cancelled
     * first, so repeated calls extend the timeout rather than stack it.
     */
    private fun show(timeout: Int) {
        DebugLog.info(TAG, "show:$timeout")
        if (!controllerShown) {
            // Progress is refreshed before the panel appears, so stale times are not shown.
            updateProgress()
            findViewById<ImageView>(R.id.playPause).requestFocus()
            val controllerPanel = findViewById<RelativeLayout>(R.id.controllerPanel)
            controllerPanel.visibility = View.VISIBLE
            controllerShown = true
        }
        updatePlayPauseIcon()
        updateLockIcon()
        // Restarts the refresh loop; scheduleFadeOut stops it by itself when not playing.
        handler.sendEmptyMessage(msgUpdate)
        handler.removeMessages(msgHide)
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(msgHide, timeout.toLong())
        }
    }

    /**
     * The replay click restarts playback and moves to PLAYING; the listener is removed when hidden
     * so the hidden view cannot trigger it.
     */
    private fun setAgainVisible(visible: Boolean) {
        val againContainer = findViewById<RelativeLayout>(R.id.againContainer)
        val againText = findViewById<TextView>(R.id.againText)
        if (visible) {
            againContainer.visibility = View.VISIBLE
            againText.setOnClickListener {
                player?.play(0, true)
                updateState(PlaybackState.PLAYING)
            }
        } else {
            againContainer.visibility = View.GONE
            againText.setOnClickListener(null)
        }
    }

    /**
     * Inflates the layout into this view, wires the buttons and seek bar, and ends with the panel
     * hidden.
     */
    private fun init() {
        LayoutInflater.from(getContext()).inflate(R.layout.controller, this, true)
        val playPause = findViewById<ImageView>(R.id.playPause)
        playPause.setOnClickListener { togglePlayback() }
        val lock = findViewById<ImageView>(R.id.lock)
        lock.setOnClickListener { _ ->
            // setMuted receives the value that locked takes with this toggle.
            player?.setMuted(!locked)
            locked = !locked
            updateLockIcon()
        }
        val seekBar = findViewById<SeekBar>(R.id.progress)
        seekBar.setOnSeekBarChangeListener(seekListener)
        // The bar's range is set to the same 0..1000 scale that updateProgress and the seek
        // listener use.
        seekBar.max = maxProgress
        seekBar.setOnTouchListener { _, event ->
            val controllerPanel = findViewById<RelativeLayout>(R.id.controllerPanel)
            // Compares the touch x against the panel's left and right edges.
            val isClickPanel = event.x < controllerPanel.x || event.x > controllerPanel.x + controllerPanel.width
            // Only touches outside the panel's span are consumed; the seek bar takes the rest.
            isClickPanel
        }
        hide()
    }

    private fun setErrorVisible(visible: Boolean) {
        val errorContainer = findViewById<RelativeLayout>(R.id.errorContainer)
        val errorText = findViewById<TextView>(R.id.errorText)
        if (visible) {
            errorContainer.visibility = View.VISIBLE
            // Retry shows the loading state before asking the player to play again.
            errorText.setOnClickListener {
                updateState(PlaybackState.PREPARING)
                player?.play(0, true)
            }
        } else {
            errorContainer.visibility = View.GONE
            errorText.setOnClickListener(null)
        }
    }

    /**
     * Progress refresh loop: updates the bar and reposts itself only while not seeking, shown and
     * playing. The delay aims at the next whole second; at pos 12345 it waits 1000 - 345 = 655 ms.
     */
    private fun scheduleFadeOut() {
        val pos = updateProgress()
        if (!seeking && controllerShown) {
            val targetPlayer = player
            targetPlayer ?: return
            if (targetPlayer.isPlaying()) {
                postDelayed({ scheduleFadeOut() }, maxProgress - pos % maxProgress)
            }
        }
    }

    private fun hide() {
        if (controllerShown) {
            try {
                // Stops the refresh loop while hidden.
                handler.removeMessages(msgUpdate)
                val controllerPanel = findViewById<RelativeLayout>(R.id.controllerPanel)
                controllerPanel.visibility = View.GONE
                overlayView?.visibility = View.GONE
            } catch (e: IllegalArgumentException) {
                DebugLog.warn(TAG, "already removed")
            }
            controllerShown = false
        }
    }

    /**
     * Returns the position for scheduleFadeOut's delay, or 0 with no player or while seeking. A
     * duration of 0 leaves the bar untouched but still formats both times.
     */
    private fun updateProgress(): Long {
        val targetPlayer = player ?: return 0
        if (seeking) {
            return 0
        }
        val pos = targetPlayer.position()
        val duration = targetPlayer.duration()
        if (duration > 0) {
            // E.g. pos 30000 of duration 120000 gives 250.
            val progress = (pos * maxProgress / duration)
            val seekBar = findViewById<SeekBar>(R.id.progress)
            seekBar.progress = progress.toInt()
        }
        val playedPercent = targetPlayer.bufferedPercent()
        val seekBar = findViewById<SeekBar>(R.id.progress)
        // Buffered percent 0..100 times 10 fits the 0..1000 bar.
        seekBar.secondaryProgress = playedPercent * 10
        val durationView = findViewById<TextView>(R.id.endTime)
        durationView.text = formatTime(duration)
        val currentTimeView = findViewById<TextView>(R.id.currentTime)
        currentTimeView.text = formatTime(pos)
        return pos
    }

    /**
     * Checks the player's live isPlaying, while start and pause also check the stored state.
     */
    private fun togglePlayback() {
        val targetPlayer = player ?: return
        if (targetPlayer.isPlaying()) {
            pause(true)
        } else {
            start()
        }
    }

    private fun updatePlayPauseIcon() {
        val targetPlayer = player ?: return
        DebugLog.info(TAG, "updatePausePlay:${targetPlayer.isPlaying()}")
        val icon = if (targetPlayer.isPlaying()) R.drawable.pause else R.drawable.play
        val playPauseView = findViewById<ImageView>(R.id.playPause)
        playPauseView.setImageResource(icon)
    }

    private fun updateLockIcon() {
        val icon = if (locked) R.drawable.locked else R.drawable.unlocked
        val lockView = findViewById<ImageView>(R.id.lock)
        lockView.setImageResource(icon)
    }

    /**
     * Acts only from a state that can move to playing; from PLAYING or ERROR it does nothing.
     */
    fun start() {
        DebugLog.info(TAG, "start")
        player?.let {
            if (state == PlaybackState.PREPARING || state == PlaybackState.PAUSED || state == PlaybackState.USER_PAUSED || state == PlaybackState.STOPPED || state == PlaybackState.COMPLETED) {
                it.play(0, true)
                updateState(PlaybackState.PLAYING)
            }
        }
    }

    /**
     * Acts only from PLAYING; fromUser is passed to the player and picks USER_PAUSED over PAUSED.
     */
    fun pause(fromUser: Boolean) {
        DebugLog.info(TAG, "pause")
        player?.let {
            if (state == PlaybackState.PLAYING) {
                it.pause(fromUser)
                updateState(if (fromUser) PlaybackState.USER_PAUSED else PlaybackState.PAUSED)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // True only for the first ACTION_DOWN (action 0) of a press, so held or released keys do
        // not act again.
        var onKeyDown = event.repeatCount == 0 && event.action == 0
        when (event.keyCode) {
            // Toggle keys are consumed on every event, including key up.
            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_SPACE -> {
                if (onKeyDown) {
                    togglePlayback()
                    show(hideDelayMs)
                    findViewById<ImageView>(R.id.playPause).requestFocus()
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                if (onKeyDown) {
                    if (player != null && !player!!.isPlaying()) {
                        // The stored state follows, so the play/pause button can pause again.
                        player!!.play(0, true)
                        updateState(PlaybackState.PLAYING)
                        updatePlayPauseIcon()
                        show(hideDelayMs)
                    }
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if (onKeyDown) {
                    if (player != null && player!!.isPlaying()) {
                        // The stored state follows, so the play/pause button can resume.
                        player!!.pause(true)
                        updateState(PlaybackState.USER_PAUSED)
                        updatePlayPauseIcon()
                        show(hideDelayMs)
                    }
                }
                return true
            }

            // Volume and camera keys pass through without reshowing the panel.
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_CAMERA -> return super.dispatchKeyEvent(event)
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU -> {
                // Back and menu hide a shown panel but still propagate, so the host can handle
                // them too.
                onKeyDown = onKeyDown and controllerShown
                if (onKeyDown) {
                    hide()
                }
                return super.dispatchKeyEvent(event)
            }
        }
        // Any other key reveals the panel for 2 s before normal dispatch.
        show(hideDelayMs)
        return super.dispatchKeyEvent(event)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.init()
    }

    /**
     * Consumes every touch. Down shows the panel with no timeout; up shows it with a 2 s timeout
     * only while playing; cancel hides it; other actions do nothing.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        if (action != MotionEvent.ACTION_CANCEL) {
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    return true
                }
            } else {
                // Sent through the handler, so the show happens after this event returns.
                val msg = handler.obtainMessage(msgProgress)
                msg.arg1 = 0
                handler.sendMessage(msg)
                return true
            }
        } else {
            this@JYVideoController.hide()
            return true
        }
        val targetPlayer = player ?: return true
        val msg = handler.obtainMessage(msgProgress)
        msg.arg1 = if (targetPlayer.isPlaying()) hideDelayMs else 0
        handler.sendMessage(msg)
        return true
    }

    /**
     * Trackball motion reveals the panel but is not consumed.
     */
    override fun onTrackballEvent(ev: MotionEvent): Boolean {
        show(hideDelayMs)
        return false
    }

    companion object {
        private const val TAG = "JYVideoController"
    }
}
