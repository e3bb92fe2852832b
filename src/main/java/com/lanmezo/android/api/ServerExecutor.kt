package com.lanmezo.android.api

import java.util.concurrent.Executors

/**
 * Runs the app's calls to the content server, one at a time, off the main thread.
 */
object ServerExecutor {
    private val executor = Executors.newSingleThreadExecutor()

    fun execute(call: () -> Unit) = executor.execute(call)
}
