/*
 * Holds one payment line: a title, price and diamonds as ints, and ctime as a string. The ints
 * take any whole number with no unit or range check, and ctime is kept as text, not parsed.
 */
package com.caltebex.xqs.data.http.model;

public class PayDetail {
    private String title;
    private int price;
    private int diamonds;
    private String ctime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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
