/*
 * Declares form-encoded POST endpoints for the following and follower lists and for following or
 * unfollowing a user by id.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.data.http.model.UserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 说明：用户关注列表module
 *
 */
public interface UserFollowService {

    @FormUrlEncoded
    @POST("user_follow/following")
    Call<ApiBean<Page<UserInfo>>> following(@Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("user_follow/follower")
    Call<ApiBean<Page<UserInfo>>> follower(@Field("pageId") int pageId);

    /**
     * follow and unfollow return an Object payload, so no typed data comes back. The list calls
     * page by a single pageId.
     */
    @FormUrlEncoded
    @POST("user_follow/follow")
    Call<ApiBean<Object>> follow(@Field("followUid") int followUid);

    @FormUrlEncoded
    @POST("user_follow/unfollow")
    Call<ApiBean<Object>> unfollow(@Field("followUid") int followUid);
}
