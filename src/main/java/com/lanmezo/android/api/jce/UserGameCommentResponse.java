package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Response with resultCode at tag 0 and an optional GameCommentCard at tag 1; both sides must keep
 * these tags.
 */
public final class UserGameCommentResponse extends JceStruct
    implements Cloneable
{
    private static final boolean assertionsDisabled;
    static GameCommentCard defaultCard;
    public GameCommentCard detail;
    public int resultCode;

    static
    {
        assertionsDisabled = true;
        // Shared template handed to the stream when reading tag 1.
        defaultCard = new GameCommentCard();
    }

    public UserGameCommentResponse()
    {
        this.resultCode = 0;
        this.detail = null;
    }

    public Object clone()
    {
        try
        {
            // Shallow copy that shares detail; returns null on the catch path since
            // assertionsDisabled is always true.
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
        // resultCode is labelled iRet in the output.
        localJceDisplayer.display(this.resultCode, "iRet");
        localJceDisplayer.display(this.detail, "detail");
    }

    public void displaySimple(StringBuilder paramStringBuilder, int paramInt)
    {
        JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
        // The flag is true for every field except the last.
        localJceDisplayer.displaySimple(this.resultCode, true);
        localJceDisplayer.displaySimple(this.detail, false);
    }

    public boolean equals(Object paramObject)
    {
        if (paramObject == null)
            return false;
        UserGameCommentResponse localUserGameCommentResponse = (UserGameCommentResponse)paramObject;
        return JceUtil.equals(this.resultCode, localUserGameCommentResponse.resultCode) && JceUtil.equals(this.detail, localUserGameCommentResponse.detail);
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
        // Fields are read in tag order; the current resultCode is the fallback when tag 0 is
        // absent.
        this.resultCode = paramJceInputStream.read(this.resultCode, 0, false);
        this.detail = ((GameCommentCard)paramJceInputStream.read(defaultCard, 1, false));
    }

    public void writeTo(JceOutputStream paramJceOutputStream)
    {
        paramJceOutputStream.write(this.resultCode, 0);
        // resultCode is always written; a null detail leaves tag 1 out.
        if (this.detail != null)
            paramJceOutputStream.write(this.detail, 1);
    }
}
