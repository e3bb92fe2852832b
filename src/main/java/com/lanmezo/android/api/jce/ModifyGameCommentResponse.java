package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Response holding only a result code at tag 0.
 */
public final class ModifyGameCommentResponse extends JceStruct
    implements Cloneable
{
    private static final boolean assertionsDisabled;
    public int resultCode;

    static
    {
        assertionsDisabled = true;
    }

    public ModifyGameCommentResponse()
    {
        this.resultCode = 0;
    }

    public Object clone()
    {
        try
        {
            // Shallow copy; returns null on the catch path because assertionsDisabled is always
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
        // Logged under the label iRet rather than the field name.
        new JceDisplayer(paramStringBuilder, paramInt).display(this.resultCode, "iRet");
    }

    public void displaySimple(StringBuilder paramStringBuilder, int paramInt)
    {
        new JceDisplayer(paramStringBuilder, paramInt).displaySimple(this.resultCode, false);
    }

    public boolean equals(Object paramObject)
    {
        if (paramObject == null)
            return false;
        ModifyGameCommentResponse localModifyGameCommentResponse = (ModifyGameCommentResponse)paramObject;
        return JceUtil.equals(this.resultCode, localModifyGameCommentResponse.resultCode);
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
        // The current value is the fallback when tag 0 is absent.
        this.resultCode = paramJceInputStream.read(this.resultCode, 0, false);
    }

    public void writeTo(JceOutputStream paramJceOutputStream)
    {
        // Written unconditionally, including the default 0.
        paramJceOutputStream.write(this.resultCode, 0);
    }
}
