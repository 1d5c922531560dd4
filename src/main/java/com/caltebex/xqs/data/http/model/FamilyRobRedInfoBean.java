/*
 * Pairs an rid with an int price; it shares the rid field name with FamilyRedLuckyBean and
 * FamilyRedListBean, but no link between them exists in these classes.
 */
package com.caltebex.xqs.data.http.model;

public class FamilyRobRedInfoBean {
    private int rid;
    private int price;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
