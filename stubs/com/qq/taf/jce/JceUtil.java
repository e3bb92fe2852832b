// Stand-in for the JCE serialisation library (com.qq.taf.jce): field comparison for equals().
package com.qq.taf.jce;

import java.util.Objects;

public final class JceUtil {
    private JceUtil() {
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    /** Arrays compare by content. */
    public static boolean equals(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }
}
