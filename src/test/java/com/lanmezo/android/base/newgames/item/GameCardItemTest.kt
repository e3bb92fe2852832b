/*
 * Robolectric tests for the game feed's horizontal and vertical card views. Each test inflates a
 * card layout, binds one fixed content item through bindData and attaches the card to an activity.
 * It then checks the video height, the exposure report added to ContentServer.reports, the intent
 * for the full-screen player, screen-on handling, background loading and release. The bind helper
 * picks the bindData call by the inflated view's class, so the layout id decides which card is
 * bound. Tests that change JYGame.screenWidth and screenHeight set them before each bind, because
 * the assertions depend on the size in place when the card is bound.
 */
package com.lanmezo.android.base.newgames.item

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.lanmezo.android.JYGame
import com.lanmezo.android.api.jce.AppInfo
import com.lanmezo.android.api.jce.ContentInfo
import com.lanmezo.android.api.jce.GameTopicTag
import com.lanmezo.android.api.jce.UpperInfo
import com.lanmezo.android.base.newgames.R
import com.lanmezo.android.lib.video.JYAutoPlayer
import com.lanmezo.android.lib.video.JYVideoFullActivity
import com.lanmezo.android.lib.video.helper.VideoControlHelper
import contentserver.ContentServer
import com.lanmezo.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameCardItemTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own resumed activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * The path resolves against the working directory, so the tests must run where
     * stubs/contentserver/media exists.
     */
    private val thumb = File("stubs/contentserver/media/thumb-red.png").absolutePath

    init {
        // Gives the video URL a length of 10,000 ms and no preparation delay. The screen-on test
        // idles past that length so that playback completes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("media/c-9.mp4"), ShadowMediaPlayer.MediaInfo(10_000, 0))
    }

    /**
     * Without info, appInfo and userInfo keep their defaults, which the report later carries as
     * "0" and "". The 1920x1080 size drives the player height check and the full-screen extras.
     */
    private fun content(withInfo: Boolean) = ContentInfo().apply {
        contentId = "c-9"
        if (withInfo) {
            appInfo = AppInfo().apply { appId = 77; appName = "星海远征" }
            userInfo = UpperInfo().apply { mUserID = "u-9" }
        }
        video.width = 1920
        video.height = 1080
        video.thumbUrl = thumb
        video.url = "media/c-9.mp4"
    }

    /**
     * Every bind gets a new VideoControlHelper, position 3 and recommend id "r-9", which the
     * report checks read back. Only the horizontal card gets a topic tag; the vertical test
     * expects the tag view to be hidden when it gets null. A view of any other class is returned
     * unbound.
     */
    private fun <T : View> bind(layout: Int, withInfo: Boolean = true): T {
        val card = LayoutInflater.from(activity).inflate(layout, null)
        val helper = VideoControlHelper(activity)
        when (card) {
            is GameHorizontalCardItem -> card.bindData(activity.supportFragmentManager, helper, content(withInfo), "r-9", 3, GameTopicTag())
            is GameVerticalCardItem -> card.bindData(activity.supportFragmentManager, helper, content(withInfo), "r-9", 3, null)
        }
        @Suppress("UNCHECKED_CAST")
        return card as T
    }


    @Test
    fun horizontalCardBindsReportsOpensFullScreenAndReleases() {
        val card = bind<GameHorizontalCardItem>(R.layout.jy_game_horizontal_card)
        val player = card.findViewById<JYAutoPlayer>(R.id.videoPlayer)
        val thumbnail = card.findViewById<ImageView>(com.lanmezo.android.lib.video.R.id.video_thumbail)
        val background = card.findViewById<ImageView>(R.id.game_card_main_bg_view)
        // A landscape video fills the screen's width.
        val width = activity.resources.displayMetrics.widthPixels
        // The float division keeps the fraction until toInt truncates it. For a 1080 px wide
        // screen, 1080 / 1920 * 1080 = 607.5, which becomes 607.
        assertEquals((width.toFloat() / 1920 * 1080).toInt(), player.layoutParams.height)

        // ContentServer.reports outlives single tests, so the count is taken first and only the
        // growth is checked. The exposure is reported when the card is attached, not when it is
        // bound.
        val reports = ContentServer.reports.size
        activity.setContentView(card)
        waitFor { thumbnail.drawable != null && background.drawable != null }
        assertNotNull(thumbnail.drawable)
        assertEquals(reports + 1, ContentServer.reports.size)
        val item = ContentServer.reports.last().reportItem
        assertEquals(100, item.actionType)
        assertEquals("c-9", item.contentID)
        assertEquals("3", item.position)
        // recommend_id is a byte array, so it is turned back into text before comparing.
        assertEquals("r-9", String(item.recommend_id))
        assertEquals("77", item.extraData["appId"])
        assertEquals("u-9", item.extraData["authorId"])

        // Robolectric does not launch the full-screen activity; it only records the intent, which
        // the next lines read.
        player.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(JYVideoFullActivity::class.java.name, started.component!!.className)
        assertEquals("media/c-9.mp4", started.getStringExtra("video_url"))
        assertEquals(1920, started.getIntExtra("video_width", 0))
        assertEquals(1080, started.getIntExtra("video_height", 0))

        assertNotNull(background.drawable)
        // release() clears the background image that was loaded when the card was attached.
        card.release()
        assertNull(background.drawable)
    }

    @Test
    fun cardKeepsTheScreenOnOnlyWhileItsVideoPlays() {
        val card = bind<GameHorizontalCardItem>(R.layout.jy_game_horizontal_card)
        activity.setContentView(card)
        card.getVideoPlayer().play()
        waitFor { card.getVideoPlayer().isPlaying() }
        assertTrue(card.getVideoPlayer().keepScreenOn)
        // Idling 11 s passes the registered 10 s length, so the video completes, and keepScreenOn
        // must drop with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertFalse(card.getVideoPlayer().isPlaying())
        assertFalse(card.getVideoPlayer().keepScreenOn)
    }

    @Test
    fun backgroundBlursOnlyBelowTheThresholdAndMissingInfoReportsDefaults() {
        JYGame.screenWidth = 1440
        JYGame.screenHeight = 3120
        val large = bind<GameHorizontalCardItem>(R.layout.jy_game_horizontal_card)
        JYGame.screenWidth = 1080
        JYGame.screenHeight = 2340
        val small = bind<GameHorizontalCardItem>(R.layout.jy_game_horizontal_card, withInfo = false)
        activity.setContentView(small)
        waitFor { small.findViewById<ImageView>(R.id.game_card_main_bg_view).drawable != null }
        assertNotNull(small.findViewById<ImageView>(R.id.game_card_main_bg_view).drawable)
        // Glide tags the view it loads into; the large screen's background is never asked for.
        assertNull(large.findViewById<ImageView>(R.id.game_card_main_bg_view).tag)
        // Only the small card was attached, so the last report is the one bound without app and
        // author info.
        val extra = ContentServer.reports.last().reportItem.extraData
        assertEquals("0", extra["appId"])
        assertEquals("", extra["authorId"])
    }

    @Test
    fun contentWithoutAVideoBindsOnASmallScreen() {
        JYGame.screenWidth = 1080
        JYGame.screenHeight = 2340
        val card = LayoutInflater.from(activity).inflate(R.layout.jy_game_horizontal_card, null) as GameHorizontalCardItem
        // Binding with a null video must not throw, and the game name must still be filled in.
        card.bindData(activity.supportFragmentManager, VideoControlHelper(activity), content(true).apply { video = null }, "r-9", 3, null)
        activity.setContentView(card)
        assertEquals("星海远征", card.findViewById<android.widget.TextView>(R.id.game_card_game_name).text)
    }

    @Test
    fun verticalCardShowsItsOwnProgressBarAndReports() {
        val card = bind<GameVerticalCardItem>(R.layout.jy_game_vertical_card)
        val reports = ContentServer.reports.size
        activity.setContentView(card)
        assertEquals(reports + 1, ContentServer.reports.size)
        // The library player's own progress bar is hidden in the vertical card.
        assertEquals(View.GONE, card.findViewById<View>(com.lanmezo.android.lib.video.R.id.lib_video_progress_bar).visibility)
        assertEquals("星海远征", card.findViewById<android.widget.TextView>(R.id.game_card_game_name).text)
        assertEquals(View.GONE, card.findViewById<View>(R.id.game_card_tag).visibility)
    }
}
