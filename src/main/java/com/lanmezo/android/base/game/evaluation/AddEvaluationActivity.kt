/*
 * Hosts the screen for writing or editing a game evaluation, with an overall score seek bar, a
 * sub-score radar chart and a comment box. The companion Launcher starts it for a result from an
 * activity or a fragment. It starts only when the AppInfo is non-null with a non-zero appId;
 * otherwise it logs and starts nothing. onCreate reads the extras, fills the game header, records
 * the edited post id and binds either the given card or an empty one. Navigation, score changes
 * and submit are handled by listener objects that each receive this activity.
 */
package com.lanmezo.android.base.game.evaluation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentManager
import android.support.v7.widget.Toolbar
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.lanmezo.android.api.jce.AppInfo
import com.lanmezo.android.api.jce.GameCommentCard
import com.lanmezo.android.base.JYBaseActivity
import com.lanmezo.android.base.JYBaseFragment
import com.lanmezo.android.base.dialog.DialogChecker
import com.lanmezo.android.base.dialog.LoadingDialogHelper
import com.lanmezo.android.lib.ui.RadarView

import unnamed.DebugLog
import unnamed.ImageLoadUtils

class AddEvaluationActivity : JYBaseActivity() {

    private val TAG = "AddEvaluationActivity"

    companion object Launcher {

        fun launchForResult(
                activity: Activity?, requestCode: Int, appInfo: AppInfo?,
                card: GameCommentCard?
        ) {
            if (activity != null) {
                val intent = Intent(activity, AddEvaluationActivity::class.java)
                // The card extra is optional. Without it the screen opens in new-evaluation mode
                // with default values.
                if (card != null) {
                    intent.putExtra("com.lanmezo.android.base.game.detail.evaluation.intent.eva.data", card)
                }
                if (appInfo != null && appInfo.appId != 0L) {
                    intent.putExtra("com.lanmezo.android.base.game.detail.evaluation.intent.app.data", appInfo)
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, null)
                } else {
                    DebugLog.log("appInfo is bad")
                }
            }
        }

        fun launchFromFragment(fragment: JYBaseFragment?, fm: FragmentManager?, requestCode: Int, appInfo: AppInfo?) {
            // Both fragment launchers ask DialogChecker first. When the check fails, they show its
            // dialog with the given FragmentManager and return before any intent is built.
            if(!DialogChecker.check(1)){
                DialogChecker.showDialog(1, fm)
                return
            }

            if (fragment != null) {
                val intent = Intent(fragment.context, AddEvaluationActivity::class.java)
                if (appInfo != null && appInfo.appId != 0L) {
                    intent.putExtra("com.lanmezo.android.base.game.detail.evaluation.intent.app.data", appInfo)
                    fragment.startActivityForResult(intent, requestCode)
                } else {
                    DebugLog.log("appInfo is bad")
                }
            }
        }

        fun launchFromFragmentWithCard(fragment: JYBaseFragment?, fm: FragmentManager?, requestCode: Int, appInfo: AppInfo?, card: GameCommentCard?) {
            if(!DialogChecker.check(1)){
                DialogChecker.showDialog(1, fm)
                return
            }

            if (fragment != null) {
                val intent = Intent(fragment.context, AddEvaluationActivity::class.java)
                if (card != null) {
                    intent.putExtra("com.lanmezo.android.base.game.detail.evaluation.intent.eva.data", card)
                }
                if (appInfo != null && appInfo.appId != 0L) {
                    intent.putExtra("com.lanmezo.android.base.game.detail.evaluation.intent.app.data", appInfo)
                    fragment.startActivityForResult(intent, requestCode)
                } else {
                    DebugLog.log("appInfo is bad")
                }
            }
        }
    }

    internal var appInfo = AppInfo()

    /**
     * Returns the element at index, or 0 when the list is too short; for example, a two-item list
     * at index 5 gives 0. The index must be non-negative.
     */
    internal fun scoreAt(scoreList: List<Int>, index: Int) = if (scoreList.size > index) scoreList[index] else  0

    private fun bindEvaluation(evaluation: GameCommentCard) {
        val seekBar = findViewById<SeekBar>(R.id.add_evaluation_score)
        // The progress holds the raw score, and the label shows it divided by 10, so a score of 85
        // displays as 8.5.
        seekBar.progress = evaluation.getScore()

        findViewById<TextView>(R.id.add_evaluation_current_score).text = (evaluation.getScore().toFloat() / 10f).toString()

        val subScoreList = ArrayList<Int>()
        val scoreList = evaluation.subScores
        // Sub-scores are copied only when exactly six are present, with null entries becoming 0.
        // Any other count leaves the list empty, so the radar gets no scores.
        if (scoreList != null && scoreList.size == 6) {
            for (i in 0..5) {
                subScoreList.add(scoreList[i] ?: 0)
            }
        }
        // 子评分
        findViewById<RadarView>(R.id.add_evaluation_radar).setScores(subScoreList)

        findViewById<ConstraintLayout>(R.id.add_evaluation_sub_score_layout).setOnClickListener(OnEvaluationClickListener(this))

        // 评论
        val commentView = findViewById<EditText>(R.id.add_evaluation_comment)
        commentView.setText(evaluation.content?.text ?: "")
        // Puts the cursor after any prefilled text, so typing continues at the end.
        commentView.setSelection(commentView.text?.length ?: 0)
        findViewById<TextView>(R.id.add_evaluation_submit).setOnClickListener(SubmitClickListener(this))
    }

    private fun setupListeners() {
        findViewById<Toolbar>(R.id.add_evaluation_toolbar).setNavigationOnClickListener(NavigationClickListener(this))
        findViewById<SeekBar>(R.id.add_evaluation_score).setOnSeekBarChangeListener(ScoreChangeListener(this))
    }

    /**
     * Created on first access through LoadingDialogInitializer, not when the activity is created.
     */
    internal val loadingDialogHelper: LoadingDialogHelper by lazy(LoadingDialogInitializer(this))

    override fun onBackPressedSupport() {
        // Finishes with result code -2 instead of the default back handling.
        setResult(-2)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_evaluation)
        // The listeners are attached before the extras are read, so they are in place even on the
        // path that finishes early.
        setupListeners()

        appInfo = intent.getSerializableExtra("com.lanmezo.android.base.game.detail.evaluation.intent.app.data") as AppInfo
        if (appInfo == null) {
            DebugLog.logWithTag(TAG, "bad appinfo")
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            val iconView: ImageView = findViewById(R.id.add_evaluation_gameIcon)
            ImageLoadUtils.loadIcon(iconView, appInfo.getIconUrl())
            val nameView: TextView = findViewById(R.id.add_evaluation_gameName)
            nameView.text = appInfo.getAppName()
        }

        // Present only when the screen was launched with a card. Its post id identifies the
        // evaluation being edited.
        val commentEvaluationCard = intent.getSerializableExtra("com.lanmezo.android.base.game.detail.evaluation.intent.eva.data") as GameCommentCard?
        if (commentEvaluationCard != null) {
            postId = commentEvaluationCard.getContent().getPostId()
        }

        // 编辑模式显示已评分, 新增模式显示默认
        bindEvaluation(commentEvaluationCard ?: GameCommentCard())
    }

    /**
     * Stays empty in new mode. onCreate sets it from the card's content when editing.
     */
    internal var postId = ""
}
