package com.tencent.jygame.base.share;

/**
 * The extras a share screen is started with. The URLs come URI-encoded.
 */
public final class ShareIntentKeys {
    public static final String EXTRA_ORIENTATION = "share_orientation";
    public static final String EXTRA_TITLE = "share_title";
    public static final String EXTRA_DESC = "share_desc";
    public static final String EXTRA_URL = "share_url";
    public static final String EXTRA_IMG_URL = "share_img_url";
    public static final String EXTRA_POST_ID = "share_post_id";
    public static final String EXTRA_SHARE_TYPE = "share_type";

    /** A link with its title, description and image. */
    public static final int DEFAULT_SHARE_TYPE = 0;

    private ShareIntentKeys() {
    }
}
