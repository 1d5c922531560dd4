/*
 * Holds a tag string and an int start; Serializable, so instances can be placed in a Bundle.
 */
package com.caltebex.xqs.data.http.model;

import java.io.Serializable;

public class CallCommentTag implements Serializable {
    private int start;
    private String tag;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
