/*
 * Carries one string payload for a dialog, both settable and readable.
 */
package com.caltebex.xqs.event;

public class DialogEvent {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
