/*
 * Holds the fields of DynamicBean plus the author's nickName and headImgUrl and an isLike int, but
 * as a separate class with no inheritance, so neither can be cast or assigned to the other. Values
 * are stored with no checks.
 */
package com.caltebex.xqs.data.http.model;

import java.util.List;

public class DynamicDetailBean {
    private int id;
    private int uid;
    private String nickName;
    private String headImgUrl;
    private String content;
    /**
     * The image list is held by reference; changes made to the list returned by getImgUrls are
     * visible through this object.
     */
    private List<String> imgUrls;
    private int likeNum;
    private int commentNum;
    /**
     * isLike is an int, not a boolean, and is kept apart from likeNum: setting isLike to 1 leaves
     * likeNum unchanged, so a toggle has to update both.
     */
    private int isLike;
    private String ctime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
