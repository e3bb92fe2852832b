package com.lanmezo.android.statistics

import com.tencent.leaf.jce.ExposureClickReport
import com.tencent.leaf.jce.ExposureClickReportItem
import contentserver.ContentServer

/**
 * Sends one exposure or click report (actionType [action]) about [info] to the content server.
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
    ContentServer.report(ExposureClickReport(item, System.currentTimeMillis()))
}
