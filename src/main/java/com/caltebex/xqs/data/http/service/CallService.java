/*
 * Retrofit declarations for voice and video call endpoints: hang-up, checks, rating, packet-loss
 * reporting, call setup info, and the paired suiliao and suiVideo flows. POST methods encode their
 * parameters as form fields, while the GET methods send none. Each method returns an unexecuted
 * Call yielding an ApiBean. Most suiliao and suiVideo operations come in parallel pairs that take
 * the same roomId and return a Boolean, so a change on one side usually needs the matching change
 * on the other.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.CallInfo;
import com.caltebex.xqs.data.http.model.SuiLiaoOnlineImgModel;
import com.caltebex.xqs.data.http.model.SuiVideoOnlineImgModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CallService {

    /**
     * roomId is the same key sent by callCheck and by the accept, cancel, refuse and publish
     * endpoints below.
     */
    @FormUrlEncoded
    @POST("call/callHandUp")
    Call<ApiBean<Object>> callHandUp(@Field("roomId") String roomId);

    @FormUrlEncoded
    @POST("call/callCheck")
    Call<ApiBean<Object>> callCheck(@Field("roomId") String roomId);

    /**
     * isFollow and isAnonymous are declared as int fields rather than booleans, so their numeric
     * values are what reach the server.
     */
    @FormUrlEncoded
    @POST("call/callComment")
    Call<ApiBean<Object>> callComment(@Field("callId") int callId,
                                      @Field("star") int star,
                                      @Field("tag") String tag,
                                      @Field("isFollow") int isFollow,
                                      @Field("isAnonymous") int isAnonymous);

    /**
     * This call sends a loss rate for a specific userId within the session, whereas
     * callSendLossRate sends no userId but adds a delay value.
     */
    @FormUrlEncoded
    @POST("call/callRecLossRate")
    Call<ApiBean<Object>> callRecLossRate(@Field("sessionId") String sessionId,
                                          @Field("userId") String userId,
                                          @Field("lossRate") int lossRate);

    @FormUrlEncoded
    @POST("call/callSendLossRate")
    Call<ApiBean<Object>> callSendLossRate(@Field("sessionId") String sessionId,
                                           @Field("lossRate") int lossRate,
                                           @Field("delay") int delay);

    @FormUrlEncoded
    @POST("call/callInInfo")
    Call<ApiBean<CallInfo>> callInInfo(@Field("targetUserId")String targetUserId, @Field("mediaType")int mediaType);

    /**
     * Only the outgoing variant carries isSuiVideo, which Retrofit writes into the form as the
     * text "true" or "false".
     */
    @FormUrlEncoded
    @POST("call/callOutInfo")
    Call<ApiBean<CallInfo>> callOutInfo(@Field("targetUserId")String targetUserId, @Field("mediaType")int mediaType, @Field("isSuiVideo")boolean isSuiVideo);

    /**
     * 随聊
     */
    @GET("call/shuiliao_can_use")
    Call<ApiBean<Boolean>> shuiliao_can_use();

    /**
     * These GETs carry no parameters, so the returned Boolean depends only on what the request
     * already carries.
     */
    @GET("call/suiVideo_can_show")
    Call<ApiBean<Boolean>> suiVideo_can_show();

    @GET("call/suiliao_show")
    Call<ApiBean<Boolean>> suiliao_show();

    @GET("call/suiVideo_can_use")
    Call<ApiBean<Boolean>> suiVideo_can_use();

    @FormUrlEncoded
    @POST("call/suiliao_accept")
    Call<ApiBean<Boolean>> suiliao_accept(@Field("roomId") String roomId);

    @FormUrlEncoded
    @POST("call/suiVideo_accept")
    Call<ApiBean<Boolean>> suiVideo_accept(@Field("roomId") String roomId);

    @FormUrlEncoded
    @POST("call/suiliao_cancel")
    Call<ApiBean<Boolean>> suiliao_cancel(@Field("roomId") String roomId);

    @FormUrlEncoded
    @POST("call/suiVideo_cancel")
    Call<ApiBean<Boolean>> suiVideo_cancel(@Field("roomId") String roomId);

    /**
     * refuseToday is an int sent alongside roomId, and suiVideo_refuse takes the same pair.
     */
    @FormUrlEncoded
    @POST("call/suiliao_refuse")
    Call<ApiBean<Boolean>> suiliao_refuse(@Field("roomId") String roomId, @Field("refuseToday") int refuseToday);

    @FormUrlEncoded
    @POST("call/suiVideo_refuse")
    Call<ApiBean<Boolean>> suiVideo_refuse(@Field("roomId") String roomId, @Field("refuseToday") int refuseToday);

    @FormUrlEncoded
    @POST("call/suiliao_publish")
    Call<ApiBean<Boolean>> suiliao_publish(@Field("roomId") String roomId);

    @FormUrlEncoded
    @POST("call/suiVideo_publish")
    Call<ApiBean<Boolean>> suiVideo_publish(@Field("roomId") String roomId);

    /**
     * The path segment here is suliao_online_img; Retrofit sends it verbatim, so it is not
     * interchangeable with the suiliao names above.
     */
    @GET("call/suliao_online_img")
    Call<ApiBean<List<SuiLiaoOnlineImgModel>>> suliao_online_img();

    /**
     * This is the suiVideo counterpart, and its list is parsed into a separate model type.
     */
    @GET("call/suiVideo_online_img")
    Call<ApiBean<List<SuiVideoOnlineImgModel>>> suiVideo_online_img();
}
