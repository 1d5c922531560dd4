/*
 * Holds an rid with a totalPrice, a splitNum and a remark. Nothing here divides totalPrice by
 * splitNum or requires splitNum above 0; totalPrice 100 with splitNum 0 is stored as given, so any
 * per-share figure, and its zero guard, belongs to the caller.
 */
package com.caltebex.xqs.data.http.model;

public class FamilyRedLuckyBean {
    private int rid;
    private int totalPrice;
    private int splitNum;
    private String remark;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getSplitNum() {
        return splitNum;
    }

    public void setSplitNum(int splitNum) {
        this.splitNum = splitNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
