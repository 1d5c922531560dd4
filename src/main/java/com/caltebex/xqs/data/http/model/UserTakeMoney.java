/*
 * Holds one entry with an int optMoney, an int status and ctime as text. The ints take any value
 * and default to 0.
 */
package com.caltebex.xqs.data.http.model;

public class UserTakeMoney {
    private int optMoney;
    private int status;
    private String ctime;

    public int getOptMoney() {
        return optMoney;
    }

    public void setOptMoney(int optMoney) {
        this.optMoney = optMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
