/*
 * Plain holder for a user entry with two separate int ids (id and uid), a nickname, an avatar URL
 * and a description, with no logic beyond getters and setters.
 */
package com.caltebex.xqs.data.http.model;

public class AuditUserBean {
    /**
     * id and uid are separate fields and nothing here links one to the other.
     */
    private int id;
    private int uid;
    private String nickName;
    private String headImgUrl;
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
