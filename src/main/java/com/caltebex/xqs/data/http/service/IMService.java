/*
 * Retrofit declarations for messaging: opening a chat, permission checks for each message type,
 * gift giving, conversation info, unanswered messages and the unread count. The canSend and
 * canGiveGift calls return ApiBean of Object, so callers work from the wrapper rather than a typed
 * payload. giveGift takes the same two fields as canGiveGift, and each method returns an
 * unexecuted Call.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.ChatInfo;
import com.caltebex.xqs.data.http.model.ConversationInfo;
import com.caltebex.xqs.data.http.model.GifBean;
import com.caltebex.xqs.data.http.model.NoReplyBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IMService {

    /**
     * conversationType is sent as a String form field alongside the target user.
     */
    @FormUrlEncoded
    @POST("im/chat")
    Call<ApiBean<ChatInfo>> chat(@Field("targetUserId") String targetUserId, @Field("conversationType") String conversationType);

    @FormUrlEncoded
    @POST("im/canSendTextMessage")
    Call<ApiBean<Object>> canSendTextMessage(@Field("targetUserId") String targetUserId);

    @FormUrlEncoded
    @POST("im/canSendImageMessage")
    Call<ApiBean<Object>> canSendImageMessage(@Field("targetUserId") String targetUserId);

    @FormUrlEncoded
    @POST("im/canSendVoiceMessage")
    Call<ApiBean<Object>> canSendVoiceMessage(@Field("targetUserId") String targetUserId);

    @FormUrlEncoded
    @POST("im/canSendEmoticonMessage")
    Call<ApiBean<Object>> canSendEmoticonMessage(@Field("targetUserId") String targetUserId);

    /**
     * Takes the same toUserId and giftId pair as giveGift below, but returns no typed result.
     */
    @FormUrlEncoded
    @POST("im/canGiveGift")
    Call<ApiBean<Object>> canGiveGift(@Field("toUserId") String toUserId, @Field("giftId") int giftId);

    @FormUrlEncoded
    @POST("im/giveGift ")
    Call<ApiBean<GifBean>> giveGift(@Field("toUserId") String toUserId, @Field("giftId") int giftId);

    @FormUrlEncoded
    @POST("im/conversationInfo")
    Call<ApiBean<ConversationInfo>> conversationInfo(@Field("userId") String userId);

    /**
     * Both GETs send no parameters, and unMsgNum returns a bare Integer.
     */
    @GET("im/unanswered")
    Call<ApiBean<List<NoReplyBean>>> unanswered();

    @GET("im/unMsgNum")
    Call<ApiBean<Integer>> unMsgNum();
}
