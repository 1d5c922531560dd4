/*
 * Records a gift entry as three ints, logId, giftId and count; count is stored as given, so zero
 * or negative values pass through unchanged.
 */
package com.caltebex.xqs.data.http.model;

public class FamilyGiftBean {
    private int logId;
    private int giftId;
    private int count;

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
