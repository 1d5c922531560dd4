/*
 * Declares Retrofit endpoints under user_settings that read the user's settings and flip
 * individual switches. Each switch takes a single int status form field, and the two reads are
 * parameterless GETs. Each method returns an unsent Call that runs only when the caller executes
 * or enqueues it.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.UserSetting;
import com.caltebex.xqs.data.http.model.VideoSettingBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserSettingsService {

    @GET("user_settings/mySettings")
    Call<ApiBean<UserSetting>> getMySettings();

    @GET("user_settings/getMyVideoSetting")
    Call<ApiBean<VideoSettingBean>> getMyVideoSetting();

    /**
     * These methods share names with the modify methods in UserService but post a "status" field
     * to user_settings paths instead.
     */
    @POST("user_settings/onclickIsVoice")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyVoiceStatus(@Field("status") int status);

    @POST("user_settings/onclickIsVideo")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyVideoStatus(@Field("status") int status);

    @POST("user_settings/onclickIsOnlineSound")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyOnlineSoundStatus(@Field("status") int status);

    @POST("user_settings/onclickIsOnlineRemind")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyOnlineRemindStatus(@Field("status") int status);

    /**
     * Both values go as int form fields, so the caller must encode the overlay permission as a
     * number.
     */
    @POST("user_settings/reportSettingCanDrawOverlays")
    @FormUrlEncoded
    Call<ApiBean<Object>> reportSettingCanDrawOverlays(@Field("sdkVersionCode") int sdkVersionCode, @Field("canDrawOverlays") int canDrawOverlays);

    @POST("user_settings/onclickGuard")
    @FormUrlEncoded
    Call<ApiBean<Boolean>> onclickGuard(@Field("status") int status);
}
