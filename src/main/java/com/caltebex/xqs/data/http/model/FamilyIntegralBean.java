/*
 * Wraps a single int integral value, 0 until setIntegral is called.
 */
package com.caltebex.xqs.data.http.model;

public class FamilyIntegralBean {
    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
