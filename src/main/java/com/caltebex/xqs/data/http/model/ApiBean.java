/*
 * Generic envelope for a server answer: a numeric code, a message and a typed data payload, with
 * CODE_SUCCESS marking the one code treated as success.
 */
package com.caltebex.xqs.data.http.model;

public class ApiBean<M> {
    /**
     * Only this code counts as success; HttpCallBack passes any other code to onError together
     * with the message.
     */
    public static final int CODE_SUCCESS = 0;

    private int code;
    private String message;
    private M data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public M getData() {
        return data;
    }

    public void setData(M data) {
        this.data = data;
    }
}
