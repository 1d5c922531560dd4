/*
 * Despite the name, holds one entry, not a list: a user's userId, nickName and headImgUrl plus an
 * int amount. Several of these need an outer list to hold them, and amount reads 0 when never set.
 */
package com.caltebex.xqs.data.http.model;

public class ShouHuList {
    private String userId;
    private String nickName;
    private String headImgUrl;
    private int amount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
