/*
 * Draws a hexagon outline with every corner at score 100, then, if exactly six scores are set, a
 * filled shape; both paths come from shape, which asks for one score per corner.
 */
package com.lanmezo.android.lib.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * A radar chart of six scores from 0 to 100: a hexagon whose corners are the full scores, and the
 * scores' own shape inside it. With no scores only the hexagon shows.
 */
class RadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {
    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.GRAY
    }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(160, 255, 152, 0) }

    var scores: List<Int> = emptyList()
        private set

    fun setScores(scores: List<Int>) {
        // Copied so later changes to the caller's list don't alter the chart.
        this.scores = ArrayList(scores)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(shape { 100 }, outline)
        // Scores are clamped, so 130 plots as 100 and -5 as 0.
        if (scores.size == CORNERS) canvas.drawPath(shape { scores[it].coerceIn(0, 100) }, fill)
    }

    private fun shape(score: (Int) -> Int) = Path().apply {
        // A 200 by 300 view gets radius 90.
        val radius = minOf(width, height) / 2f * 0.9f
        for (i in 0 until CORNERS) {
            // Corner 0 points straight up; each next one is a sixth of a turn on, clockwise on
            // screen.
            val angle = Math.PI * 2 * i / CORNERS - Math.PI / 2
            val r = radius * score(i) / 100
            val x = width / 2f + (r * Math.cos(angle)).toFloat()
            val y = height / 2f + (r * Math.sin(angle)).toFloat()
            if (i == 0) moveTo(x, y) else lineTo(x, y)
        }
        close()
    }

    companion object {
        const val CORNERS = 6
    }
}
