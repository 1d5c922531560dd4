/*
 * Pairs a statDay string with an int income; the day stays text and is not parsed here.
 */
package com.caltebex.xqs.data.http.model;

public class UserIncome {
    private String statDay;
    private int income;

    public String getStatDay() {
        return statDay;
    }

    public void setStatDay(String statDay) {
        this.statDay = statDay;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }
}
