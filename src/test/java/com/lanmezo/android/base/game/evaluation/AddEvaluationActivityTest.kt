/*
 * Robolectric tests for the evaluation editor. Each test drives the editor through its views and
 * checks what reaches ContentServer.comments. A new evaluation takes a main score from the seek
 * bar and six sub-scores from a dialog, then is added. An existing card opens pre-filled and is
 * sent as a change under its post id. The back result, the launch helpers and the sign-in check
 * are also covered, with the server's data file swapped through the contentserver.data property.
 */
package com.lanmezo.android.base.game.evaluation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.lanmezo.android.api.jce.AppInfo
import com.lanmezo.android.api.jce.GameCommentCard
import com.lanmezo.android.api.jce.GameCommentContent
import com.lanmezo.android.lib.ui.RadarView
import contentserver.ContentServer
import com.lanmezo.android.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddEvaluationActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * This is the game the screen is opened for. Its name is shown in the header, and its appId is
     * checked on the sent evaluation.
     */
    private val game = AppInfo().apply { appId = 1001; appName = "星海远征"; iconUrl = "" }

    @After
    fun serverBack() {
        // Clears the swapped data file so later tests read the default one again.
        System.clearProperty("contentserver.data")
    }

    /**
     * Starts the screen with the game extra and, when a card is given, the card to edit. setup()
     * runs the activity through create, start and resume.
     */
    private fun start(card: GameCommentCard?) = Robolectric.buildActivity(AddEvaluationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AddEvaluationActivity::class.java)
                    .putExtra("com.lanmezo.android.base.game.detail.evaluation.intent.app.data", game)
                    .apply { if (card != null) putExtra("com.lanmezo.android.base.game.detail.evaluation.intent.eva.data", card) })
            .setup().get()

    /**
     * Builds an existing evaluation with a score of 70, the given sub-scores, fixed text and the
     * given post id.
     */
    private fun card(postId: String, subScores: List<Int>) = GameCommentCard().apply {
        appId = 1001
        score = 70
        this.subScores = ArrayList(subScores)
        content = GameCommentContent().apply { text = "还不错"; this.postId = postId }
    }


    @Test
    fun newEvaluationIsSentAsAnAddAndClosesWithOk() {
        val activity = start(null)
        assertEquals("星海远征", activity.findViewById<TextView>(R.id.add_evaluation_gameName).text)
        // Progress is in tenths, so 85 shows as 8.5.
        activity.findViewById<SeekBar>(R.id.add_evaluation_score).progress = 85
        assertEquals("8.5", activity.findViewById<TextView>(R.id.add_evaluation_current_score).text)

        activity.findViewById<android.view.View>(R.id.add_evaluation_sub_score_layout).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val rows = intArrayOf(R.id.sub_score_graphics, R.id.sub_score_sound, R.id.sub_score_gameplay,
                R.id.sub_score_story, R.id.sub_score_controls, R.id.sub_score_replay)
        // The six rows get 10, 20 and so on up to 60 in order. The last row then shows 6.0, so its
        // label divides by ten as well.
        rows.forEachIndexed { i, id -> dialog.findViewById<AddEvaluationSeekBar>(id)!!.setScore(10 * (i + 1)) }
        assertEquals("6.0", dialog.findViewById<AddEvaluationSeekBar>(R.id.sub_score_replay)!!
                .findViewById<TextView>(R.id.add_evaluation_seek_bar_current_score).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the posted main-thread work so the dialog's result reaches the radar view.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(10, 20, 30, 40, 50, 60), activity.findViewById<RadarView>(R.id.add_evaluation_radar).scores)

        activity.findViewById<EditText>(R.id.add_evaluation_comment).setText("太空画面很美")
        // The count is taken first so the submit can be checked as exactly one new entry.
        val before = ContentServer.comments.size
        activity.findViewById<TextView>(R.id.add_evaluation_submit).performClick()
        // Submitting talks to the server off the main thread, so the test waits until the screen
        // finishes.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(before + 1, ContentServer.comments.size)
        // The test relies on the just-sent evaluation being the map's last value.
        val sent = ContentServer.comments.values.last()
        assertEquals(85, sent.score)
        assertEquals(listOf(10, 20, 30, 40, 50, 60), sent.subScores)
        assertEquals("太空画面很美", sent.content.text)
        assertEquals(1001L, sent.appId)
    }

    @Test
    fun cardIsEditedAsAModifyWithItsPostIdAndAFailureStaysOpen() {
        // The server must already hold this post for the edit to succeed.
        ContentServer.comments["post-edit"] = card("post-edit", listOf(1, 2, 3, 4, 5, 6))
        val activity = start(card("post-edit", listOf(1, 2, 3, 4, 5, 6)))
        // The editor is pre-filled from the card: progress is 70 from its score, and the text
        // comes from its content.
        assertEquals(70, activity.findViewById<SeekBar>(R.id.add_evaluation_score).progress)
        assertEquals("还不错", activity.findViewById<EditText>(R.id.add_evaluation_comment).text.toString())
        activity.findViewById<EditText>(R.id.add_evaluation_comment).setText("改主意了")
        activity.findViewById<TextView>(R.id.add_evaluation_submit).performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The stored entry under the same post id now has the new text.
        assertEquals("改主意了", ContentServer.comments["post-edit"]!!.content.text)

        // An evaluation the server does not hold cannot be changed.
        val unknown = start(card("post-unknown", listOf(1, 2, 3, 4, 5)))
        // A card with five sub-scores, one fewer than the six rows, leaves the radar empty.
        assertEquals(emptyList<Int>(), unknown.findViewById<RadarView>(R.id.add_evaluation_radar).scores)
        unknown.findViewById<TextView>(R.id.add_evaluation_submit).performClick()
        // The failure shows as a toast, and the screen stays open so the user can try again.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(unknown.isFinishing)
    }

    @Test
    fun backLaunchersAndTheSignInCheck() {
        val activity = start(null)
        activity.onBackPressed()
        // Back sets result code -2 and finishes.
        assertEquals(-2, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With an empty AppInfo, launchForResult starts nothing.
        AddEvaluationActivity.launchForResult(host, 7, AppInfo(), null)
        assertNull(shadowOf(host).nextStartedActivity)

        // An empty JSON data file leaves the server with nothing. launchFromFragment then shows a
        // dialog instead of starting the screen.
        val noAccount = folder.newFile()
        noAccount.writeText("{}")
        System.setProperty("contentserver.data", noAccount.path)
        AddEvaluationActivity.launchFromFragment(null, host.supportFragmentManager, 7, game)
        // Runs pending fragment transactions so whatever launchFromFragment committed takes effect
        // before the checks.
        host.supportFragmentManager.executePendingTransactions()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
