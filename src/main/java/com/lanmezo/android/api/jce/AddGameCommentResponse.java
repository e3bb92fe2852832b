package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Response with resultCode at tag 0 and commentId at tag 1; both sides must keep these tags.
 */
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
        // Defaults to an empty string, so writeTo emits tag 1 unless commentId is later set to
        // null.
        this.commentId = "";
    }

    public Object clone()
    {
        try
        {
            // Shallow copy; the catch path returns null because assertionsDisabled is always true.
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
        JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
        // The result code is logged under the label iRet, not its field name.
        localJceDisplayer.display(this.resultCode, "iRet");
        localJceDisplayer.display(this.commentId, "commentId");
    }

    public void displaySimple(StringBuilder paramStringBuilder, int paramInt)
    {
        JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
        // The flag is true for every field except the last.
        localJceDisplayer.displaySimple(this.resultCode, true);
        localJceDisplayer.displaySimple(this.commentId, false);
    }

    public boolean equals(Object paramObject)
    {
        if (paramObject == null)
            return false;
        AddGameCommentResponse localAddGameCommentResponse = (AddGameCommentResponse)paramObject;
        return JceUtil.equals(this.resultCode, localAddGameCommentResponse.resultCode) && JceUtil.equals(this.commentId, localAddGameCommentResponse.commentId);
    }

    public int hashCode()
    {
        try
        {
            // Every instance hashes to 0 and prints a stack trace on each call.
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
        // The current value is passed as the fallback when tag 0 is absent.
        this.resultCode = paramJceInputStream.read(this.resultCode, 0, false);
        this.commentId = paramJceInputStream.readString(1, false);
    }

    public void writeTo(JceOutputStream paramJceOutputStream)
    {
        // resultCode is always written, even when it is 0.
        paramJceOutputStream.write(this.resultCode, 0);
        if (this.commentId != null)
            paramJceOutputStream.write(this.commentId, 1);
    }
}
