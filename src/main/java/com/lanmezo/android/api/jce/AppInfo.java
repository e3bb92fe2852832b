/*
 * Holds a store game's id, name and icon address; getGameId returns the same appId, and both
 * strings start empty rather than null.
 */
package com.lanmezo.android.api.jce;

import java.io.Serializable;

/**
 * A game as the store lists it.
 */
public final class AppInfo implements Serializable {
    public long appId;
    public String appName = "";
    public String iconUrl = "";

    public long getGameId() {
        return appId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }
}
