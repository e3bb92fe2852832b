package com.tencent.leaf.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Holds a reply's int ret at tag 0 and its videoLink string at tag 1 in the JCE tagged format; ret
 * is always written, while a null videoLink is left out.
 */
public final class ExchangeVideoLinkResponse extends JceStruct {

    public int ret;
    public String videoLink;

    public ExchangeVideoLinkResponse() {
        this.ret = 0;
        this.videoLink = "";
    }

    public ExchangeVideoLinkResponse(int ret, String videoLink) {
        this.ret = 0;
        this.videoLink = "";
        this.ret = ret;
        this.videoLink = videoLink;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // An absent tag 0 returns the current ret, while an absent tag 1 sets videoLink to null.
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.videoLink = jceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.videoLink != null) {
            jceOutputStream.write(this.videoLink, 1);
        }
    }
}
