package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Request keyed by a single appId at tag 0.
 */
public final class UserGameCommentRequest extends JceStruct
    implements Cloneable
{
    private static final boolean assertionsDisabled;
    public long appId;

    static
    {
        assertionsDisabled = true;
    }

    public UserGameCommentRequest()
    {
        this.appId = 0L;
    }

    public UserGameCommentRequest(long paramLong)
    {
        this.appId = paramLong;
    }

    public Object clone()
    {
        try
        {
            // Shallow copy; returns null on the catch path since assertionsDisabled is always
            // true.
            Object localObject = super.clone();
            return localObject;
        }
        catch (CloneNotSupportedException localCloneNotSupportedException)
        {
            if (!assertionsDisabled)
                throw new AssertionError();
        }
        return null;
    }

    public void display(StringBuilder paramStringBuilder, int paramInt)
    {
        // The label is appid, in lower case, not the field name.
        new JceDisplayer(paramStringBuilder, paramInt).display(this.appId, "appid");
    }

    public void displaySimple(StringBuilder paramStringBuilder, int paramInt)
    {
        new JceDisplayer(paramStringBuilder, paramInt).displaySimple(this.appId, false);
    }

    public boolean equals(Object paramObject)
    {
        if (paramObject == null)
            return false;
        UserGameCommentRequest localUserGameCommentRequest = (UserGameCommentRequest)paramObject;
        return JceUtil.equals(this.appId, localUserGameCommentRequest.appId);
    }

    public int hashCode()
    {
        // Every instance hashes to 0 and prints a stack trace on each call.
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream paramJceInputStream)
    {
        // The current appId is the fallback when tag 0 is absent.
        this.appId = paramJceInputStream.read(this.appId, 0, false);
    }

    public void writeTo(JceOutputStream paramJceOutputStream)
    {
        // Always written, so an unset appId goes out as 0.
        paramJceOutputStream.write(this.appId, 0);
    }
}
