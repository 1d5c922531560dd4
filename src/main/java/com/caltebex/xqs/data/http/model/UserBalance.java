/*
 * Holds two int diamond counts, diamonds and diamonds2, and a balance kept as a string.
 */
package com.caltebex.xqs.data.http.model;

public class UserBalance {
    private int diamonds;
    private int diamonds2;
    /**
     * balance is text, not a number, so any arithmetic on it needs parsing first.
     */
    private String balance;

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getDiamonds2() {
        return diamonds2;
    }

    public void setDiamonds2(int diamonds2) {
        this.diamonds2 = diamonds2;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
