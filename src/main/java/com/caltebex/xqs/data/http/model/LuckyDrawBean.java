/*
 * Wraps one name string, null until setName is called.
 */
package com.caltebex.xqs.data.http.model;

public class LuckyDrawBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
