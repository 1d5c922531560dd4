/*
 * Wraps a single int logId, 0 until setLogId is called.
 */
package com.caltebex.xqs.data.http.model;

public class GifBean {
    private int logId;

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }
}
