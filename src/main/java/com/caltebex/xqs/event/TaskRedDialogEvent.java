/*
 * Same shape as RedDialogEvent: an int amount plus content text, read-only.
 */
package com.caltebex.xqs.event;

public class TaskRedDialogEvent {
    private int amount;
    private String content;

    public int getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }
}
