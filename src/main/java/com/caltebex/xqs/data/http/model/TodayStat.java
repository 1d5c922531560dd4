/*
 * Carries one int, unsettledCrystal, which reads 0 until it is set.
 */
package com.caltebex.xqs.data.http.model;

public class TodayStat {
    private int unsettledCrystal;

    public int getUnsettledCrystal() {
        return unsettledCrystal;
    }

    public void setUnsettledCrystal(int unsettledCrystal) {
        this.unsettledCrystal = unsettledCrystal;
    }
}
