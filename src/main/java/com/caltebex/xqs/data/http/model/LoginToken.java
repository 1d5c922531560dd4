/*
 * Bundles a token string, a rongToken string and a UserInfo object; the UserInfo is held by
 * reference, so changes made through getUserInfo are seen by every holder of this LoginToken.
 */
package com.caltebex.xqs.data.http.model;

public class LoginToken {
    private String token;
    private String rongToken;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
