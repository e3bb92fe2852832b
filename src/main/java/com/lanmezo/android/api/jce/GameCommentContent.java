/*
 * Moves an evaluation's text and post id to and from JCE streams at tags 0 and 1. GameCommentCard
 * writes it as its tag 3 and reads it back through its cache template.
 */
package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * The written part of an evaluation: its text and the id of the post that holds it.
 */
public final class GameCommentContent extends JceStruct {
    public String text = "";
    public String postId = "";

    public String getPostId() {
        return postId;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(text, "text");
        ds.display(postId, "postId");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.displaySimple(text, true);
        ds.displaySimple(postId, false);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GameCommentContent content = (GameCommentContent) o;
        // Two contents are equal when both the text and the post id match.
        return JceUtil.equals(text, content.text) && JceUtil.equals(postId, content.postId);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Each string is read from its own tag with require set to false, so an absent tag is not
        // an error.
        text = is.readString(0, false);
        postId = is.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Null strings are skipped on write, so a reader then finds that tag absent.
        if (text != null) {
            os.write(text, 0);
        }
        if (postId != null) {
            os.write(postId, 1);
        }
    }
}
