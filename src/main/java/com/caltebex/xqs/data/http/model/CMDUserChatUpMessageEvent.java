/*
 * Pairs a list of users with one text string. UserInfo here has no import, so it resolves in this
 * package, not the database entity in data.db.
 */
package com.caltebex.xqs.data.http.model;

import java.util.List;

public class CMDUserChatUpMessageEvent {
    private List<UserInfo> userList;
    private String txt;

    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
