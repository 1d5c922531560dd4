/*
 * Carries one int count, number, which reads 0 until it is set.
 */
package com.caltebex.xqs.data.http.model;

public class NoReplyFriendBean {
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
