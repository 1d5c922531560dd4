/*
 * Holds a name, a label and a showPrice; showPrice is a String rather than a number, so arithmetic
 * on it needs parsing, which this class does not do.
 */
package com.caltebex.xqs.data.http.model;

public class LuckDrawInfoBean {
    private String name;
    private String label;
    private String showPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }
}
