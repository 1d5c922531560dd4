/*
 * greenDAO entity that caches a chat partner's nickname and avatar URL by IM user id, along with
 * two timestamps. UserInfoDao maps its five fields to the columns of the USER_INFO table in
 * constructor order, and DaoSession registers it under that DAO.
 */
package com.caltebex.xqs.data.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

/**
 * Local copy of a chat partner's nickname and avatar, keyed by the IM user id.
 */
@Entity
public class UserInfo {

    /**
     * The text user id is the primary key, so saving a second row with the same id goes against
     * the same key rather than adding a row.
     */
    @Id
    private String userId;
    private String nickName;
    private String headerImgUrl;
    /**
     * Both dates are stored as INTEGER milliseconds by UserInfoDao and may be null.
     */
    private Date ctime;
    private Date utime;

    /**
     * Argument order matches column order 0 to 4, which UserInfoDao.readEntity relies on when it
     * builds entities from a cursor.
     */
    public UserInfo(String userId, String nickName, String headerImgUrl, Date ctime, Date utime) {
        this.userId = userId;
        this.nickName = nickName;
        this.headerImgUrl = headerImgUrl;
        this.ctime = ctime;
        this.utime = utime;
    }

    /**
     * Leaves every field null.
     */
    public UserInfo() {
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeaderImgUrl() {
        return this.headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public Date getCtime() {
        return this.ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public Date getUtime() {
        return this.utime;
    }

    public void setUtime(Date utime) {
        this.utime = utime;
    }
}
