package com.selbeTix.cloudRead.read.clickwatch.entity;

import com.selbeTix.cloudRead.read.clickread.entity.RecordAndRecommendResponse;

/**
 * Answer of /yd/pointView, filled by field name from JSON: the remaining click-watch days and the
 * last course watched.
 */
public class ClickWatchRecordResponse {

    /**
     * Remaining click-watch days, a whole number as text.
     */
    private String expiration_date;
    /**
     * Filled into PointRecord through the keys it inherits from PoingReadingLog.
     */
    private PointRecord point_record;

    /**
     * Text, so reading it as a number needs a parse, and text that is not a whole number makes
     * that parse throw.
     */
    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public PointRecord getPoint_record() {
        return point_record;
    }

    public void setPoint_record(PointRecord point_record) {
        this.point_record = point_record;
    }

    /**
     * The last course watched, with the same fields as /yd/btView's last-read book.
     */
    public static class PointRecord extends RecordAndRecommendResponse.PoingReadingLog {
    }
}
