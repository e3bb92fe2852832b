package com.lanmezo.android

import contentserver.ContentServer
import org.json.JSONObject
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Registers the videos of the content server's data file as media that the platform's player plays
 * (Robolectric's, standing for the device), each [durationMs] long.
 */
fun registerDataFileVideos(durationMs: Int = 30_000) {
    val cards = JSONObject(ContentServer.dataFile.readText()).getJSONArray("cards")
    for (i in 0 until cards.length()) {
        val url = cards.getJSONObject(i).getJSONObject("video").getString("url")
        val path = File(ContentServer.dataFile.absoluteFile.parentFile, url).path
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(durationMs, 100))
    }
}
