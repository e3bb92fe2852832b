/*
 * Describes one exposure or click event as 19 fields, each bound to a fixed JCE tag from 0 to 18
 * in the order readFrom and writeTo use. Both constructors start every field at the same defaults:
 * empty strings, except "-1" for subPosition and cardId, -1 for opObjType, 0 for actionType, false
 * for reportImmediately and null for recommend_id and extraData. The full constructor then
 * overwrites them all with its arguments. writeTo skips null objects but always writes the three
 * primitives, and readFrom treats every tag as optional, so encoded data may omit fields. equals
 * compares all 19 fields, and the getters and setters hand out each field by reference.
 */
package com.tencent.leaf.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class ExposureClickReportItem extends JceStruct implements Cloneable {
    /**
     * Type template for tag 10: it tells the reader to decode a byte array; only its type is used.
     */
    static byte[] cache_recommend_id;
    /**
     * Type template for tag 11: its single entry tells the reader that keys and values are
     * Strings.
     */
    static Map<String, String> cache_extraData;
    /**
     * Tag 6; a primitive, so it is written on every call and starts at 0.
     */
    public int actionType;
    public String cardId;
    public String commentID;
    public String contentID;
    /**
     * Tag 11; null by default and then left out by writeTo.
     */
    public Map<String, String> extraData;
    public String modelType;
    public String msgID;
    /**
     * Tag 13; starts at -1 rather than 0 and is written on every call.
     */
    public int opObjType;
    public String position;
    /**
     * Tag 10; null by default and skipped by writeTo until set.
     */
    public byte[] recommend_id;
    /**
     * Tag 9; a primitive, so it is always written, starting as false.
     */
    public boolean reportImmediately;
    public String scene;
    public String slot;
    public String sourceScene;
    public String sourceSlot;
    public String sourceType;
    public String status;
    public String subPosition;
    public String themeID;

    static {
        cache_recommend_id = new byte[1];
        cache_extraData = new HashMap();
        cache_extraData.put("", "");
    }

    public ExposureClickReportItem() {
        this.scene = "";
        this.slot = "";
        this.modelType = "";
        this.sourceScene = "";
        this.sourceType = "";
        this.sourceSlot = "";
        this.actionType = 0;
        this.contentID = "";
        this.themeID = "";
        this.reportImmediately = false;
        this.recommend_id = null;
        this.extraData = null;
        this.commentID = "";
        this.opObjType = -1;
        this.msgID = "";
        // subPosition and cardId start as the string "-1", unlike the other strings, which start
        // empty.
        this.subPosition = "-1";
        this.cardId = "-1";
        this.status = "";
        this.position = "";
    }

    public ExposureClickReportItem(String scene, String slot, String modelType, String sourceScene, String sourceType, String sourceSlot, int actionType, String contentID, String themeID, boolean reportImmediately, byte[] recommend_id, Map<String, String> extraData, String commentID, int opObjType, String msgID, String subPosition, String cardId, String status, String position) {
        // The defaults are assigned and then every one is overwritten below, so the object holds
        // exactly the arguments; a null argument stays null and writeTo omits that tag.
        this.scene = "";
        this.slot = "";
        this.modelType = "";
        this.sourceScene = "";
        this.sourceType = "";
        this.sourceSlot = "";
        this.actionType = 0;
        this.contentID = "";
        this.themeID = "";
        this.reportImmediately = false;
        this.recommend_id = null;
        this.extraData = null;
        this.commentID = "";
        this.opObjType = -1;
        this.msgID = "";
        this.subPosition = "-1";
        this.cardId = "-1";
        this.status = "";
        this.position = "";
        this.scene = scene;
        this.slot = slot;
        this.modelType = modelType;
        this.sourceScene = sourceScene;
        this.sourceType = sourceType;
        this.sourceSlot = sourceSlot;
        this.actionType = actionType;
        this.contentID = contentID;
        this.themeID = themeID;
        this.reportImmediately = reportImmediately;
        this.recommend_id = recommend_id;
        this.extraData = extraData;
        this.commentID = commentID;
        this.opObjType = opObjType;
        this.msgID = msgID;
        this.subPosition = subPosition;
        this.cardId = cardId;
        this.status = status;
        this.position = position;
    }

    public String className() {
        return "ExposureClickReportItem";
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // A refused clone yields null rather than an exception, so callers must check the
            // result.
            return null;
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
        // Lists every field under its own name in tag order; a new field must be added here as
        // well as in readFrom and writeTo.
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.scene, "scene");
        _ds.display(this.slot, "slot");
        _ds.display(this.modelType, "modelType");
        _ds.display(this.sourceScene, "sourceScene");
        _ds.display(this.sourceType, "sourceType");
        _ds.display(this.sourceSlot, "sourceSlot");
        _ds.display(this.actionType, "actionType");
        _ds.display(this.contentID, "contentID");
        _ds.display(this.themeID, "themeID");
        _ds.display(this.reportImmediately, "reportImmediately");
        _ds.display(this.recommend_id, "recommend_id");
        _ds.display(this.extraData, "extraData");
        _ds.display(this.commentID, "commentID");
        _ds.display(this.opObjType, "opObjType");
        _ds.display(this.msgID, "msgID");
        _ds.display(this.subPosition, "subPosition");
        _ds.display(this.cardId, "cardId");
        _ds.display(this.status, "status");
        _ds.display(this.position, "position");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // The separator flag is true for every field except position, the last one, so no
        // separator follows the final value.
        _ds.displaySimple(this.scene, true);
        _ds.displaySimple(this.slot, true);
        _ds.displaySimple(this.modelType, true);
        _ds.displaySimple(this.sourceScene, true);
        _ds.displaySimple(this.sourceType, true);
        _ds.displaySimple(this.sourceSlot, true);
        _ds.displaySimple(this.actionType, true);
        _ds.displaySimple(this.contentID, true);
        _ds.displaySimple(this.themeID, true);
        _ds.displaySimple(this.reportImmediately, true);
        _ds.displaySimple(this.recommend_id, true);
        _ds.displaySimple(this.extraData, true);
        _ds.displaySimple(this.commentID, true);
        _ds.displaySimple(this.opObjType, true);
        _ds.displaySimple(this.msgID, true);
        _ds.displaySimple(this.subPosition, true);
        _ds.displaySimple(this.cardId, true);
        _ds.displaySimple(this.status, true);
        _ds.displaySimple(this.position, false);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also returns false for null.
        if (!(o instanceof ExposureClickReportItem)) {
            return false;
        }
        ExposureClickReportItem exposureClickReportItem = (ExposureClickReportItem) o;
        // All 19 fields go through JceUtil.equals in tag order, and one mismatch makes the result
        // false; a new field must be added here too.
        return JceUtil.equals(this.scene, exposureClickReportItem.scene) && JceUtil.equals(this.slot, exposureClickReportItem.slot) && JceUtil.equals(this.modelType, exposureClickReportItem.modelType) && JceUtil.equals(this.sourceScene, exposureClickReportItem.sourceScene) && JceUtil.equals(this.sourceType, exposureClickReportItem.sourceType) && JceUtil.equals(this.sourceSlot, exposureClickReportItem.sourceSlot) && JceUtil.equals(this.actionType, exposureClickReportItem.actionType) && JceUtil.equals(this.contentID, exposureClickReportItem.contentID) && JceUtil.equals(this.themeID, exposureClickReportItem.themeID) && JceUtil.equals(this.reportImmediately, exposureClickReportItem.reportImmediately) && JceUtil.equals(this.recommend_id, exposureClickReportItem.recommend_id) && JceUtil.equals(this.extraData, exposureClickReportItem.extraData) && JceUtil.equals(this.commentID, exposureClickReportItem.commentID) && JceUtil.equals(this.opObjType, exposureClickReportItem.opObjType) && JceUtil.equals(this.msgID, exposureClickReportItem.msgID) && JceUtil.equals(this.subPosition, exposureClickReportItem.subPosition) && JceUtil.equals(this.cardId, exposureClickReportItem.cardId) && JceUtil.equals(this.status, exposureClickReportItem.status) && JceUtil.equals(this.position, exposureClickReportItem.position);
    }

    public String fullClassName() {
        return "com.tencent.nuclearcore.log.jce.ExposureClickReportItem";
    }

    public int getActionType() {
        return this.actionType;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCommentID() {
        return this.commentID;
    }

    public String getContentID() {
        return this.contentID;
    }

    /**
     * Returns the stored map itself, so a caller's changes show up in this item and in its next
     * writeTo.
     */
    public Map<String, String> getExtraData() {
        return this.extraData;
    }

    public String getModelType() {
        return this.modelType;
    }

    public String getMsgID() {
        return this.msgID;
    }

    /**
     * Gives -1 unless set or decoded from tag 13.
     */
    public int getOpObjType() {
        return this.opObjType;
    }

    public String getPosition() {
        return this.position;
    }

    /**
     * Returns the stored array itself, not a copy; it is null until set or decoded.
     */
    public byte[] getRecommend_id() {
        return this.recommend_id;
    }

    public boolean getReportImmediately() {
        return this.reportImmediately;
    }

    public String getScene() {
        return this.scene;
    }

    public String getSlot() {
        return this.slot;
    }

    public String getSourceScene() {
        return this.sourceScene;
    }

    public String getSourceSlot() {
        return this.sourceSlot;
    }

    public String getSourceType() {
        return this.sourceType;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSubPosition() {
        return this.subPosition;
    }

    public String getThemeID() {
        return this.themeID;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is read as optional; an absent string tag yields null, which writeTo later
        // skips.
        this.scene = _is.readString(0, false);
        this.slot = _is.readString(1, false);
        this.modelType = _is.readString(2, false);
        this.sourceScene = _is.readString(3, false);
        this.sourceType = _is.readString(4, false);
        this.sourceSlot = _is.readString(5, false);
        // For a primitive the current value is passed in and returned when the tag is absent, so a
        // missing tag 6 keeps 0 on a fresh object.
        this.actionType = _is.read(this.actionType, 6, false);
        this.contentID = _is.readString(7, false);
        this.themeID = _is.readString(8, false);
        // An absent tag 9 likewise keeps the current reportImmediately.
        this.reportImmediately = _is.read(this.reportImmediately, 9, false);
        // The cache templates only select the decoded type; the result is cast back to a byte
        // array here and to a map on the next line.
        this.recommend_id = (byte[]) _is.read(cache_recommend_id, 10, false);
        this.extraData = (Map) _is.read(cache_extraData, 11, false);
        this.commentID = _is.readString(12, false);
        // An absent tag 13 keeps the current opObjType, -1 on a fresh object.
        this.opObjType = _is.read(this.opObjType, 13, false);
        this.msgID = _is.readString(14, false);
        this.subPosition = _is.readString(15, false);
        this.cardId = _is.readString(16, false);
        this.status = _is.readString(17, false);
        this.position = _is.readString(18, false);
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * Stores the caller's map by reference; later changes to it are written by the next writeTo.
     */
    public void setExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setOpObjType(int opObjType) {
        this.opObjType = opObjType;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Stores the caller's array by reference; a null clears tag 10 from the next writeTo.
     */
    public void setRecommend_id(byte[] recommend_id) {
        this.recommend_id = recommend_id;
    }

    public void setReportImmediately(boolean reportImmediately) {
        this.reportImmediately = reportImmediately;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setSourceScene(String sourceScene) {
        this.sourceScene = sourceScene;
    }

    public void setSourceSlot(String sourceSlot) {
        this.sourceSlot = sourceSlot;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubPosition(String subPosition) {
        this.subPosition = subPosition;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags here must match readFrom, 0 for scene through 18 for position; renumbering one
        // breaks decoding of data written with the old numbers.
        if (this.scene != null) {
            // A null string is skipped, so the tag is absent in the output and a reader gets null
            // back through readString.
            _os.write(this.scene, 0);
        }
        if (this.slot != null) {
            _os.write(this.slot, 1);
        }
        if (this.modelType != null) {
            _os.write(this.modelType, 2);
        }
        if (this.sourceScene != null) {
            _os.write(this.sourceScene, 3);
        }
        if (this.sourceType != null) {
            _os.write(this.sourceType, 4);
        }
        if (this.sourceSlot != null) {
            _os.write(this.sourceSlot, 5);
        }
        // actionType, reportImmediately and opObjType are primitives and are written on every
        // call, with no null check.
        _os.write(this.actionType, 6);
        if (this.contentID != null) {
            _os.write(this.contentID, 7);
        }
        if (this.themeID != null) {
            _os.write(this.themeID, 8);
        }
        _os.write(this.reportImmediately, 9);
        if (this.recommend_id != null) {
            _os.write(this.recommend_id, 10);
        }
        // A null map is left out entirely, while an empty map is still written.
        if (this.extraData != null) {
            _os.write(this.extraData, 11);
        }
        if (this.commentID != null) {
            _os.write(this.commentID, 12);
        }
        _os.write(this.opObjType, 13);
        if (this.msgID != null) {
            _os.write(this.msgID, 14);
        }
        if (this.subPosition != null) {
            _os.write(this.subPosition, 15);
        }
        if (this.cardId != null) {
            _os.write(this.cardId, 16);
        }
        if (this.status != null) {
            _os.write(this.status, 17);
        }
        if (this.position != null) {
            _os.write(this.position, 18);
        }
    }
}
