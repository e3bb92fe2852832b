/*
 * Robolectric tests for the home tab in MainActivity. Cards from the content server's data file
 * are shown in a vertical video list, the card at rest plays, and pages follow one another. The
 * data file's videos are registered before each test so the player can play them, and
 * contentserver.data is cleared after each test. Loads run on other threads, so the tests advance
 * the main looper and also sleep in real time. Two tests call NewGamesTabViewModel directly,
 * feeding its load callback pages to check refresh states and when another page is requested.
 */
package com.lanmezo.android.base.newgames

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.lanmezo.android.MainActivity
import com.lanmezo.android.api.jce.DailyCard
import com.lanmezo.android.base.messagecenter.MessageFragment
import com.lanmezo.android.base.newgames.item.GameHorizontalCardItem
import com.lanmezo.android.base.newgames.videmodel.NewGamesTabViewModel
import com.lanmezo.android.lib.video.helper.VideoPlayerHolder
import com.lanmezo.android.registerDataFileVideos
import com.tencent.livebus.LiveBus
import com.lanmezo.android.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CardTypeEvent
import unnamed.RefreshEvent
import unnamed.SettingsStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewGamesTabFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are the same shared preferences SettingsStore uses, so a test can set values before
     * the app starts.
     */
    private val settings get() = app.getSharedPreferences("settings", 0)

    @Before
    fun registerVideos() = registerDataFileVideos()

    @After
    fun serverBack() {
        System.clearProperty("contentserver.data")
    }

    /**
     * Launches with the main launcher intent, as the home screen would, and brings the activity to
     * resumed.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, MainActivity::class.java.name)).setup()


    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.video_recycler_view)

    /**
     * Returns false when the position has no view holder or when its view is not a video player
     * holder.
     */
    private fun MainActivity.isPlaying(position: Int) =
            (list().findViewHolderForAdapterPosition(position)?.itemView as? VideoPlayerHolder)?.videoPlayer?.isPlaying() == true

    /**
     * Index 1 holds the error view with its retry button, and index 2 shows when debug messages
     * are on.
     */
    private fun MainActivity.overlay(index: Int) = (findViewById<FrameLayout>(R.id.page_overlay_holder)).getChildAt(index)

    @Test
    fun startShowsTheCardsAndPlaysTheRestingOneUntilTheScreenPauses() {
        val controller = launch()
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager>(com.lanmezo.android.R.id.main_pager)
        // The main pager has two pages, and the message fragment is among the created fragments.
        assertEquals(2, pager.adapter!!.count)
        assertTrue(activity.supportFragmentManager.fragments.any { it is MessageFragment })

        // The first page has five cards. Each card fills the screen, so only one is laid out.
        waitFor { activity.list().adapter!!.itemCount == 5 && activity.list().childCount > 0 }
        assertEquals(1, activity.list().childCount)
        val card = activity.list().getChildAt(0) as GameHorizontalCardItem
        assertEquals("星海远征", card.findViewById<TextView>(R.id.game_card_game_name).text)
        // The card at rest starts playing without any user action.
        waitFor { card.getVideoPlayer().isPlaying() }

        // Pausing the activity stops playback.
        controller.pause()
        waitFor { !card.getVideoPlayer().isPlaying() }
        val events = ArrayList<Int>()
        // The observer is added after the pause, so only what resuming sends is recorded.
        LiveBus.instance.observe(activity, android.arch.lifecycle.Observer<CardTypeEvent> { events.add(it!!.cardType) }, CardTypeEvent::class.java)
        controller.resume()
        waitFor { card.getVideoPlayer().isPlaying() }
        // Resuming posts the shown card's type once, and it is 0 for this card.
        assertEquals(listOf(0), events)
    }

    @Test
    fun failingServerShowsErrorAndDebugOverlaysAndRetryLoads() {
        System.setProperty("contentserver.data", "missing.json")
        // Both the debuggable flag and the stored debug-message flag are set before launch. With
        // both set, the debug overlay shows alongside the error.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        settings.edit().putBoolean("KEY_IS_DEBUG_MSG_SHOW", true).commit()
        val activity = launch().get()
        val error = activity.overlay(1)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.overlay(0).visibility)
        assertEquals(View.VISIBLE, activity.overlay(2).visibility)

        // Cleared so that the retry reads the default data file.
        System.clearProperty("contentserver.data")
        ((error as ViewGroup).getChildAt(1) as Button).performClick()
        waitFor { activity.list().adapter!!.itemCount == 5 }
        // A successful load hides both the error and the debug overlay.
        assertEquals(View.GONE, error.visibility)
        assertEquals(View.GONE, activity.overlay(2).visibility)
    }

    @Test
    fun refreshEventShowsTheNextPageFromItsFirstCardPlayingAndPullToRefreshStartsOver() {
        val activity = launch().get()
        waitFor { activity.list().adapter!!.itemCount == 5 && activity.isPlaying(0) }
        // Resting on card 1 makes it play. A RefreshEvent then replaces the list with the next
        // page of two cards, positioned at its first card, which plays.
        activity.list().scrollToPosition(1)
        waitFor { activity.isPlaying(1) }
        LiveBus.instance.post(RefreshEvent())
        waitFor { activity.list().adapter!!.itemCount == 2 && activity.isPlaying(0) }
        assertEquals(0, (activity.list().layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())

        val refresher = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresher)
        // The private mListener field is read by reflection so onRefresh can be called directly,
        // as a pull gesture would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresher) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Pull-to-refresh starts over from the five-card first page.
        waitFor { activity.list().adapter!!.itemCount == 5 }
    }

    @Test
    fun restingOnTheLastCardOfAFullPageBringsTheNextPageUntilAShortOne() {
        val activity = launch().get()
        waitFor { activity.list().adapter!!.itemCount == 5 }
        // Resting on index 4, the last card of a full page of five, loads the next page, which
        // replaces the list.
        activity.list().scrollToPosition(4)
        waitFor { activity.list().adapter!!.itemCount == 2 && activity.isPlaying(0) }
        assertEquals("像素农场", activity.list().getChildAt(0).findViewById<TextView>(R.id.game_card_game_name).text)

        activity.list().scrollToPosition(1)
        waitFor { activity.isPlaying(1) }
        // One second of looper time while resting on the last card of the short page must bring no
        // further page.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(2, activity.list().adapter!!.itemCount)
    }

    @Test
    fun tapOnTheGuideCoversTheWindowStoresTheFlagAndATapRemovesIt() {
        val activity = launch().get()
        val decor = activity.window.decorView as ViewGroup
        val children = decor.childCount
        // Clicking the guide adds a full-height view on top of the decor view.
        activity.findViewById<View>(R.id.rl_guide).performClick()
        assertEquals(children + 1, decor.childCount)
        val guide = decor.getChildAt(children)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, guide.layoutParams.height)
        // A down touch is consumed and leaves the guide in place. The up touch removes the guide
        // and stores the string "true".
        assertTrue(guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)))
        assertEquals(children + 1, decor.childCount)
        assertTrue(guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0)))
        assertEquals(children, decor.childCount)
        assertEquals("true", SettingsStore.getString("JY_IS_GUIDE_SHOWED", ""))
    }

    @Test
    fun aReattachedTabShowsItsOverlaysAndPlaysAgain() {
        val activity = launch().get()
        waitFor { activity.isPlaying(0) }
        val fragments = activity.supportFragmentManager
        val tab = fragments.fragments.single { it is NewGamesTabFragment }
        // Detaching and attaching the tab rebuilds its view. It must end up with exactly three
        // overlays again and resume playback.
        fragments.beginTransaction().detach(tab).commitNow()
        fragments.beginTransaction().attach(tab).commitNow()
        assertEquals(3, activity.findViewById<FrameLayout>(R.id.page_overlay_holder).childCount)
        waitFor { activity.isPlaying(0) }
    }

    @Test
    fun aRefreshLoadTellsItsObserversThatItRefreshedThenEnded() {
        val viewModel = NewGamesTabViewModel()
        val states = ArrayList<Boolean?>()
        // observeForever receives values without a lifecycle owner.
        viewModel.getRefreshState().observeForever { states.add(it) }
        // With true as the second argument, one loaded page yields refresh state true and then
        // false.
        NewGamesTabViewModel.NewGamesLoadCallback(viewModel, true).onLoaded(Pair(listOf(DailyCard()), 0))
        // Runs posted work so that both state changes are delivered.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), states)
    }

    /** Whether, after a page of [size] cards with the next key [key], a load of type 0 asks for more. */
    private fun loadsMore(order: Int, size: Int, key: Int): Boolean {
        // The page order is stored before the view model is created and the load is made.
        settings.edit().putInt("JY_HOME_PAGE_ORDER_LOCAL_MARK", order).commit()
        val viewModel = NewGamesTabViewModel()
        val page = List(size) { DailyCard() }
        // Delivers the page as the result of the previous load, with false as the second argument.
        NewGamesTabViewModel.NewGamesLoadCallback(viewModel, false).onLoaded(Pair(page, key))
        // Any further page the view model requests replaces this live data's value.
        val cards = viewModel.loadDailyCards(0)
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // The check is by identity, so any new list counts as another load, even if its contents
        // are equal.
        return cards.value !== page
    }

    @Test
    fun pagingFollowsThePageOrder() {
        // Order 0: only a full page of 5 means more.
        assertTrue(loadsMore(0, 5, 0))
        // Under order 0, a short page of three ends paging even though the next key is nonzero.
        assertFalse(loadsMore(0, 3, 7))
        // Order 1: the server's next key decides, and an empty page ends.
        assertFalse(loadsMore(1, 5, 0))
        assertTrue(loadsMore(1, 3, 7))
        // An empty page ends paging even though the next key is nonzero.
        assertFalse(loadsMore(1, 0, 7))
    }
}
