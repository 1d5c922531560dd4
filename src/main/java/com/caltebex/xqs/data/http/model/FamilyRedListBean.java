/*
 * Holds an int rid, a remark string and an int status; status is a bare int with no named values
 * here, so its meaning rests on whoever sets it.
 */
package com.caltebex.xqs.data.http.model;

public class FamilyRedListBean {
    private int rid;
    private String remark;
    private int status;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
