/*
 * Encodes the message as a Jce struct with title, text and time under tags 0, 1 and 2; readFrom
 * and writeTo must use the same tags, and display writes the fields out readably.
 */
package com.tencent.leaf.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One message of the message center: its title, its text and when it was sent (ms since 1970).
 */
public final class DyDataModel extends JceStruct {
    public String title = "";
    public String text = "";
    public long time;

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(title, "title");
        ds.display(text, "text");
        ds.display(time, "time");
    }

    @Override
    public void readFrom(JceInputStream is) {
        title = is.readString(0, false);
        text = is.readString(1, false);
        time = is.read(time, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // A null string is skipped, so a reader finds tag 0 or 1 absent.
        if (title != null) {
            os.write(title, 0);
        }
        if (text != null) {
            os.write(text, 1);
        }
        os.write(time, 2);
    }
}
