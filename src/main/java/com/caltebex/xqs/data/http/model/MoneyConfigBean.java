/*
 * Pairs an int id with an int money amount, stored as given with no bounds check.
 */
package com.caltebex.xqs.data.http.model;

public class MoneyConfigBean {
    private int id;
    private int money;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
