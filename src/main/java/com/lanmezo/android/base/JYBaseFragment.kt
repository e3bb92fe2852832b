package com.lanmezo.android.base

import android.support.v4.app.Fragment
import com.lanmezo.android.statistics.PageStat
import com.lanmezo.android.statistics.PageStatInfo
import com.lanmezo.android.statistics.report

/**
 * Base of the app's fragments.
 */
open class JYBaseFragment : Fragment() {

    /**
     * Reports that the page was seen, under the scene its @PageStat names; a page without one reports
     * nothing.
     */
    fun reportPageStat(info: PageStatInfo) {
        val scene = javaClass.getAnnotation(PageStat::class.java)?.scene ?: return
        report(PAGE_EXPOSURE, info = info, isClick = false, scene = scene)
    }

    companion object {
        const val PAGE_EXPOSURE = 100
    }
}
