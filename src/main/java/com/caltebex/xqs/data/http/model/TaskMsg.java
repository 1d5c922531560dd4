/*
 * Pairs an int status with a msg string; status defaults to 0 and msg to null.
 */
package com.caltebex.xqs.data.http.model;

public class TaskMsg {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
