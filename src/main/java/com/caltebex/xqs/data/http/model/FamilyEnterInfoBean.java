/*
 * Holds one content string, null until setContent is called, with no formatting applied.
 */
package com.caltebex.xqs.data.http.model;

public class FamilyEnterInfoBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
