/*
 * Holds avatar, nickname and amount, all as strings.
 */
package com.caltebex.xqs.data.http.model;

public class WithdrawalsDynamicModel {
    private String avatar;
    /**
     * Spelled nickname in lowercase, unlike nickName in the other beans; mapping by field name
     * expects this exact key.
     */
    private String nickname;
    /**
     * amount is text, not a number.
     */
    private String amount;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
