/*
 * Same shape as Page<RewardBean>: a totalPage count plus the list of RewardBean rows, each unset
 * until filled.
 */
package com.caltebex.xqs.data.http.model;

import java.util.List;

public class RewardListBean {
    private int totalPage;
    private List<RewardBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<RewardBean> getList() {
        return list;
    }

    public void setList(List<RewardBean> list) {
        this.list = list;
    }
}
