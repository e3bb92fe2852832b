/*
 * Robolectric tests for the message list fragment shown in a bare activity. Each test writes a
 * data file into a temporary folder and points the server at it through contentserver.data. The
 * tests read the fragment's three overlays (loading, error, empty) as a short string and wait for
 * rows to appear. Together they cover shown rows, the empty state, an error followed by retry, and
 * loading the next page at the end of the list.
 */
package com.lanmezo.android.base.messagecenter

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.lanmezo.android.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun serverBack() {
        System.clearProperty("contentserver.data")
    }

    /** A data file for the server with [count] messages. */
    private fun serve(count: Int) {
        // Message N gets title tN, text mN and time N. With a count of 0 the array is empty.
        val messages = (1..count).joinToString(",") { """{"title": "t$it", "text": "m$it", "time": $it}""" }
        val file = folder.newFile()
        file.writeText("""{"messages": [$messages]}""")
        // The property is read on each load, so changing it between loads changes what the next
        // load returns.
        System.setProperty("contentserver.data", file.path)
    }

    private fun show(): MessageFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MessageFragment.create()
        // commitNow attaches the fragment at once, so its view exists and its first load has begun
        // when show returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }


    private fun MessageFragment.list() = view!!.findViewById<RecyclerView>(R.id.recycler_view)

    /** The overlays as they are added: loading, error, empty; "-" for hidden, else its first letter. */
    private fun MessageFragment.overlays(): String {
        val container = view!!.findViewById<FrameLayout>(R.id.fragment_container)
        // For example, "-E-" means only the error overlay is visible.
        return (0 until container.childCount).joinToString("") { i ->
            if (container.getChildAt(i).visibility == View.VISIBLE) "LEE"[i].toString() else "-"
        }
    }

    /**
     * Treats the overlay's first child as its message text view.
     */
    private fun message(overlay: View) = ((overlay as ViewGroup).getChildAt(0) as TextView).text.toString()

    @Test
    fun serverMessagesShowAsRows() {
        serve(3)
        val fragment = show()
        // Immediately after showing, only the loading overlay is visible.
        assertEquals("L--", fragment.overlays())
        // Three rows fit on screen, so the child count reaches the message count.
        waitFor { fragment.list().childCount == 3 }
        assertEquals("---", fragment.overlays())
        val row = fragment.list().getChildAt(1)
        // Each row shows the message title in text1 and its text in text2.
        assertEquals("t2", row.findViewById<TextView>(android.R.id.text1).text)
        assertEquals("m2", row.findViewById<TextView>(android.R.id.text2).text)
    }

    @Test
    fun noMessagesShowsTheEmptyState() {
        serve(0)
        val fragment = show()
        // The empty result arrives from a background load, so the test waits for it.
        waitFor { fragment.overlays() == "--E" }
        val container = fragment.view!!.findViewById<FrameLayout>(R.id.fragment_container)
        assertEquals("暂无消息", message(container.getChildAt(2)))
    }

    @Test
    fun failingServerShowsTheErrorAndRetryLoads() {
        // A path to a file that doesn't exist makes the load fail.
        System.setProperty("contentserver.data", "missing.json")
        val fragment = show()
        waitFor { fragment.overlays() == "-E-" }
        val error = fragment.view!!.findViewById<FrameLayout>(R.id.fragment_container).getChildAt(1)
        assertEquals("好像出错了哦...", message(error))

        // A good file is put in place before retry so the next load succeeds.
        serve(2)
        ((error as ViewGroup).getChildAt(1) as Button).performClick()
        // Retry shows the loading overlay again synchronously, before the load returns.
        assertEquals("L--", fragment.overlays())
        waitFor { fragment.list().childCount == 2 }
        assertEquals("---", fragment.overlays())
    }

    @Test
    fun reachingTheEndOfTheListAsksForTheNextPage() {
        serve(30)
        val fragment = show()
        waitFor { fragment.list().childCount > 0 && fragment.overlays() == "---" }
        fragment.list().scrollToPosition(18)
        // Lets the list lay out near row 18 before the large scroll.
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolling far down reaches the end of the list, which starts the next page's load at
        // once.
        fragment.list().scrollBy(0, 10_000)
        assertEquals("L--", fragment.overlays())
        // Paging ends once all 30 messages are in the adapter and the loading overlay is hidden
        // again.
        waitFor { fragment.overlays() == "---" && fragment.list().adapter!!.itemCount == 30 }
    }
}
