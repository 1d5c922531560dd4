/*
 * Declares Retrofit endpoints for gifts, system options, update checks, banners and a remote log
 * upload.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.AppUpdateInfo;
import com.caltebex.xqs.data.http.model.BannerBean;
import com.caltebex.xqs.data.http.model.Gift;
import com.caltebex.xqs.data.http.model.SysOption;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SystemService {

    @GET("system/giftList")
    Call<ApiBean<List<Gift>>> giftList();

    /**
     * The long t is sent as a form field in decimal text. Because a primitive can't be null, it is
     * always present in the body.
     */
    @FormUrlEncoded
    @POST("system/option")
    Call<ApiBean<SysOption>> option(@Field("t") long t);

    /**
     * Sends the channel together with the int versionCode and gets back an AppUpdateInfo.
     */
    @FormUrlEncoded
    @POST("system/updateCheck")
    Call<ApiBean<AppUpdateInfo>> updateCheck(@Field("channel") String channel, @Field("versionCode") int versionCode);

    @FormUrlEncoded
    @POST("system/getBannerList")
    Call<ApiBean<List<BannerBean>>> getBannerList(@Field("tag") String tag);

    @FormUrlEncoded
    @POST("system/log")
    Call<ApiBean<Object>> log(@Field("str") String str);
}
