/*
 * Wraps a single balance held as BigDecimal, so decimal amounts keep their exact digits.
 */
package com.caltebex.xqs.data.http.model;

import java.math.BigDecimal;

public class BalanceBean {
    private BigDecimal balance;

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
}
