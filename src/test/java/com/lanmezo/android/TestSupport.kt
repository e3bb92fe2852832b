package com.lanmezo.android

import android.os.Looper
import contentserver.ContentServer
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/**
 * Runs the main looper, 50 ms of its time at a go, while the app's other threads (the content server's
 * calls, Glide) do their work, until [condition] holds; fails after 200 goes.
 */
fun waitFor(condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(10)
    }
    assertTrue("timed out", condition())
}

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
