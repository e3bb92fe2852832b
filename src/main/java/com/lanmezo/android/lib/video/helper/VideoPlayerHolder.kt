package com.lanmezo.android.lib.video.helper

/**
 * A list item view that holds a video player.
 */
interface VideoPlayerHolder : PlayerItem
