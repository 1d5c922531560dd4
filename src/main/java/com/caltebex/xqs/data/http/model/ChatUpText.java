/*
 * Holds a single text string, null until setText is called.
 */
package com.caltebex.xqs.data.http.model;

public class ChatUpText {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
