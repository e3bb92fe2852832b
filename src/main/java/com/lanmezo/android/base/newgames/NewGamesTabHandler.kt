package com.lanmezo.android.base.newgames

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * The home tab's main-thread handler. It holds the tab weakly, so queued work does not keep it alive.
 */
class NewGamesTabHandler(fragment: NewGamesTabFragment) : Handler(Looper.getMainLooper()) {
    private val fragment = WeakReference(fragment)
}
