package com.lanmezo.android.base.newgames.item

import android.content.Intent
import android.view.View
import com.lanmezo.android.api.jce.ContentInfo
import com.lanmezo.android.api.jce.VideoInfo
import com.lanmezo.android.lib.video.JYAutoPlayer
import com.lanmezo.android.lib.video.JYVideoFullActivity
import com.lanmezo.android.lib.video.helper.VideoControlHelper
import com.lanmezo.android.lib.video.helper.VideoPlayerProvider
import unnamed.SoundLiveData

// The listeners a card sets on its player. The horizontal and vertical cards' listeners do the same.

/**
 * A tap on the video pauses it and opens it full screen.
 */
open class CardFullScreenClickListener(
        private val player: JYAutoPlayer, private val video: VideoInfo, private val card: VideoPlayerProvider,
        private val videoControlHelper: VideoControlHelper, private val content: ContentInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        videoControlHelper.pauseCurrentVideo(true)
        player.context.startActivity(Intent(player.context, JYVideoFullActivity::class.java)
                .putExtra("video_width", video.width)
                .putExtra("video_height", video.height)
                .putExtra("video_url", video.url))
    }
}

/**
 * Keeps the position played so far, so the video starts there again after a pause.
 */
open class CardProgressListener(
        private val video: VideoInfo, private val card: VideoPlayerProvider,
        private val videoControlHelper: VideoControlHelper, private val content: ContentInfo
) : (Long, Long) -> Unit {
    override fun invoke(total: Long, current: Long) = videoControlHelper.setSeekPosition(current)
}

/**
 * The screen stays on while the video plays.
 */
open class CardPlayStateListener(
        private val player: JYAutoPlayer, private val video: VideoInfo, private val card: VideoPlayerProvider,
        private val videoControlHelper: VideoControlHelper, private val content: ContentInfo
) : (Boolean) -> Unit {
    override fun invoke(playing: Boolean) {
        card.videoPlayer.keepScreenOn = playing
    }
}

/**
 * The screen may turn off while the video is paused.
 */
open class CardPauseListener(
        private val player: JYAutoPlayer, private val video: VideoInfo, private val card: VideoPlayerProvider,
        private val videoControlHelper: VideoControlHelper, private val content: ContentInfo
) : (Boolean) -> Unit {
    override fun invoke(paused: Boolean) {
        card.videoPlayer.keepScreenOn = !paused
    }
}

/**
 * The card's video pauses while it plays full screen, and goes on when it comes back.
 */
open class CardFullScreenChangeListener(
        private val player: JYAutoPlayer, private val video: VideoInfo, private val card: VideoPlayerProvider,
        private val videoControlHelper: VideoControlHelper, private val content: ContentInfo
) : (Boolean) -> Unit {
    override fun invoke(fullScreen: Boolean) {
        if (fullScreen) videoControlHelper.pauseCurrentVideo(true) else videoControlHelper.startVideo(card)
    }
}

/**
 * A video that starts becomes the helper's current one, so it is the one paused and resumed.
 */
open class CardStartListener(
        private val player: JYAutoPlayer, private val video: VideoInfo, private val card: VideoPlayerProvider,
        private val videoControlHelper: VideoControlHelper, private val content: ContentInfo
) : () -> Unit {
    override fun invoke() = videoControlHelper.startVideo(card)
}

/**
 * A finished video lets the screen turn off, and plays again from its start.
 */
open class CardReplayListener(
        private val video: VideoInfo, private val card: VideoPlayerProvider,
        private val videoControlHelper: VideoControlHelper, private val content: ContentInfo
) : () -> Unit {
    override fun invoke() {
        card.videoPlayer.keepScreenOn = false
        videoControlHelper.setSeekPosition(0)
    }
}

/**
 * A card's sound switch is the app-wide one.
 */
open class CardVolumeListener : (Boolean) -> Unit {
    override fun invoke(soundOn: Boolean) = SoundLiveData.getInstance().setSoundOn(soundOn)
}

class HorizontalFullScreenClickListener(p: JYAutoPlayer, v: VideoInfo, c: GameHorizontalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardFullScreenClickListener(p, v, c, h, i)
class HorizontalProgressListener(v: VideoInfo, c: GameHorizontalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardProgressListener(v, c, h, i)
class HorizontalPlayStateListener(p: JYAutoPlayer, v: VideoInfo, c: GameHorizontalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardPlayStateListener(p, v, c, h, i)
class HorizontalPauseListener(p: JYAutoPlayer, v: VideoInfo, c: GameHorizontalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardPauseListener(p, v, c, h, i)
class HorizontalFullScreenChangeListener(p: JYAutoPlayer, v: VideoInfo, c: GameHorizontalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardFullScreenChangeListener(p, v, c, h, i)
class HorizontalStartListener(p: JYAutoPlayer, v: VideoInfo, c: GameHorizontalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardStartListener(p, v, c, h, i)
class HorizontalReplayListener(v: VideoInfo, c: GameHorizontalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardReplayListener(v, c, h, i)
object HorizontalVolumeListener : CardVolumeListener()

class VerticalFullScreenClickListener(p: JYAutoPlayer, v: VideoInfo, c: GameVerticalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardFullScreenClickListener(p, v, c, h, i)
class VerticalProgressListener(v: VideoInfo, c: GameVerticalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardProgressListener(v, c, h, i)
class VerticalPlayStateListener(p: JYAutoPlayer, v: VideoInfo, c: GameVerticalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardPlayStateListener(p, v, c, h, i)
class VerticalPauseListener(p: JYAutoPlayer, v: VideoInfo, c: GameVerticalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardPauseListener(p, v, c, h, i)
class VerticalFullScreenChangeListener(p: JYAutoPlayer, v: VideoInfo, c: GameVerticalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardFullScreenChangeListener(p, v, c, h, i)
class VerticalStartListener(p: JYAutoPlayer, v: VideoInfo, c: GameVerticalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardStartListener(p, v, c, h, i)
class VerticalReplayListener(v: VideoInfo, c: GameVerticalCardItem, h: VideoControlHelper, i: ContentInfo) :
        CardReplayListener(v, c, h, i)
object VerticalVolumeListener : CardVolumeListener()

/**
 * The vertical card's helper callbacks: start the card's video from where it is, or replay it.
 */
class HelperStartListener(private val card: GameVerticalCardItem) : () -> Unit {
    override fun invoke() = card.getVideoPlayer().play()
}

class HelperReplayListener(private val card: GameVerticalCardItem) : () -> Unit {
    override fun invoke() = card.getVideoPlayer().play(0, true)
}
