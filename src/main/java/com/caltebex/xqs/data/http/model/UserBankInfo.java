/*
 * Carries one string, alipayAccount, which is null until it is set.
 */
package com.caltebex.xqs.data.http.model;

public class UserBankInfo {
    private String alipayAccount;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }
}
