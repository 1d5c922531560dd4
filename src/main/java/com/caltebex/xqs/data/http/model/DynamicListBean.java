/*
 * A lighter item record with only the author's uid, nickName and headImgUrl, the content text and
 * ctime; unlike DynamicBean it has no id, image list or counts, so nothing in it identifies the
 * item itself.
 */
package com.caltebex.xqs.data.http.model;

public class DynamicListBean {
    private int uid;
    private String nickName;
    private String headImgUrl;
    private String content;
    private String ctime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
