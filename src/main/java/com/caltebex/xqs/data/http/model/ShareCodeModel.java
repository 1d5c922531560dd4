/*
 * Carries a single string, code, which stays null until set.
 */
package com.caltebex.xqs.data.http.model;

public class ShareCodeModel {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
