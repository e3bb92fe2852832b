/*
 * Carries a push payload as one string-to-string map, encoded and decoded in the JCE tagged format
 * under tag 0. readFrom replaces data with whatever map the stream holds. writeTo emits the map
 * only when it is non-null, so a null map goes out as an absent field. display and displaySimple
 * render the same map for debugging.
 */
package com.lanmezo.android.push.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class PushMessage
        extends JceStruct
        implements Cloneable
{
    private static final boolean assertionsOff;
    /**
     * Type template for the reader: its single String-to-String entry tells JceInputStream which
     * key and value types to decode at tag 0.
     */
    static Map<String, String> defaultMap;
    public Map<String, String> data;

    static
    {
        assertionsOff = true;
        defaultMap = new HashMap();
        defaultMap.put("", "");
    }

    public PushMessage()
    {
        this.data = null;
    }

    @Override
    public Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // assertionsOff is set to true in the static block, so a refused clone raises no
            // AssertionError and null is returned.
            if (!assertionsOff) {
                throw new AssertionError();
            }
        }
        return copy;
    }

    @Override
    public void display(StringBuilder builder, int level)
    {
        new JceDisplayer(builder, level).display(this.data, "data");
    }

    @Override
    public void displaySimple(StringBuilder builder, int level)
    {
        new JceDisplayer(builder, level).displaySimple(this.data, false);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }
        PushMessage message = (PushMessage)o;
        return JceUtil.equals(this.data, message.data);
    }

    @Override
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

    @Override
    public void readFrom(JceInputStream stream)
    {
        // Tag 0 is read as optional, so a stream that lacks it raises no error.
        this.data = ((Map)stream.read(defaultMap, 0, false));
    }

    @Override
    public void writeTo(JceOutputStream stream)
    {
        if (this.data != null) {
            stream.write(this.data, 0);
        }
    }
}
