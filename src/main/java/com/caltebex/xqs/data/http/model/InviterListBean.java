/*
 * One page of results, totalPage plus a list of UserInfo objects, set separately, so list size and
 * totalPage are never checked against each other.
 */
package com.caltebex.xqs.data.http.model;

import java.util.List;

public class InviterListBean {
    private int totalPage;
    private List<UserInfo> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<UserInfo> getList() {
        return list;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
    }
}
