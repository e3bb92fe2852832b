/*
 * A FrameLayout that inflates its own player layout and wraps a VideoPlayer child with overlay
 * views: a thumbnail, sound toggle, play and replay buttons, a buffering bar and a full-screen
 * button. Callers set the size, URL, thumbnail, margins and listener lambdas through setters.
 * Player events come back through the callbacks installed in onFinishInflate, which show or hide
 * overlays and forward to the stored lambdas. Whether the user can see the player is pushed into
 * it from attach and detach, window visibility changes and setUserVisible, while the sound state
 * is shared through the SoundLiveData singleton. onFinishInflate must run before anything that
 * touches the lateinit views or videoPlayer.
 */
package com.lanmezo.android.lib.video

import android.animation.ValueAnimator
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanmezo.android.lib.ui.RoundProgressImageButton
import com.tencent.oskplayer.OskPlayerCore

import unnamed.DebugLog
import unnamed.SoundLiveData

class JYAutoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up again on each access, and only resolves once onFinishInflate has inflated the
     * layout into this view.
     */
    val videoPlayer: VideoPlayer get() = findViewById(R.id.lib_video_player)

    /** The player's PlaybackState value. */
    val controllerState: Int get() = videoPlayer.state

    /**
     * Zero until setSize runs; onSizeChanged uses the ratio in the fit modes, and the full-screen
     * intent carries both values.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Raw URL as given, kept for the full-screen intent; the player itself gets the URL returned
     * by OskPlayerCore.
     */
    private var videoUrl = ""
    /**
     * One of the companion MODE_ constants; it picks which dimension onSizeChanged recomputes.
     */
    private var sizeMode = MODE_DEFAULT
    /**
     * Only setFullScreen changes this; onFullScreenClick reads it but does not flip it.
     */
    private var fullScreen = false
    private lateinit var soundButton: ImageView
    private lateinit var progressBar: ProgressBar
    private var userVisible = false
    /**
     * Signed offsets: a positive value sets the left or top margin, and a negative one sets the
     * right or bottom margin to its magnitude, so -24 gives rightMargin = 24.
     */
    private var marginX = 0
    private var marginY = 0
    /**
     * Length of valueAnimator in seconds, multiplied by 1000 for milliseconds, so 2 becomes 2000
     * ms.
     */
    private var duration = 2 // seconds
    // listeners
    private var enterFullScreenListener: (() -> Unit)? = null
    private var exitFullScreenListener: (() -> Unit)? = null
    private var fullScreenChangeListener: ((Boolean) -> Unit)? = null
    private var startListener: (() -> Unit)? = null
    private var playStateListener: ((Boolean) -> Unit)? = null
    private var pauseListener: ((Boolean) -> Unit)? = null
    private var replayListener: (() -> Unit)? = null
    private var volumeListener: ((Boolean) -> Unit)? = null
    private var errorListener: ((Boolean) -> Unit)? = null
    private var progressListener: ((Long, Long) -> Unit)? = null
    // observer
    private val playerObserver = Observer<Boolean> {
        // The player and its icon follow the app's sound switch both ways.
        isSet -> if (isSet != null) {
            videoPlayer.setSoundOn(isSet)
            updateSoundButton()
        }
    }
    // value animator
    private val valueAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, 100).setDuration(duration * 1000L)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DebugLog.log("onAttachedToWindow:${visibility}")
        videoPlayer.setVisibleToUser(true)
        // observeForever has no lifecycle owner, so the removeObserver in onDetachedFromWindow is
        // what stops the singleton from holding this view.
        SoundLiveData.getInstance().observeForever(playerObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DebugLog.log("onDetachedFromWindow:${visibility}")
        videoPlayer.setVisibleToUser(false)
        SoundLiveData.getInstance().removeObserver(playerObserver)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflation has to come first because every findViewById below, including the videoPlayer
        // getter, needs the inflated children.
        LayoutInflater.from(this.context).inflate(R.layout.jy_auto_player, this)

        soundButton = findViewById(R.id.lib_video_sound_btn)
        progressBar = findViewById(R.id.lib_video_progress_bar)
        updateSoundButton()
        findViewById<ImageView>(R.id.lib_video_play_btn).visibility = View.GONE
        findViewById<View>(R.id.lib_video_mask).visibility = View.GONE
        findViewById<RoundProgressImageButton>(R.id.lib_video_replay_btn).visibility = View.GONE
        // On each start, the replay button and thumbnail are hidden and the animator restarts.
        videoPlayer.setOnStartListener {
            startListener?.invoke()
            findViewById<RoundProgressImageButton>(R.id.lib_video_replay_btn).visibility = View.GONE
            playStateListener?.invoke(true)
            findViewById<ImageView>(R.id.video_thumbail).visibility = View.GONE
            valueAnimator.start()
        }
        // On completion, the thumbnail, play button and replay button are shown again over the
        // last frame.
        videoPlayer.setOnCompletionListener {
            replayListener?.invoke()
            findViewById<ImageView>(R.id.video_thumbail).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.lib_video_play_btn).visibility = View.VISIBLE
            findViewById<RoundProgressImageButton>(R.id.lib_video_replay_btn).visibility = View.VISIBLE
        }
        videoPlayer.setOnErrorListener { errorListener?.invoke(true) }
        videoPlayer.setOnPauseListener { pauseListener?.invoke(true) }
        // The buffering bar stays visible until the first progress callback arrives, which hides
        // it.
        videoPlayer.setOnProgressListener {
            total: Long, current: Long
            ->
            progressListener?.invoke(total, current)
            progressBar.visibility = View.GONE // hide buffer progress bar
        }
        findViewById<ImageView>(R.id.lib_video_full_button).setOnClickListener { onFullScreenClick(it) }
    }

    /**
     * Example for MODE_FIT_WIDTH with a 1920x1080 video and w = 1080: height = 1080 / 1920 * 1080
     * = 607.5, which truncates to 607. For MODE_FIT_HEIGHT with a 1080x1920 video and h = 1920:
     * width = 1080 * 1920 / 1920 = 1080.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        DebugLog.log("onSizeChanged: $w, $h, $oldw, $oldh")
        val params = layoutParams
        when(sizeMode) {
            MODE_FIT_WIDTH -> {
                params.height = (w.toFloat() / videoWidth * videoHeight).toInt()
            }
            MODE_FIT_HEIGHT -> {
                params.width = (videoWidth.toFloat() * h / videoHeight).toInt()
            }
        } // else layout_width and layout_height decide
        // Reassigning layoutParams requests a new layout; the next size change computes the same
        // value, so it settles.
        layoutParams = params
        // Margins are applied again here so the play and replay buttons keep the offsets from
        // setMargins. This only happens when their params are MarginLayoutParams.
        findViewById<ImageView>(R.id.lib_video_play_btn).layoutParams = (findViewById<ImageView>(R.id.lib_video_play_btn).layoutParams as? ViewGroup.MarginLayoutParams)?.apply { if (marginX > 0) leftMargin = marginX else rightMargin = -marginX
            if (marginY > 0) topMargin = marginY else bottomMargin = -marginY }
        findViewById<RoundProgressImageButton>(R.id.lib_video_replay_btn).layoutParams = (findViewById<RoundProgressImageButton>(R.id.lib_video_replay_btn).layoutParams as? ViewGroup.MarginLayoutParams)?.apply{if (marginX > 0) leftMargin = marginX else rightMargin = -marginX
            if (marginY > 0) topMargin = marginY else bottomMargin = -marginY}
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        DebugLog.log("changedView:${changedView} visibility:${visibility}")
    }

    // the player is only active while the window is visible
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        DebugLog.log("visibility:${visibility}")
        // Anything other than VISIBLE, such as INVISIBLE or GONE, counts as hidden for the player.
        videoPlayer.setVisibleToUser(visibility == View.VISIBLE)
    }

    fun setUserVisible(isVisibleToUser: Boolean) {
        DebugLog.log("setUserVisibleHint isVisibleToUser:${isVisibleToUser}")
        userVisible = isVisibleToUser
        videoPlayer.setVisibleToUser(isVisibleToUser)
        // Only a hide that arrives while the animator is running also hides the replay button.
        if (!isVisibleToUser && valueAnimator.isRunning) {
            findViewById<RoundProgressImageButton>(R.id.lib_video_replay_btn).visibility = View.GONE
            valueAnimator.cancel()
        }
    }

    fun isPlaying(): Boolean {
        return videoPlayer.isPlaying()
    }

    fun release() {
        DebugLog.log("onDestroy")
        // Clears the Glide request for the thumbnail before releasing the player.
        Glide.with(findViewById<ImageView>(R.id.video_thumbail)).clear(findViewById<ImageView>(R.id.video_thumbail))
        findViewById<VideoPlayer>(R.id.lib_video_player)?.release()
    }

    fun setPlayButtonVisibility(visibility: Int) {
        findViewById<ImageView>(R.id.lib_video_play_btn).visibility = visibility
    }

    /**
     * Applies the margins at once; onSizeChanged applies them again on later size changes.
     */
    fun setMargins(x: Int, y: Int) {
        marginX = x
        marginY = y
        findViewById<ImageView>(R.id.lib_video_play_btn).layoutParams = (findViewById<ImageView>(R.id.lib_video_play_btn).layoutParams as? ViewGroup.MarginLayoutParams)?.apply{ if (marginX > 0) leftMargin = marginX else rightMargin = -marginX
            if (marginY > 0) topMargin = marginY else bottomMargin = -marginY}
        findViewById<RoundProgressImageButton>(R.id.lib_video_replay_btn).layoutParams = (findViewById<RoundProgressImageButton>(R.id.lib_video_replay_btn).layoutParams as? ViewGroup.MarginLayoutParams)?.apply{ if (marginX > 0) leftMargin = marginX else rightMargin = -marginX
            if (marginY > 0) topMargin = marginY else bottomMargin = -marginY}
    }

    /**
     * In the fit modes this only stores the values and onSizeChanged applies them. In the default
     * mode, with keepRatio and nonzero sizes, the view is fitted to the screen. A landscape video
     * takes the screen width. A portrait video taller in ratio than the screen takes the screen
     * height: on a 1080x1920 screen with a 720x1440 video, 1.78 < 2.0, so width = 720 * 1920 /
     * 1440 = 960. Otherwise it takes the screen width: a 720x1280 video gives height = 1080 / 720
     * * 1280 = 1920.
     */
    fun setSize(width: Int, height: Int, mode: Int = getModeDefault(), keepRatio: Boolean = true) {
        DebugLog.log("setSize: $width, $height")
        videoWidth = width
        videoHeight = height
        sizeMode = mode
        if (mode == getModeDefault() && keepRatio && width != 0 && height != 0) {
            val params = layoutParams
            if (width > height) {
                params.height = ((resources.displayMetrics.widthPixels.toFloat() / width) * height).toInt() // width
            } else if (resources.displayMetrics.heightPixels.toFloat() / resources.displayMetrics.widthPixels < height.toFloat() / width) {
                params.width = (width.toFloat() * resources.displayMetrics.heightPixels / height).toInt() // height
            } else {
                params.height = ((resources.displayMetrics.widthPixels.toFloat() / width) * height).toInt() // width
            }
            layoutParams = params
        }
    }

    fun setDuration(duration: Int) {
        this.duration = duration
        // Accessing valueAnimator forces its lazy creation with the old duration, which this line
        // then overrides.
        valueAnimator.duration = this.duration * 1000L
    }

    fun setPlayStateListener(listener: (Boolean) -> Unit) {
        playStateListener = listener
    }

    fun setReplayListener(listener: () -> Unit) {
        replayListener = listener
    }

    fun setProgressListener(listener: (Long, Long) -> Unit) {
        progressListener = listener
    }

    fun setVolumeListener(listener: (Boolean) -> Unit) {
        volumeListener = listener
    }

    fun setErrorListener(listener: (Boolean) -> Unit) {
        errorListener = listener
    }

    fun setStartListener(listener: () -> Unit) {
        startListener = listener
    }

    fun setPauseListener(listener: (Boolean) -> Unit) {
        pauseListener = listener
    }

    fun setEnterFullScreenListener(listener: () -> Unit) {
        enterFullScreenListener = listener
    }

    fun setExitFullScreenListener(listener: () -> Unit) {
        exitFullScreenListener = listener
    }

    fun setFullScreenChangeListener(listener: (Boolean) -> Unit) {
        fullScreenChangeListener = listener
    }

    fun setSoundButtonVisibility(visibility: Int) {
        soundButton.visibility = visibility
    }

    /**
     * Replaces the bar used for buffering and hides the inflated one; later progress callbacks
     * hide this external bar instead.
     */
    fun setProgressBar(progressBar: ProgressBar) {
        this.progressBar = progressBar
        findViewById<ProgressBar>(R.id.lib_video_progress_bar).visibility = View.GONE
    }

    fun loadThumbnail(url: String) {
        // A 0.3-scale thumbnail request loads first, and the RESOURCE cache strategy with
        // dontAnimate comes from requestOptions.
        Glide.with(findViewById<ImageView>(R.id.video_thumbail)).load(url).apply(requestOptions)
                .thumbnail(0.3f).into(findViewById(R.id.video_thumbail))
    }

    fun setVideoUrl(url: String) {
        videoUrl = url
        videoPlayer.setVideoUrl(OskPlayerCore.getInstance().getUrl(url))
    }

    /**
     * Keeps the flag, the button icon and fullScreenChangeListener in step.
     */
    fun setFullScreen(isScreenFull: Boolean) {
        fullScreen = isScreenFull
        updateFullScreenButton()
        fullScreenChangeListener?.invoke(isScreenFull)
    }

    fun setFullScreenButtonVisibility(visibility: Int) {
        findViewById<ImageView>(R.id.lib_video_full_button).visibility = visibility
    }

    /**
     * When not in full screen, this starts JYVideoFullActivity with the size and raw URL. The flag
     * is left unchanged, so the icon only changes if a listener calls setFullScreen.
     */
    private fun onFullScreenClick(view: View) {
        if (fullScreen) {
            exitFullScreenListener?.invoke()
        } else {
            Intent(context, JYVideoFullActivity::class.java).run {
                putExtra("video_width", videoWidth)
                putExtra("video_height", videoHeight)
                putExtra("video_url", videoUrl)
                context.startActivity(this)
            }
            enterFullScreenListener?.invoke()
        }
        updateFullScreenButton()
    }

    private fun updateFullScreenButton() {
        findViewById<ImageView>(R.id.lib_video_full_button).setImageResource(if (fullScreen) R.drawable.video_full_screen_exit else R.drawable.video_full_screen_enter)
    }

    /**
     * The player is synced to the shared SoundLiveData value, and the click listener is re-bound
     * to toggle the opposite way. After a click, this method reads SoundLiveData again, so the
     * toggle only sticks if the volume listener updates that shared value.
     */
    private fun updateSoundButton() {
        if (SoundLiveData.getInstance().isSoundOn()) {
            findViewById<VideoPlayer>(R.id.lib_video_player)?.setSoundOn(true)
            soundButton.setImageResource(R.drawable.video_sound_on)
            soundButton.setOnClickListener { videoPlayer.setSoundOn(false); volumeListener?.invoke(false); updateSoundButton() }
        } else {
            findViewById<VideoPlayer>(R.id.lib_video_player)?.setSoundOn(false)
            soundButton.setImageResource(R.drawable.video_sound_off)
            soundButton.setOnClickListener { videoPlayer.setSoundOn(true); volumeListener?.invoke(true); updateSoundButton() }
        }
    }

    /**
     * The mode constants stay private and are exposed only through these getters, which setSize
     * takes as its mode argument.
     */
    companion object {
        private const val MODE_DEFAULT = 0
        private const val MODE_FIT_WIDTH = 1
        private const val MODE_FIT_HEIGHT = 2

        fun getModeDefault(): Int {
            return MODE_DEFAULT
        }

        fun getModeFitWidth(): Int {
            return MODE_FIT_WIDTH
        }

        fun getModeFitHeight(): Int {
            return MODE_FIT_HEIGHT
        }
    }

    /**
     * Initialized with the other property initializers during construction, so it is ready before
     * loadThumbnail can run.
     */
    private val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()
}
