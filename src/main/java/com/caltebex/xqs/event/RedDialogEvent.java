package com.caltebex.xqs.event;

public class RedDialogEvent {
    private int amount;
    private String content;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
