/*
 * Provides an empty-state list item whose clear and release do nothing, because it holds nothing
 * to free.
 */
package com.lanmezo.android.app.information.viewHolder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class InformationNoCommentItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Releasable {

    fun clear() {
    }

    override fun release() {
    }
}
