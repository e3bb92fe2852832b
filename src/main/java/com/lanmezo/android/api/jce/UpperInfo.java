package com.lanmezo.android.api.jce;

import java.io.Serializable;

/**
 * The user who uploaded a content.
 */
public final class UpperInfo implements Serializable {
    public String mUserID = "";
    public String nickName = "";

    public String getUserId() {
        return mUserID;
    }
}
