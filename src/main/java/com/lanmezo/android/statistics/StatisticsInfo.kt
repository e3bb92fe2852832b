package com.lanmezo.android.statistics

/**
 * What a report says about the content it concerns.
 */
open class StatisticsInfo {
    var contentId = ""
    var cardType = ""
    var appId = ""
    var authorId = ""
    var position = 0
    var recommendId = ""
}
