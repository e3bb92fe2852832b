package com.lanmezo.android.api.jce;

import java.io.Serializable;

/**
 * A content's video: its size in pixels, its thumbnail and its stream.
 */
public final class VideoInfo implements Serializable {
    public int width;
    public int height;
    public String thumbUrl = "";
    public String url = "";
}
