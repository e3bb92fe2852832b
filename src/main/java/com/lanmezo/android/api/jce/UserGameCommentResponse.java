/*
 * Carries a result code at tag 0 and an optional GameCommentCard at tag 1 as a JCE struct. writeTo
 * and readFrom use the same tags in the same order. The card is null until it is read or assigned,
 * so callers must handle a reply with no card. display prints both fields, naming the code iRet.
 */
package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserGameCommentResponse extends JceStruct
    implements Cloneable
{
    private static final boolean assertionsDisabled;
    /**
     * Shared template card, built once in the static block, that readFrom hands to the stream for
     * tag 1.
     */
    static GameCommentCard defaultCard;
    public GameCommentCard detail;
    public int resultCode;

    static
    {
        assertionsDisabled = true;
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
        ds.display(this.resultCode, "iRet");
        ds.display(this.detail, "detail");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer ds = new JceDisplayer(sb, level);
        // True after the code and false after the card, so a separator falls only between the two
        // values.
        ds.displaySimple(this.resultCode, true);
        ds.displaySimple(this.detail, false);
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        UserGameCommentResponse other = (UserGameCommentResponse)o;
        return JceUtil.equals(this.resultCode, other.resultCode) && JceUtil.equals(this.detail, other.detail);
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
        // Fields are read in the same ascending tag order writeTo writes them; a missing tag 0
        // keeps the current code.
        this.resultCode = is.read(this.resultCode, 0, false);
        this.detail = (GameCommentCard)is.read(defaultCard, 1, false);
    }

    public void writeTo(JceOutputStream os)
    {
        os.write(this.resultCode, 0);
        // When detail is null tag 1 is omitted and only the code is sent.
        if (this.detail != null)
            os.write(this.detail, 1);
    }
}
