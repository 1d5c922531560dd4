/*
 * Holds an int canJoin flag and a tip string for showing to the user, with no logic beyond getters
 * and setters.
 */
package com.caltebex.xqs.data.http.model;

public class CanJoinFamilyBean {
    private int canJoin;
    private String tip;

    public int getCanJoin() {
        return canJoin;
    }

    public void setCanJoin(int canJoin) {
        this.canJoin = canJoin;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
