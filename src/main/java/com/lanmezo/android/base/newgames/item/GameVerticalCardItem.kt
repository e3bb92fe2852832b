/*
 * A game card, like the horizontal one, that shows a content entry with an autoplaying video
 * preview and hands its player out through VideoPlayerProvider. bindData fills one shared
 * StatisticsInfo, registers start and replay listeners on the helper, and configures the
 * JYAutoPlayer with a progress bar, a negative 56dp margin and its listeners. It then passes the
 * statistics to the helper. It has no blurred background. Attach and detach are forwarded to the
 * helper before the player's visibility changes, and attaching reports with the current
 * statistics, so bindData should run first.
 */
package com.lanmezo.android.base.newgames.item

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.widget.ProgressBar
import com.lanmezo.android.api.jce.ContentInfo
import com.lanmezo.android.api.jce.GameTopicTag
import com.lanmezo.android.base.newgames.R
import com.lanmezo.android.lib.video.JYAutoPlayer
import com.lanmezo.android.lib.video.VideoPlayer
import com.lanmezo.android.lib.video.helper.VideoControlHelper
import com.lanmezo.android.lib.video.helper.VideoPlayerProvider
import com.lanmezo.android.statistics.StatisticsInfo
import com.lanmezo.android.statistics.report
import unnamed.DebugLog
import unnamed.DensityUtils

class GameVerticalCardItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), VideoPlayerProvider {

    /**
     * The helper is created on first access; release calls it even when the card was never bound.
     */
    private val helper by lazy { GameBaseCardItemHelper(this) }

    /**
     * This is overwritten in place on each bind and shared with report and the helper.
     */
    private val statistics = StatisticsInfo()

    private fun setUserVisible(isUserVisible: Boolean) {
        DebugLog.log("setUserVisibleHint:" + isUserVisible)
        findViewById<JYAutoPlayer>(R.id.videoPlayer).setUserVisible(isUserVisible)
        // Only becoming visible sends report 100, once per attach.
        if (isUserVisible) report(100, info = statistics, isClick = true)
    }

    /**
     * Unlike the horizontal card, there is no background image to recycle here.
     */
    fun release() {
        DebugLog.log("onDestroy " + this)
        findViewById<JYAutoPlayer?>(R.id.videoPlayer)?.release()
        helper.release()
    }

    fun bindData(
        fragmentManager: FragmentManager, videoControlHelper: VideoControlHelper,
        content: ContentInfo, recommendId: String, position: Int, tag: GameTopicTag?
    ) {
        DebugLog.log("bindData")
        statistics.let {
            it.contentId = content.contentId
            it.cardType = "normal"
            // A missing appInfo gives "0".
            it.appId = "${content.appInfo?.appId ?: 0L}"
            it.authorId = content.userInfo?.userId ?: ""
            it.position = position
            it.recommendId = recommendId
        }
        // These helper listeners are registered on every bind, even when the content has no video.
        helper.setStartListener(HelperStartListener(this))
        helper.setReplayListener(HelperReplayListener(this))

        // With no video, the player keeps whatever configuration it had before.
        content.video?.let {
            findViewById<JYAutoPlayer>(R.id.videoPlayer).apply {
                // This uses this@ so the progress bar is looked up on the card, since a bare
                // findViewById inside apply would search the player.
                setProgressBar(this@GameVerticalCardItem.findViewById<ProgressBar>(R.id.game_card_progress_bar))
                setSize(it.width, it.height)
                setDuration(4)
                loadThumbnail(it.thumbUrl)
                setVideoUrl(it.url)
                setSoundButtonVisibility(GONE)
                setFullScreenButtonVisibility(GONE)
                setPlayButtonVisibility(GONE)
                // The second margin is minus 56dp in pixels; at a density of 3 that is -168.
                setMargins(0, -DensityUtils.dp2px(context, 56f).toInt())
                setOnClickListener(VerticalFullScreenClickListener(this, it, this@GameVerticalCardItem, videoControlHelper, content))
                setProgressListener(VerticalProgressListener(it, this@GameVerticalCardItem, videoControlHelper, content))
                setPlayStateListener(VerticalPlayStateListener(this, it, this@GameVerticalCardItem, videoControlHelper, content))
                setPauseListener(VerticalPauseListener(this, it, this@GameVerticalCardItem, videoControlHelper, content))
                setFullScreenChangeListener(VerticalFullScreenChangeListener(this, it, this@GameVerticalCardItem, videoControlHelper, content))
                setStartListener(VerticalStartListener(this, it, this@GameVerticalCardItem, videoControlHelper, content))
                setReplayListener(VerticalReplayListener(it, this@GameVerticalCardItem, videoControlHelper, content))
                // It is shared as a single object across cards.
                setVolumeListener(VerticalVolumeListener)
            }
        }
        // The helper is set not visible before being bound with the filled statistics.
        helper.setUserVisible(false)
        helper.bindData(fragmentManager, content, tag, statistics)
    }

    override fun getVideoPlayer(): VideoPlayer {
        return findViewById<JYAutoPlayer>(R.id.videoPlayer).videoPlayer
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DebugLog.log("onAttachedToWindow " + this)
        // The helper hears of the attach before the player is made visible and the report is sent.
        helper.onAttached()
        setUserVisible(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DebugLog.log("onDetachedFromWindow " + this)
        // The helper is notified before the player is hidden and deactivated.
        helper.onDetached()
        setUserVisible(false)
        getVideoPlayer().setActive(false)
    }

}
