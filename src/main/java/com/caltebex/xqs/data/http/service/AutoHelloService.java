/*
 * Retrofit declarations for the auto-greeting and chat-up endpoints. Each method builds a
 * form-encoded POST from its annotated parameters and returns an unexecuted Call, whose response
 * is parsed into an ApiBean wrapping either a Boolean or a list of UserInfo. No state is kept
 * here, so callers must execute or enqueue each Call themselves.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.UserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AutoHelloService {

    /**
     * Sends the same request as reportSuccess below, since both post a single userId field to
     * chat_up/reportSuccess.
     */
    @FormUrlEncoded
    @POST("chat_up/reportSuccess")
    Call<ApiBean<Boolean>> chatUpReportSuccess(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("chat_up/reportSuccess")
    Call<ApiBean<Boolean>> reportSuccess(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("chat_up/reportFail")
    Call<ApiBean<Boolean>> reportFail(@Field("userId") String userId);

    /**
     * Unlike sendReport2, the target is sent as an int field named toUid rather than a String
     * userId.
     */
    @FormUrlEncoded
    @POST("auto_hello/sendReport")
    Call<ApiBean<Boolean>> sendReport(@Field("toUid") int toUid);

    @FormUrlEncoded
    @POST("auto_hello/sendReport2")
    Call<ApiBean<Boolean>> sendReport2(@Field("userId") String userId);

    /**
     * The lon value is sent under the form key "long", and canUse and showAutoButton send it under
     * the same key.
     */
    @FormUrlEncoded
    @POST("auto_hello/userList")
    Call<ApiBean<List<UserInfo>>> userList(@Field("long") long lon);

    @FormUrlEncoded
    @POST("auto_hello/canUse")
    Call<ApiBean<Boolean>> canUse(@Field("long") long lon);

    @FormUrlEncoded
    @POST("auto_hello/showAutoButton")
    Call<ApiBean<Boolean>> showAutoButton(@Field("long") long lon);
}
