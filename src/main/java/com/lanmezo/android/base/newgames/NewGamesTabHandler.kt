package com.lanmezo.android.base.newgames

import android.os.Handler
import android.os.Looper

/**
 * The home tab's main-thread handler.
 */
class NewGamesTabHandler(fragment: NewGamesTabFragment) : Handler(Looper.getMainLooper())
