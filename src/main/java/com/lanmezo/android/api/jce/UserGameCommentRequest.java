/*
 * Encodes a request that names one app by its long id at JCE tag 0. The default constructor leaves
 * the id at 0, and writeTo always writes it, so every encoded request carries tag 0 even when no
 * id was set.
 */
package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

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

    public UserGameCommentRequest(long appId)
    {
        this.appId = appId;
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
        // The id appears in display output under the label appid, not appId.
        new JceDisplayer(sb, level).display(this.appId, "appid");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        new JceDisplayer(sb, level).displaySimple(this.appId, false);
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        UserGameCommentRequest other = (UserGameCommentRequest)o;
        return JceUtil.equals(this.appId, other.appId);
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
        // A missing tag 0 keeps the existing id, so decoding into a default-constructed instance
        // leaves 0.
        this.appId = is.read(this.appId, 0, false);
    }

    public void writeTo(JceOutputStream os)
    {
        os.write(this.appId, 0);
    }
}
