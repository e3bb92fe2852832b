/*
 * Bundles four strings naming a comment, a reply and the replying user's id and name, for posting
 * as an event.
 */
package com.lanmezo.android.base.leaf.action;

import com.tencent.livebus.g;

public class ReplyEvent extends g
{
    public String commentId = "";
    public String replyId = "";
    public String replyUserId = "";
    public String replyUserName = "";

    public ReplyEvent(String commentId, String replyId, String replyUserId, String replyUserName)
    {
        this.commentId = commentId;
        this.replyId = replyId;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
    }

    public String toString()
    {
        // replyUserId is left out of this text, so two events differing only in that id print the
        // same.
        return "ReplyEvent {commentId : " + this.commentId + ", replyId : " + this.replyId + ", replyUserName : " + this.replyUserName + "}";
    }
}
