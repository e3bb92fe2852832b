/*
 * Carries one GameCommentCard as a JCE struct for adding a game comment. writeTo and readFrom both
 * put the card at tag 0, so the two methods must keep the same tag. A null card is left out when
 * writing, and readFrom reads the tag as optional. display and displaySimple render the same
 * single field.
 */
package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AddGameCommentRequest extends JceStruct implements Cloneable
{
    private static final boolean assertionsDisabled;
    /**
     * One card built in the static block and shared by every instance of the class; readFrom
     * passes it to the stream as the template for the struct at tag 0.
     */
    static GameCommentCard defaultCard;
    public GameCommentCard detail;

    static 
    {
        assertionsDisabled = true;
        defaultCard = new GameCommentCard();
    }

    public AddGameCommentRequest()
    {
        this.detail = null;
    }

    public AddGameCommentRequest(GameCommentCard detail)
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
        AddGameCommentRequest other = (AddGameCommentRequest)o;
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
        this.detail = (GameCommentCard)is.read(defaultCard, 0, false);
    }

    public void writeTo(JceOutputStream os)
    {
        // Skipping a null card leaves tag 0 out of the output, which readFrom accepts because it
        // reads that tag as optional.
        if (this.detail != null)
            os.write(this.detail, 0);
    }
}
