/*
 * Wraps one GameCommentCard as a JCE struct for a request that modifies an existing game comment;
 * its layout matches AddGameCommentRequest field for field. The card travels at tag 0 in both
 * writeTo and readFrom, and a null card is left out when writing.
 */
package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ModifyGameCommentRequest extends JceStruct
    implements Cloneable
{
    private static final boolean assertionsDisabled;
    /**
     * One card built in the static block and shared by all instances; readFrom passes it to the
     * stream as the template for tag 0.
     */
    static GameCommentCard defaultCard;
    public GameCommentCard detail;

    static
    {
        assertionsDisabled = true;
        defaultCard = new GameCommentCard();
    }

    public ModifyGameCommentRequest()
    {
        this.detail = null;
    }

    public ModifyGameCommentRequest(GameCommentCard detail)
    {
        this.detail = detail;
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
        new JceDisplayer(sb, level).display(this.detail, "detail");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        new JceDisplayer(sb, level).displaySimple(this.detail, false);
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        ModifyGameCommentRequest other = (ModifyGameCommentRequest)o;
        return JceUtil.equals(this.detail, other.detail);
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
        // Tag 0 is read as optional, matching writeTo, which omits the tag entirely when detail is
        // null.
        this.detail = (GameCommentCard)is.read(defaultCard, 0, false);
    }

    public void writeTo(JceOutputStream os)
    {
        if (this.detail != null)
            os.write(this.detail, 0);
    }
}
