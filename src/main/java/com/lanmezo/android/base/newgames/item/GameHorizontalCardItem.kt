/*
 * A game card that shows a content entry with an autoplaying video preview, and hands its player
 * out through VideoPlayerProvider. bindData fills one shared StatisticsInfo from the content. On
 * smaller screens it loads a blurred background from the video thumbnail, then configures the
 * JYAutoPlayer and its listeners, and finally passes the filled statistics to the helper.
 * Attaching to a window marks the player visible and reports an event with those statistics, so
 * bindData should run first. Detaching hides the player and deactivates it, and release frees the
 * background, the player and the helper.
 */
package com.lanmezo.android.base.newgames.item

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanmezo.android.JYGame
import com.lanmezo.android.api.jce.ContentInfo
import com.lanmezo.android.api.jce.GameTopicTag
import com.lanmezo.android.base.newgames.R
import com.lanmezo.android.lib.video.JYAutoPlayer
import com.lanmezo.android.lib.video.VideoPlayer
import com.lanmezo.android.lib.video.helper.VideoControlHelper
import com.lanmezo.android.lib.video.helper.VideoPlayerProvider
import com.lanmezo.android.statistics.StatisticsInfo
import com.lanmezo.android.statistics.report
import unnamed.BlurTransformation
import unnamed.DebugLog
import unnamed.SettingsStore
import unnamed.recycle

class GameHorizontalCardItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), VideoPlayerProvider {
    /**
     * The helper is created on first access, which can be release if bindData never ran.
     */
    private val helper by lazy { GameBaseCardItemHelper(this) }

    /**
     * This object is filled in place on every bind, so a reused card overwrites earlier values.
     * The same object is handed to report and to the helper.
     */
    private val statistics = StatisticsInfo()
    /**
     * Only the visible transition reports event 100, so each attach reports once.
     */
    private fun setUserVisible(isUserVisible: Boolean) {
        DebugLog.log("setUserVisibleHint:" + isUserVisible)
        findViewById<JYAutoPlayer>(R.id.videoPlayer).setUserVisible(isUserVisible)
        if (isUserVisible) report(100, info = statistics, isClick = true)
    }

    fun release() {
        DebugLog.log("onDestroy " + this)
        findViewById<ImageView>(R.id.game_card_main_bg_view).recycle()
        // The lookup is typed nullable, so when no view has this id the player release is skipped
        // instead of throwing.
        findViewById<JYAutoPlayer?>(R.id.videoPlayer)?.release()
        helper.release()
    }

    /**
     * These options are built once per card: the blur transformation, disk caching of the
     * transformed resource, decoding at 300x300 and no crossfade.
     */
    private val requestOptions = RequestOptions.bitmapTransform(BlurTransformation(25, 1))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .override(300, 300).dontAnimate()

    fun bindData(fragmentManager: FragmentManager, videoControlHelper: VideoControlHelper,
                 content: ContentInfo, recommendId: String, position: Int, tag: GameTopicTag?) {
        DebugLog.log("bindData")
        statistics.let {
            it.contentId = content.contentId
            it.cardType = "normal"
            // When appInfo is null this becomes "0".
            it.appId = "${content.appInfo?.appId ?: 0L}"
            // When userInfo is null the author id is an empty string.
            it.authorId = content.userInfo?.userId ?: ""
            it.position = position
            it.recommendId = recommendId
        }

        // The blur only loads when the screen pixel area is below the stored threshold, or below
        // 1280 * 2880 = 3,686,400 when nothing is stored. For example, 1080x2340 = 2,527,200 loads
        // it, while 1440x3120 = 4,492,800 skips it.
        if (JYGame.screenWidth * JYGame.screenHeight < SettingsStore.getInt("KEY_BLUR_THRESHOLD", 1280 * 2880)) {
            // thumbnail(0.3f) shows a 30%-scale version first while the full blurred image loads.
            Glide.with(findViewById<ImageView>(R.id.game_card_main_bg_view)).load(content.video?.thumbUrl).apply(requestOptions).thumbnail(0.3f).into(findViewById(R.id.game_card_main_bg_view))
        }

        //video
        content.video?.let {
            // When the content has no video, all player setup and listener wiring are skipped.
            findViewById<JYAutoPlayer>(R.id.videoPlayer).apply {
                setSize(it.width, it.height)
                setDuration(4)
                loadThumbnail(it.thumbUrl)
                setVideoUrl(it.url)
                setSoundButtonVisibility(GONE)
                setFullScreenButtonVisibility(GONE)
                setPlayButtonVisibility(GONE)
                // Each listener gets the player, the video, this card, the control helper and the
                // content, and new instances are created on every bind.
                setOnClickListener(HorizontalFullScreenClickListener(this, it, this@GameHorizontalCardItem, videoControlHelper, content))
                setProgressListener(HorizontalProgressListener(it, this@GameHorizontalCardItem, videoControlHelper, content))
                setPlayStateListener(HorizontalPlayStateListener(this, it, this@GameHorizontalCardItem, videoControlHelper, content))
                setPauseListener(HorizontalPauseListener(this, it, this@GameHorizontalCardItem, videoControlHelper, content))
                setFullScreenChangeListener(HorizontalFullScreenChangeListener(this, it, this@GameHorizontalCardItem, videoControlHelper, content))
                setStartListener(HorizontalStartListener(this, it, this@GameHorizontalCardItem, videoControlHelper, content))
                setReplayListener(HorizontalReplayListener(it, this@GameHorizontalCardItem, videoControlHelper, content))
                // It is passed without construction, so every card shares this one listener
                // object.
                setVolumeListener(HorizontalVolumeListener)
            }
        }
        // The helper is marked not visible before it is bound with the filled statistics.
        helper.setUserVisible(false)
        helper.bindData(fragmentManager, content, tag, statistics)
    }

    /**
     * The player is looked up on every call, not cached.
     */
    override fun getVideoPlayer(): VideoPlayer {
        return findViewById<JYAutoPlayer>(R.id.videoPlayer).videoPlayer
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DebugLog.log("onAttachedToWindow " + this)
        setUserVisible(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DebugLog.log("onDetachedFromWindow " + this)
        setUserVisible(false)
        // The player is deactivated after visibility is cleared.
        getVideoPlayer().setActive(false)
    }

    /**
     * This and the two window callbacks below only log after calling super.
     */
    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        DebugLog.log("onVisibilityChanged:" + changedView + ":" + visibility + " " + this)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        DebugLog.log("onWindowFocusChanged:" + hasWindowFocus + " " + this)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        DebugLog.log("onWindowVisibilityChanged:" + visibility + " " + this)
    }
}
