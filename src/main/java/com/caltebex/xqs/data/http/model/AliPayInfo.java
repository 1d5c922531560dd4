/*
 * Plain holder for two strings, certifyId and certifyUrl, set and read through paired getters and
 * setters.
 */
package com.caltebex.xqs.data.http.model;

public class AliPayInfo {
    private String certifyId;
    private String certifyUrl;

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    public String getCertifyUrl() {
        return certifyUrl;
    }

    public void setCertifyUrl(String certifyUrl) {
        this.certifyUrl = certifyUrl;
    }
}
