// Stand-in for the JCE serialisation library (com.qq.taf.jce), which no registry serves: a small
// tag-and-value encoding of this project's own (JceOutputStream), not the maker's wire format.
package com.qq.taf.jce;

import java.io.Serializable;

/** A message that writes its fields to, and reads them from, tagged values. */
public abstract class JceStruct implements Serializable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /** Appends one line per field, with its name; each struct prints its own fields. */
    public void display(StringBuilder sb, int level) {
    }

    /** Appends the field values alone, separated by '|'. */
    public void displaySimple(StringBuilder sb, int level) {
    }
}
