/*
 * Holds a balance as a String, an int aisle and a list of Integer amounts. The list holds boxed
 * values, so a null element throws when unboxed to int, and the list is shared by reference with
 * whoever set it.
 */
package com.caltebex.xqs.data.http.model;

import java.util.List;

public class MoneyConfigBean2 {
    private String balance;
    private int aisle;
    private List<Integer> moneyList;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getAisle() {
        return aisle;
    }

    public void setAisle(int aisle) {
        this.aisle = aisle;
    }

    public List<Integer> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<Integer> moneyList) {
        this.moneyList = moneyList;
    }
}
