/*
 * Combines a title, an instruction line, a seek bar and a score label into one inflated view. The
 * title and instruction are read from SubScoreView styled attributes. The label starts as the
 * bar's progress divided by 10, and a SeekBarChangeListener that receives this view is attached to
 * the bar. getScore and setScore work on the raw progress, not the divided value.
 */
package com.lanmezo.android.base.game.evaluation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

class AddEvaluationSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SubScoreView)

        // attachToRoot is true, so the inflated children are added to this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_add_evaluation_seek_bar, this, true)

        val scoreView = findViewById<TextView>(R.id.add_evaluation_seek_bar_current_score)
        val seekBar = findViewById<SeekBar>(R.id.add_evaluation_seek_bar)
        val score = seekBar.progress.toFloat() / 10f
        scoreView.text = score.toString()

        val titleView = findViewById<TextView>(R.id.add_evaluation_seek_bar_title)
        titleView.text = a.getString(R.styleable.SubScoreView_title)

        val instructionView = findViewById<TextView>(R.id.add_evaluation_seek_bar_instruction)
        instructionView.text = a.getString(R.styleable.SubScoreView_instruction)

        seekBar.setOnSeekBarChangeListener(SeekBarChangeListener(this))
        // The typed array is recycled only after both strings have been read from it.
        a.recycle()
    }

    fun getScore() = (findViewById<SeekBar>(R.id.add_evaluation_seek_bar)).progress

    fun setScore(score: Int) {
        (findViewById<SeekBar>(R.id.add_evaluation_seek_bar)).progress = score
    }

    fun setInstructionVisible(visible: Boolean) {
        val instructionView = findViewById<TextView>(R.id.add_evaluation_seek_bar_instruction)
        // INVISIBLE keeps the instruction's space in the layout while it is hidden.
        instructionView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

}
