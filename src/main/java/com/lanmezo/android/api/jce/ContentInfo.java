package com.lanmezo.android.api.jce;

import java.io.Serializable;

/**
 * One video content: its game, the user who uploaded it and the video.
 */
public final class ContentInfo implements Serializable {
    public String contentId = "";
    public AppInfo appInfo;
    public UpperInfo userInfo;
    public VideoInfo video = new VideoInfo();

    /** The game is the app the content is about. */
    public AppInfo getGame() {
        return appInfo;
    }

    /** The author is the user who uploaded the content. */
    public UpperInfo getAuthor() {
        return userInfo;
    }
}
