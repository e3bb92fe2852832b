/*
 * Holds only the result code of a modify-comment call, encoded as a JCE int at tag 0. A new
 * instance starts at 0, and both display methods print that one value, labelled iRet in display.
 */
package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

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
        new JceDisplayer(sb, level).display(this.resultCode, "iRet");
    }

    public void displaySimple(StringBuilder sb, int level)
    {
        // The separator flag is false because the code is the only field.
        new JceDisplayer(sb, level).displaySimple(this.resultCode, false);
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        ModifyGameCommentResponse other = (ModifyGameCommentResponse)o;
        return JceUtil.equals(this.resultCode, other.resultCode);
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
        // The current value is the fallback, so if tag 0 is absent the code stays as it was, 0 for
        // a fresh instance.
        this.resultCode = is.read(this.resultCode, 0, false);
    }

    public void writeTo(JceOutputStream os)
    {
        // The int is written unconditionally, so every encoded response carries tag 0.
        os.write(this.resultCode, 0);
    }
}
