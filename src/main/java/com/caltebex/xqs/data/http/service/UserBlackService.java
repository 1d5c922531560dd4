/*
 * Declares form-encoded POST endpoints to page through the block list and to block or unblock a
 * user by id.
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
 * 说明：用户屏蔽列表module
 *
 */
public interface UserBlackService {

    /**
     * Paging here uses a single pageId field, unlike the pageNum and pageSize pair used elsewhere,
     * and results come wrapped in Page.
     */
    @FormUrlEncoded
    @POST("user_black/blackList")
    Call<ApiBean<Page<UserInfo>>> blackList(@Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("user_black/black")
    Call<ApiBean<Object>> black(@Field("blackUid") int blackUid);

    @FormUrlEncoded
    @POST("user_black/unblack")
    Call<ApiBean<Object>> unblack(@Field("blackUid") int blackUid);
}
