/*
 * Carries a share reply in JCE form: readFrom and writeTo use tag 0 for the result code and tag 1
 * for the share count, and display prints them under the labels iRet and shareNum.
 */
package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The answer to a share of a post: the result code (0 is success) and the post's shares so far.
 */
public final class AddShareNumResponse extends JceStruct {
    public int resultCode;
    public int shareNum;

    public AddShareNumResponse() {
    }

    public AddShareNumResponse(int resultCode, int shareNum) {
        this.resultCode = resultCode;
        this.shareNum = shareNum;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(resultCode, "iRet");
        ds.display(shareNum, "shareNum");
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Both tags are read as optional, so a reply that lacks one keeps the field's current
        // value, which is 0 for a fresh instance.
        resultCode = is.read(resultCode, 0, false);
        shareNum = is.read(shareNum, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(resultCode, 0);
        os.write(shareNum, 1);
    }
}
