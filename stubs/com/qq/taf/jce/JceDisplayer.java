// Stand-in for the JCE serialisation library (com.qq.taf.jce): prints a struct's fields for logs.
package com.qq.taf.jce;

import java.util.Arrays;

public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    /** One line: the field's name, then its value; a nested struct prints its fields one level in. */
    public JceDisplayer display(Object value, String name) {
        for (int i = 0; i < level; i++) sb.append('\t');
        sb.append(name).append(": ");
        if (value instanceof JceStruct) {
            sb.append("{\n");
            ((JceStruct) value).display(sb, level + 1);
            for (int i = 0; i < level; i++) sb.append('\t');
            sb.append('}');
        } else {
            sb.append(text(value));
        }
        sb.append('\n');
        return this;
    }

    /** The value alone, followed by '|' when more fields follow. */
    public JceDisplayer displaySimple(Object value, boolean moreFollows) {
        if (value instanceof JceStruct) {
            sb.append('{');
            ((JceStruct) value).displaySimple(sb, level + 1);
            sb.append('}');
        } else {
            sb.append(text(value));
        }
        if (moreFollows) sb.append('|');
        return this;
    }

    private static String text(Object value) {
        return value instanceof byte[] ? Arrays.toString((byte[]) value) : String.valueOf(value);
    }
}
