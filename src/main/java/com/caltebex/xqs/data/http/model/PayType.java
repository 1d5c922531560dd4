/*
 * Holds two int settings, wxPay and aliPay, and the string wxPayAppId. The ints accept any value
 * and default to 0; the string defaults to null.
 */
package com.caltebex.xqs.data.http.model;

public class PayType {
    private int wxPay;
    private int aliPay;
    private String wxPayAppId;

    public int getWxPay() {
        return wxPay;
    }

    public void setWxPay(int wxPay) {
        this.wxPay = wxPay;
    }

    public int getAliPay() {
        return aliPay;
    }

    public void setAliPay(int aliPay) {
        this.aliPay = aliPay;
    }

    public String getWxPayAppId() {
        return wxPayAppId;
    }

    public void setWxPayAppId(String wxPayAppId) {
        this.wxPayAppId = wxPayAppId;
    }
}
