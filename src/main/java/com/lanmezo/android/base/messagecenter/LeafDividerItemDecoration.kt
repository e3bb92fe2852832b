/*
 * Draws row dividers in a RecyclerView. getItemOffsets reserves thickness pixels below each row
 * but the last, and onDraw fills that gap with a rectangle that starts inset pixels from the row's
 * left edge.
 */
package com.lanmezo.android.base.messagecenter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A line of [thickness] pixels in the colour [colorRes] under every row but the last, indented by
 * [insetDp] on the left.
 */
class LeafDividerItemDecoration(context: Context, private val thickness: Int, colorRes: Int, insetDp: Int) :
        RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = ContextCompat.getColor(context, colorRes) }
    /**
     * The inset is converted from dp to pixels: 16 dp at density 2 is 32 px.
     */
    private val inset = insetDp * context.resources.displayMetrics.density

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With 3 items, positions 0 and 1 get the gap and position 2 does not.
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) outRect.bottom = thickness
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            val top = child.bottom.toFloat()
            canvas.drawRect(child.left + inset, top, child.right.toFloat(), top + thickness, paint)
        }
    }
}
