/*
 * Holds three independent int thresholds, condit, boyCondit and girlCondit; nothing links them, so
 * boyCondit and girlCondit are not derived from condit, and each defaults to 0.
 */
package com.caltebex.xqs.data.http.model;

public class FamilyConditionBean {
    private int condit;
    private int boyCondit;
    private int girlCondit;

    public int getCondit() {
        return condit;
    }

    public void setCondit(int condit) {
        this.condit = condit;
    }

    public int getBoyCondit() {
        return boyCondit;
    }

    public void setBoyCondit(int boyCondit) {
        this.boyCondit = boyCondit;
    }

    public int getGirlCondit() {
        return girlCondit;
    }

    public void setGirlCondit(int girlCondit) {
        this.girlCondit = girlCondit;
    }
}
