/*
 * Income entry holding a remark, an int income and a ctime string; remark takes the place of the
 * nickName in the other IncomeDetails classes, and no supertype joins them.
 */
package com.caltebex.xqs.data.http.model;

public class IncomeDetailsRed {
    private String remark;
    private int income;
    private String ctime;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
