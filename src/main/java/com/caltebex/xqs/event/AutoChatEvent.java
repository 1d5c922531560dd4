/*
 * Reports auto-greeting progress: number counts users reported so far, and stop becomes true once
 * the run has ended.
 */
package com.caltebex.xqs.event;

public class AutoChatEvent {
    private boolean stop;
    private int number;

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
