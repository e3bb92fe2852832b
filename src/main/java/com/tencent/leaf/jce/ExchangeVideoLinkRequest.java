package com.tencent.leaf.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Requests a video link for a topic, encoding topicId as an optional JCE string at tag 0; writeTo
 * leaves it out when null.
 */
public final class ExchangeVideoLinkRequest extends JceStruct {

    public String topicId;

    public ExchangeVideoLinkRequest() {
        this.topicId = "";
    }

    public ExchangeVideoLinkRequest(String topicId) {
        this.topicId = "";
        this.topicId = topicId;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // An absent tag 0 yields null, not the empty default.
        this.topicId = jceInputStream.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.topicId != null) {
            jceOutputStream.write(this.topicId, 0);
        }
    }
}
