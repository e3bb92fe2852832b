package com.lanmezo.android.api.jce;

import java.io.Serializable;

/**
 * One card of the home tab's daily feed.
 */
public final class DailyCard implements Serializable {
    /** The card's kind, which the home tab announces with CardTypeEvent. */
    public int cardType;
    public ContentInfo content = new ContentInfo();
    public String recommendId = "";
    public GameTopicTag tag;
}
