/*
 * Declares form-encoded POST endpoints that page through feeds and fetch the comments, likes and
 * details of one entry.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.DynamicListBean;
import com.caltebex.xqs.data.http.model.NewDynamicBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 说明：动态相关接口
 *
 */
public interface UserDynamicService {
    /**
     * Because every method here is a form-encoded POST, the paging arguments are sent as form
     * fields rather than query parameters. The three feed lists differ only in path.
     */
    @FormUrlEncoded
    @POST("user_dynamic/getAllList")
    Call<ApiBean<List<NewDynamicBean>>> getAllList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("user_dynamic/getFollowList")
    Call<ApiBean<List<NewDynamicBean>>> getFollowList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("user_dynamic/getNearList")
    Call<ApiBean<List<NewDynamicBean>>> getNearList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * getCommentList and getLikeList take the entry id before the paging pair, and both yield
     * DynamicListBean items rather than NewDynamicBean.
     */
    @FormUrlEncoded
    @POST("user_dynamic/getCommentList")
    Call<ApiBean<List<DynamicListBean>>> getCommentList(@Field("id") int id, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("user_dynamic/getLikeList")
    Call<ApiBean<List<DynamicListBean>>> getLikeList(@Field("id") int id, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("user_dynamic/getItemInfo")
    Call<ApiBean<NewDynamicBean>> getItemInfo(@Field("id") int id);

}
