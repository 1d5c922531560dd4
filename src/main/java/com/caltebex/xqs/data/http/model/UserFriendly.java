/*
 * Carries one int, friendly, which reads 0 until it is set.
 */
package com.caltebex.xqs.data.http.model;

public class UserFriendly {
    private int friendly;

    public int getFriendly() {
        return friendly;
    }

    public void setFriendly(int friendly) {
        this.friendly = friendly;
    }
}
