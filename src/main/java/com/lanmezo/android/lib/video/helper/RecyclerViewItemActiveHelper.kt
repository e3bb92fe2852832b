package com.lanmezo.android.lib.video.helper

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView

/**
 * While a list scrolls, a video item that is not wholly in view, or sits in a page the user cannot
 * see, is made inactive, so its video does not play on.
 */
class RecyclerViewItemActiveHelper(private val fragment: Fragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val inView = child.top >= 0 && child.bottom <= recyclerView.height
            if (!inView || !fragment.userVisibleHint) (child as? VideoPlayerHolder)?.videoPlayer?.setActive(false)
        }
    }
}
