/*
 * Pairs a path string with an int duration; this class sets no unit for duration.
 */
package com.caltebex.xqs.data.model;

public class RecordBean {
    private String path;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
