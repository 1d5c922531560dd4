/*
 * Wraps a list of user id strings, stored and returned by reference without copying.
 */
package com.caltebex.xqs.data.http.model;

import java.util.List;

public class CloseFriendBean {
    private List<String> userIds;

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
