/*
 * One income entry with a nickName, an int duration, an int income and a ctime string. income is
 * its own field, not computed from duration; duration 60 with income 0 is a valid state here, and
 * no unit for duration is fixed in this class.
 */
package com.caltebex.xqs.data.http.model;

public class IncomeDetailsCall {
    private String nickName;
    private int duration;
    private int income;
    private String ctime;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
