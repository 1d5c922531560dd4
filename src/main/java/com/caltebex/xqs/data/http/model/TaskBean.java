package com.caltebex.xqs.data.http.model;

import java.util.List;

/**
 * Wraps one list of TaskMsg entries; the list is null until set.
 */
public class TaskBean {
    private List<TaskMsg> list;

    public List<TaskMsg> getList() {
        return list;
    }

    public void setList(List<TaskMsg> list) {
        this.list = list;
    }
}
