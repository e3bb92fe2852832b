package com.lanmezo.android.lib.video.helper

/**
 * A card that serves its video player, and so is a VideoPlayerHolder the home tab can play.
 */
interface VideoPlayerProvider : VideoPlayerHolder
