package com.lanmezo.android.api.jce;

import java.io.Serializable;

/**
 * The topic a card is filed under.
 */
public final class GameTopicTag implements Serializable {
    public String name = "";
}
