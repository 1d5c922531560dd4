/*
 * Group record with fid, name, imgUrl and groupId; it matches FamilyInfoBean minus userCount, but
 * the two are unrelated types, so values move between them only field by field.
 */
package com.caltebex.xqs.data.http.model;

public class MyFamilyInfoBean {
    private int fid;
    private String name;
    private String imgUrl;
    private String groupId;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
