/*
 * One income entry with a nickName, a giftName, an int income and a ctime string. giftName is a
 * plain string with no Gift id beside it, so an entry cannot be joined back to a Gift record by
 * id.
 */
package com.caltebex.xqs.data.http.model;

public class IncomeDetailsGift {
    private String nickName;
    private String giftName;
    private int income;
    private String ctime;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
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
