/*
 * Wraps one ExposureClickReportItem together with a long time as a JCE struct, with the item under
 * tag 0 and time under tag 1. writeTo omits a null item but always writes time. readFrom reads
 * both tags as optional and decodes the item through the shared cache_reportItem template. equals
 * compares the item and time with JceUtil, and the getters and setters reach the two fields
 * directly.
 */
package com.tencent.leaf.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ExposureClickReport extends JceStruct implements Cloneable {
    /**
     * Template handed to the reader so it knows tag 0 holds an ExposureClickReportItem; it is
     * built once in the static block at the end of the class.
     */
    static ExposureClickReportItem cache_reportItem;
    public ExposureClickReportItem reportItem;
    public long time;

    public ExposureClickReport() {
        this.reportItem = null;
        this.time = 0L;
    }

    public ExposureClickReport(ExposureClickReportItem reportItem, long time) {
        // Defaults are assigned first and then replaced by both arguments, so a null item stays
        // null and writeTo skips it.
        this.reportItem = null;
        this.time = 0L;
        this.reportItem = reportItem;
        this.time = time;
    }

    public String className() {
        return "ExposureClickReport";
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.reportItem, "reportItem");
        _ds.display(this.time, "time");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // time is the last field, so it alone gets false for the separator flag.
        _ds.displaySimple(this.reportItem, true);
        _ds.displaySimple(this.time, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExposureClickReport)) {
            return false;
        }
        ExposureClickReport exposureClickReport = (ExposureClickReport) o;
        return JceUtil.equals(this.reportItem, exposureClickReport.reportItem) && JceUtil.equals(this.time, exposureClickReport.time);
    }

    public String fullClassName() {
        return "com.tencent.nuclearcore.log.jce.ExposureClickReport";
    }

    public ExposureClickReportItem getReportItem() {
        return this.reportItem;
    }

    public long getTime() {
        return this.time;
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
        this.reportItem = (ExposureClickReportItem) _is.read(cache_reportItem, 0, false);
        // If tag 1 is absent the current time is returned, so a fresh object keeps 0.
        this.time = _is.read(this.time, 1, false);
    }

    public void setReportItem(ExposureClickReportItem reportItem) {
        this.reportItem = reportItem;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.reportItem != null) {
            _os.write(this.reportItem, 0);
        }
        // time is a primitive and is written on every call, even when it is 0.
        _os.write(this.time, 1);
    }

    static {
        cache_reportItem = new ExposureClickReportItem();
    }
}
