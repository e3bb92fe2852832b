package com.lanmezo.android.statistics

/**
 * What a page's report says; the page itself names its scene with @PageStat.
 */
class PageStatInfo : StatisticsInfo()
