/*
 * Wires the add-evaluation screen's controls. The sub-score dialog edits the six radar scores, and
 * the score bar and each sub-score row show a tenth of their progress. Submit builds a
 * GameCommentCard from the screen's views and sends it through ServerExecutor. The radar holds the
 * sub-scores between the dialog and submit, so submit reads them from the radar rather than from
 * the rows.
 */
package com.lanmezo.android.base.game.evaluation

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.lanmezo.android.api.ServerExecutor
import com.lanmezo.android.api.jce.AddGameCommentRequest
import com.lanmezo.android.api.jce.GameCommentCard
import com.lanmezo.android.api.jce.GameCommentContent
import com.lanmezo.android.api.jce.ModifyGameCommentRequest
import com.lanmezo.android.base.dialog.LoadingDialogHelper
import com.lanmezo.android.lib.ui.RadarView
import contentserver.ContentServer
import unnamed.DebugLog
import unnamed.ToastUtil

/** The ids of the six sub-score rows, in the radar's order. */
private val subScoreRows = intArrayOf(R.id.sub_score_graphics, R.id.sub_score_sound, R.id.sub_score_gameplay,
        R.id.sub_score_story, R.id.sub_score_controls, R.id.sub_score_replay)

/**
 * Lets the user set the six sub-scores, each row starting at the score the radar shows, and shows
 * them on the radar.
 */
class OnEvaluationClickListener(private val activity: AddEvaluationActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val radar = activity.findViewById<RadarView>(R.id.add_evaluation_radar)
        val rows = LayoutInflater.from(activity).inflate(R.layout.dialog_sub_scores, null)
        // Row i starts at the radar's score at index i, so the order of subScoreRows must match
        // the radar's corners.
        subScoreRows.forEachIndexed { i, id -> rows.findViewById<AddEvaluationSeekBar>(id).setScore(activity.scoreAt(radar.scores, i)) }
        // Only the positive button writes the rows back to the radar, in subScoreRows order;
        // cancelling leaves the radar unchanged.
        AlertDialog.Builder(activity)
                .setView(rows)
                .setPositiveButton("确定") { _, _ ->
                    radar.setScores(subScoreRows.map { rows.findViewById<AddEvaluationSeekBar>(it).getScore() })
                }
                .setNegativeButton("取消", null)
                .show()
    }
}

/**
 * Sends the evaluation to the content server: a new one, or a change of the one with the screen's
 * post id. Success closes the screen with RESULT_OK; a failure keeps it open and says so.
 */
class SubmitClickListener(private val activity: AddEvaluationActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val radar = activity.findViewById<RadarView>(R.id.add_evaluation_radar)
        // The card is filled on the main thread because it reads views; only the server call goes
        // to the executor.
        val card = GameCommentCard().apply {
            appId = activity.appInfo.appId
            score = activity.findViewById<SeekBar>(R.id.add_evaluation_score).progress
            // One sub-score for each radar corner, read by index the same way the dialog reads
            // them.
            subScores = ArrayList((0 until RadarView.CORNERS).map { activity.scoreAt(radar.scores, it) })
            content = GameCommentContent().apply {
                text = activity.findViewById<EditText>(R.id.add_evaluation_comment).text.toString()
                postId = activity.postId
            }
        }
        // An empty post id means no evaluation exists yet, so one is added; otherwise the
        // evaluation with that id is changed.
        val isNew = activity.postId.isEmpty()
        activity.loadingDialogHelper.show()
        ServerExecutor.execute {
            // A thrown exception becomes -1, so it is handled like any other non-zero result code.
            val resultCode = try {
                if (isNew) ContentServer.addComment(AddGameCommentRequest(card)).resultCode
                else ContentServer.modifyComment(ModifyGameCommentRequest(card)).resultCode
            } catch (e: Exception) {
                DebugLog.warn("SubmitClickListener", "evaluation not sent: $e")
                -1
            }
            // The result is handled on the main thread, where the dialog and the activity may be
            // touched; the loading dialog is dismissed on both paths.
            Handler(Looper.getMainLooper()).post {
                activity.loadingDialogHelper.dismiss()
                if (resultCode == 0) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    ToastUtil.show(activity, "提交失败，请稍后再试")
                }
            }
        }
    }
}

class NavigationClickListener(private val activity: AddEvaluationActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.onBackPressedSupport()
}

/** Shows the score, a tenth of the bar's progress. */
class ScoreChangeListener(private val activity: AddEvaluationActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress 85 is shown as 8.5.
        activity.findViewById<TextView>(R.id.add_evaluation_current_score).text = (progress / 10f).toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}

/** Shows a sub-score, a tenth of its bar's progress. */
class SeekBarChangeListener(private val row: AddEvaluationSeekBar) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // A sub-score is shown the same way: progress 73 reads 7.3.
        row.findViewById<TextView>(R.id.add_evaluation_seek_bar_current_score).text = (progress / 10f).toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}

class LoadingDialogInitializer(private val activity: AddEvaluationActivity) : () -> LoadingDialogHelper {
    /**
     * Each call builds a new helper for the screen.
     */
    override fun invoke() = LoadingDialogHelper(activity)
}
