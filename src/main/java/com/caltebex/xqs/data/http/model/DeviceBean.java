/*
 * Holds two device identifier strings, devId and unionDevId, each set separately, so either may be
 * null while the other is filled.
 */
package com.caltebex.xqs.data.http.model;

public class DeviceBean {
    private String devId;
    private String unionDevId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUnionDevId() {
        return unionDevId;
    }

    public void setUnionDevId(String unionDevId) {
        this.unionDevId = unionDevId;
    }
}
