/*
 * Generic page of results: one list of T plus a totalPage count, both unset (null list, 0 pages)
 * until filled.
 */
package com.caltebex.xqs.data.http.model;

import java.util.List;

public class Page<T> {
    private int totalPage;
    private List<T> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
