package com.lanmezo.android.lib.video.helper;

import com.lanmezo.android.lib.video.VideoPlayer;

/**
 * An item that VideoControlHelper can start and pause: it has a video player.
 */
public interface PlayerItem {
    VideoPlayer getVideoPlayer();
}
