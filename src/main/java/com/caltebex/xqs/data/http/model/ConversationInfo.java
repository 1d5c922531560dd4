/*
 * Pairs a long expTime with a string tag1; expTime is stored as given, with no unit and no clock
 * comparison in this class.
 */
package com.caltebex.xqs.data.http.model;

public class ConversationInfo {
    private long expTime;
    private String tag1;

    public long getExpTime() {
        return expTime;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }
}
