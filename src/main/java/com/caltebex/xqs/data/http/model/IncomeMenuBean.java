/*
 * Holds an entry with a title, a url and an int mark; mark is a bare int whose values are not
 * defined here and defaults to 0.
 */
package com.caltebex.xqs.data.http.model;

public class IncomeMenuBean {
    private String title;
    private String url;
    private int mark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
