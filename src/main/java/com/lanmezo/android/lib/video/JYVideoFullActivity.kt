/*
 * Plays one video full screen, sized to keep its aspect, and closes when the user taps a paused or
 * stopped video or exits full screen. onCreate reads the url and dimensions from the intent, locks
 * the orientation and fits the player view. onPause saves the playback position and onResume plays
 * from it. Gaining window focus reapplies immersive flags.
 */
package com.lanmezo.android.lib.video

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import unnamed.DebugLog
import unnamed.SoundLiveData

class JYVideoFullActivity : AppCompatActivity() {
    private var savedPosition: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.info("onCreate")
        setContentView(R.layout.activity)
        val videoWidth = intent.getIntExtra("video_width", 0)
        val videoHeight = intent.getIntExtra("video_height", 0)
        DebugLog.info("videoWidth:$videoWidth videoHeight:$videoHeight widthPixels:${resources.displayMetrics.widthPixels} heightPixels:${resources.displayMetrics.heightPixels}")
        // Wider-than-tall videos lock landscape; square, taller or missing sizes (0 and 0) lock
        // portrait.
        if (videoWidth > videoHeight) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val url = intent.getStringExtra("video_url")
        url ?: return
        // Without a url the layout is shown but the player is never configured.
        if (url.isNullOrEmpty()) {
            return
        }
        val player = findViewById<JYAutoPlayer>(R.id.player)
        // Fits the video to the screen. Landscape: screen width 1080 and video 1920x1080 give
        // height 1080/1920*1080 = 607. Portrait: a 1080x2340 screen (ratio 2.17) and a 720x1280
        // video (1.78) give height 1080/720*1280 = 1920; a video taller than the screen ratio
        // instead gets width = videoWidth * screenHeight / videoHeight.
        if (videoWidth != 0 && videoHeight != 0) {
            val params = player.layoutParams
            if (videoWidth > videoHeight) {
                params.height = (player.resources.displayMetrics.widthPixels.toFloat() / videoWidth.toFloat() * videoHeight.toFloat()).toInt()
            } else {
                if ((player.resources.displayMetrics.heightPixels.toFloat() / player.resources.displayMetrics.widthPixels.toFloat()) >= (videoHeight.toFloat() / videoWidth.toFloat())) {
                    params.height = (player.resources.displayMetrics.widthPixels.toFloat() / videoWidth.toFloat() * videoHeight.toFloat()).toInt()
                } else {
                    params.width = (videoWidth.toFloat() * player.resources.displayMetrics.heightPixels.toFloat() / videoHeight.toFloat()).toInt()
                }
            }
            player.layoutParams = params
        }
        player.setFullScreen(true)
        player.setDuration(2)
        player.setVideoUrl(url)
        player.setOnClickListener(PlayerClickListener(player, this, videoWidth, videoHeight, url))
        player.setExitFullScreenListener(ExitFullScreenAction(this, videoWidth, videoHeight, url))
        // The sound button switches the app's video sound, as a card's does.
        player.setVolumeListener(SoundLiveData.getInstance()::setSoundOn)
    }

    private class PlayerClickListener(
        private val player: JYAutoPlayer,
        private val activity: JYVideoFullActivity,
        private val videoWidth: Int,
        private val videoHeight: Int,
        private val url: String
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Tapping while paused or stopped leaves full screen; taps in other states do nothing
            // here.
            if (player.controllerState == PlaybackState.PAUSED || player.controllerState == PlaybackState.USER_PAUSED || player.controllerState == PlaybackState.STOPPED) {
                activity.finish()
            }
        }
    }

    private class ExitFullScreenAction(
        private val activity: JYVideoFullActivity,
        private val videoWidth: Int,
        private val videoHeight: Int,
        private val url: String
    ) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Marks the player hidden, pauses it as not user-initiated, and keeps its position for
        // onResume.
        findViewById<JYAutoPlayer>(R.id.player).setUserVisible(false)
        findViewById<JYAutoPlayer>(R.id.player).videoPlayer.pause(false)
        savedPosition = findViewById<JYAutoPlayer>(R.id.player).videoPlayer.position()
    }

    override fun onResume() {
        super.onResume()
        findViewById<JYAutoPlayer>(R.id.player).setUserVisible(true)
        // Plays from the position saved in onPause, or 0 on the first resume.
        findViewById<JYAutoPlayer>(R.id.player).videoPlayer.play(savedPosition, false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on every focus gain, so the system bars hide again whenever the window regains
        // focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView: View = window.getDecorView()
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}
