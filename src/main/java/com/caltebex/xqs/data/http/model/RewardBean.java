/*
 * Holds one reward entry: a title, an int diamonds amount and ctime as text; unlike PayDetail it
 * has no price field.
 */
package com.caltebex.xqs.data.http.model;

public class RewardBean {
    private String title;
    private int diamonds;
    private String ctime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
