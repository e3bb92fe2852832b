/*
 * Robolectric tests for the share screens. ShareFullActivity turns a WeChat result, read from its
 * wx_ extras, or a QQ result, read in onActivityResult, into a published ShareResult, a raised
 * ContentServer share count and a toast, and finishes in every case. ShareBottomActivity is a
 * sheet of channel buttons that passes title, description, decoded URL, post id and thumbnail to
 * the channels held by ChannelManager. getPileUpBitmap lays one bitmap over a larger canvas.
 * NATIVE graphics mode lets the bitmap test read real pixels.
 */
package com.tencent.jygame.base.share

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.tencent.livebus.ResultEventBus
import com.tencent.mm.opensdk.WeChatApi
import com.tencent.tauth.Tencent
import contentserver.ContentServer
import com.lanmezo.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.Channel
import unnamed.ChannelManager
import unnamed.ShareResultEvent

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = ArrayList<ShareResultEvent.ShareResult>()

    init {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The host activity is taken through setup(), so its lifecycle is active when results
        // arrive and every ShareResult lands in results.
        ResultEventBus.instance.observe(host, Observer { results.add(it!!) }, ShareResultEvent.ShareResult::class.java)
    }

    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit) =
            Robolectric.buildActivity(screen, Intent(app, screen).apply(extras)).setup().get()


    @Test
    fun weChatSuccessIsPublishedCountedToldAndCloses() {
        val shares = ContentServer.shareCount("post-7")
        val activity = start(ShareFullActivity::class.java) {
            putExtra("wx_transaction", "post-7")
            putExtra("wx_errCode", 0)
        }
        assertTrue(activity.isFinishing)
        // The share count rises after the activity has already finished, so the test polls for it.
        waitFor { ContentServer.shareCount("post-7") == shares + 1 }
        assertEquals("post-7", results.single().postId)
        assertTrue(results.single().success)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anotherWeChatCodeOnlyClosesAndNoResultStaysOpen() {
        val failed = start(ShareFullActivity::class.java) {
            putExtra("wx_transaction", "post-8")
            putExtra("wx_errCode", -2)
        }
        assertTrue(failed.isFinishing)
        // Idling the main looper first shows that no result or toast is merely waiting to be
        // posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(results.isEmpty())
        assertNull(ShadowToast.getTextOfLatestToast())

        val open = start(ShareBottomActivity::class.java) {}
        assertFalse(open.isFinishing)
        for (id in intArrayOf(R.id.share_wechat, R.id.share_moments, R.id.share_qq, R.id.share_qzone, R.id.share_cancel)) {
            assertTrue(open.findViewById<View>(id).hasOnClickListeners())
        }
        // A tap outside the sheet slides it out and closes the screen.
        open.findViewById<View>(R.id.share_root).performClick()
        waitFor { open.isFinishing }
    }

    @Test
    fun channelsGetTheContentAndAnEmptyImageUrlFallsBackToTheIcon() {
        val activity = start(ShareBottomActivity::class.java) {
            putExtra(ShareIntentKeys.EXTRA_TITLE, "星海远征")
            putExtra(ShareIntentKeys.EXTRA_DESC, "太空策略")
            // The URL is passed encoded; each channel must get it decoded.
            putExtra(ShareIntentKeys.EXTRA_URL, Uri.encode("https://example.com/post?id=9"))
            putExtra(ShareIntentKeys.EXTRA_IMG_URL, "")
            putExtra(ShareIntentKeys.EXTRA_POST_ID, "post-9")
        }
        // An empty image URL still yields a bitmap, and that same object goes to WeChat as the
        // thumbnail.
        assertNotNull(activity.bitmap)
        activity.findViewById<View>(R.id.share_moments).performClick()
        val weChat = (ChannelManager.getInstance().getChannel(Channel.MOMENTS) as WeChatApi).lastShare!!
        assertEquals(WeChatApi.TIMELINE, weChat.scene)
        // The WeChat transaction carries the post id, which later ties the WeChat result back to
        // the post.
        assertEquals("post-9", weChat.transaction)
        assertEquals("星海远征", weChat.title)
        assertEquals("太空策略", weChat.description)
        assertEquals("https://example.com/post?id=9", weChat.url)
        assertSame(activity.bitmap, weChat.thumb)
        activity.findViewById<View>(R.id.share_qzone).performClick()
        val qq = (ChannelManager.getInstance().getChannel(Channel.QZONE) as Tencent).lastShare!!
        assertEquals(Tencent.QZONE, qq.target)
        assertEquals("https://example.com/post?id=9", qq.url)
    }

    @Test
    fun qqResultIsHandledAsWeChatsAndACancelOnlyCloses() {
        val shares = ContentServer.shareCount("post-10")
        val done = start(ShareFullActivity::class.java) { putExtra(ShareIntentKeys.EXTRA_POST_ID, "post-10") }
        // Request code 1 with RESULT_OK counts and publishes the share in the same way as a WeChat
        // success.
        done.onActivityResult(1, Activity.RESULT_OK, Intent())
        assertTrue(done.isFinishing)
        waitFor { ContentServer.shareCount("post-10") == shares + 1 }
        assertEquals("post-10", results.single().postId)

        val cancelled = start(ShareFullActivity::class.java) { putExtra(ShareIntentKeys.EXTRA_POST_ID, "post-11") }
        cancelled.onActivityResult(1, Activity.RESULT_CANCELED, null)
        assertTrue(cancelled.isFinishing)
        // A cancel finishes the screen but adds no second result.
        assertEquals(1, results.size)
    }

    @Test
    fun pileUpCentresTheOverlayScaledToTheBackgroundsLongSide() {
        val activity = start(ShareFullActivity::class.java) {}
        val background = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val overlay = Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // The 200x100 background gives a 400x200 pile. The 50x25 overlay is scaled up to 200x100
        // and placed from (100,50) to (300,150), so (200,100) and (105,55) are blue and (95,45) is
        // red.
        val pile = activity.getPileUpBitmap(background, overlay)
        // The overlay, scaled to 200x100, lies inset by half the background on every side.
        assertEquals(400, pile.width)
        assertEquals(200, pile.height)
        assertEquals(Color.BLUE, pile.getPixel(200, 100))
        assertEquals(Color.BLUE, pile.getPixel(105, 55))
        assertEquals(Color.RED, pile.getPixel(95, 45))
    }
}
