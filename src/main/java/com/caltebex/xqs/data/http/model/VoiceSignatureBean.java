/*
 * Wraps a list of strings; the list is null until set.
 */
package com.caltebex.xqs.data.http.model;

import java.util.List;

public class VoiceSignatureBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
