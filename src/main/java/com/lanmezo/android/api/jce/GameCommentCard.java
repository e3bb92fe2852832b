/*
 * Moves one evaluation to and from JCE streams, with appId, score, subScores and content at tags 0
 * to 3. readFrom, writeTo, display and displaySimple all walk the fields in that order. The static
 * cache values act as type templates when the list and the nested content are read.
 */
package com.lanmezo.android.api.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * One user's evaluation of a game: the score (ten times the shown value), six sub-scores, the comment
 * and the game's id.
 */
public final class GameCommentCard extends JceStruct {
    /**
     * The one element tells the reader that the list holds Integers.
     */
    static ArrayList<Integer> cache_subScores = new ArrayList<>();
    static GameCommentContent cache_content = new GameCommentContent();

    static {
        cache_subScores.add(0);
    }

    public long appId;
    /**
     * Ten times the shown score, as ScoreChangeListener displays it: progress 85 is shown as 8.5.
     */
    public int score;
    public ArrayList<Integer> subScores;
    public GameCommentContent content;

    public int getScore() {
        return score;
    }

    public GameCommentContent getContent() {
        return content;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(appId, "appId");
        ds.display(score, "score");
        ds.display(subScores, "subScores");
        ds.display(content, "content");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.displaySimple(appId, true);
        ds.displaySimple(score, true);
        ds.displaySimple(subScores, true);
        ds.displaySimple(content, false);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GameCommentCard card = (GameCommentCard) o;
        return JceUtil.equals(appId, card.appId) && JceUtil.equals(score, card.score)
                && JceUtil.equals(subScores, card.subScores) && JceUtil.equals(content, card.content);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        appId = is.read(appId, 0, false);
        score = is.read(score, 1, false);
        subScores = (ArrayList<Integer>) is.read((Object) cache_subScores, 2, false);
        content = (GameCommentContent) is.read(cache_content, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(appId, 0);
        os.write(score, 1);
        // A null list or content is left out of the stream rather than written, while appId and
        // score are always written.
        if (subScores != null) {
            os.write(subScores, 2);
        }
        if (content != null) {
            os.write(content, 3);
        }
    }
}
