package com.lanmezo.android.statistics

import com.tencent.leaf.jce.ExposureClickReport
import com.tencent.leaf.jce.ExposureClickReportItem
import contentserver.ContentServer
import unnamed.DebugLog

/**
 * Sends one exposure or click report (actionType [action]) about [info], on the page [scene], to the
 * content server. A report that cannot be sent is dropped.
 */
fun report(action: Int, info: StatisticsInfo, isClick: Boolean, scene: String = "") {
    val item = ExposureClickReportItem().apply {
        actionType = action
        this.scene = scene
        contentID = info.contentId
        position = info.position.toString()
        recommend_id = info.recommendId.toByteArray()
        extraData = hashMapOf("cardType" to info.cardType, "appId" to info.appId,
                "authorId" to info.authorId, "isClick" to isClick.toString())
    }
    try {
        ContentServer.report(ExposureClickReport(item, System.currentTimeMillis()))
    } catch (e: Exception) {
        DebugLog.warn("report", "report $action on ${info.contentId} not sent: $e")
    }
}
