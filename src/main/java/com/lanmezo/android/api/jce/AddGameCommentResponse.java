/*
 * Holds the reply to adding a game comment: a result code at tag 0 and the new comment's id string
 * at tag 1. A fresh instance starts with code 0 and an empty id. writeTo and readFrom must keep
 * the same tag numbers, and both display methods show the code first and the id second.
 */
package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AddGameCommentResponse extends JceStruct
    implements Cloneable
{
    private static final boolean assertionsDisabled;
    public String commentId;
    public int resultCode;

    static
    {
        assertionsDisabled = true;
    }

    public AddGameCommentResponse()
    {
        this.resultCode = 0;
        this.commentId = "";
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            if (!assertionsDisabled)
                throw new AssertionError();
        }
        return null;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer ds = new JceDisplayer(sb, level);
        // Logs label the code iRet rather than resultCode, so that is the name to search for in
        // display output.
        ds.display(this.resultCode, "iRet");
        ds.display(this.commentId, "commentId");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer ds = new JceDisplayer(sb, level);
        // The flag is true for the code and false for the id, the last field.
        ds.displaySimple(this.resultCode, true);
        ds.displaySimple(this.commentId, false);
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        AddGameCommentResponse other = (AddGameCommentResponse)o;
        return JceUtil.equals(this.resultCode, other.resultCode) && JceUtil.equals(this.commentId, other.commentId);
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream is)
    {
        // Passing the current value means a missing tag 0 leaves resultCode unchanged, which is 0
        // on a fresh instance.
        this.resultCode = is.read(this.resultCode, 0, false);
        this.commentId = is.readString(1, false);
    }

    public void writeTo(JceOutputStream os)
    {
        os.write(this.resultCode, 0);
        // Only the id is null-checked; the int code is always written, so every encoded reply
        // carries tag 0.
        if (this.commentId != null)
            os.write(this.commentId, 1);
    }
}
