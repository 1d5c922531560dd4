/*
 * Declares the Retrofit endpoints for the current user's account and profile: SMS codes, identity
 * checks, profile edits, prices, balances and withdrawals, visitor and income lists, logging,
 * tasks, sign-in, accusations and feedback. Each method returns an unsent Call with an ApiBean
 * envelope, and the request runs only when the caller executes or enqueues it. GET methods place
 * arguments in the query string. Methods marked FormUrlEncoded send them as form fields, which
 * keeps values such as ID numbers, tokens and bank details out of the URL. Where a Java parameter
 * name differs from its annotation, the annotation string is the key the server receives.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.IdCardBean;
import com.caltebex.xqs.data.http.model.MyUserInfo;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.data.http.model.ReportTypeBean;
import com.caltebex.xqs.data.http.model.RewardBean;
import com.caltebex.xqs.data.http.model.ShouHuList;
import com.caltebex.xqs.data.http.model.TaskBean;
import com.caltebex.xqs.data.http.model.TaskMsg;
import com.caltebex.xqs.data.http.model.TitleRightBean;
import com.caltebex.xqs.data.http.model.TodayStat;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.data.http.model.UserBankInfo;
import com.caltebex.xqs.data.http.model.UserFriendly;
import com.caltebex.xqs.data.http.model.UserIncome;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.http.model.UserInfoVisit;
import com.caltebex.xqs.data.http.model.UserTakeMoney;
import com.caltebex.xqs.data.http.model.VoiceSignatureBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    /**
     * Fields declared in an interface are implicitly public static final. These keys are
     * compile-time constants visible to every caller through UserService.
     */
    String USER_MODIFY_TYPE_NICKNAME = "nickname";
    String USER_MODIFY_TYPE_HEADER_IMG = "header_img";
    String USER_MODIFY_TYPE_SEX = "sex";
    String USER_MODIFY_TYPE_BIRTHDAY = "birthday";
    String USER_MODIFY_TYPE_SIGNATURE = "signature";

    /**
     * This GET under the login path sends the same "mobile" key as sendSms under the user path.
     * Each request goes to its own path.
     */
    @GET("login/sendSms")
    Call<ApiBean<Boolean>> LoginSendSms(@Query("mobile") String mobile);

    /**
     * 产品端日志上报
     *
     * @param log
     * @return
     */
    @POST("user/log")
    @FormUrlEncoded
    Call<ApiBean<Object>> log(@Field("log") String log);

    /**
     * 点击行为日志
     *
     * @param action
     * @param param
     * @return
     */
    @POST("user/clickLog")
    @FormUrlEncoded
    Call<ApiBean<Object>> clickLog(@Field("action") String action, @Field("param") String param);

    /**
     * 产品端日志上报
     *
     * @param logUrl
     * @return
     */
    @POST("user/app_log")
    @FormUrlEncoded
    Call<ApiBean<Object>> app_log(@Field("logUrl") String logUrl);

    /**
     * 首页 引导设置基本信息
     *
     * @return
     */
    @POST("user/main")
    @FormUrlEncoded
    Call<ApiBean<Boolean>> main(@Field("time") long time);

    /**
     * 获取用户和主播的好友度
     *
     * @return
     */
    @GET("user/friendly")
    Call<ApiBean<UserFriendly>> friendly(@Query("uid") int uid);

    /**
     * 发送验证码
     *
     * @param phone
     * @return
     */
    @GET("user/sendSms")
    Call<ApiBean<Boolean>> sendSms(@Query("mobile") String phone);

    /**
     * 查看验证码是否正确
     *
     * @param phone
     * @param code
     * @return
     */
    @GET("user/checkCode")
    Call<ApiBean<Boolean>> checkCode(@Query("mobile") String phone, @Query("code") String code);

    /**
     * 获取用户临时token
     *
     * @return
     */
    @GET("user/getTempToken")
    Call<ApiBean<String>> getTempToken();

    /**
     * 新用户初始化信息
     *
     * @return
     */
    @POST("user/userInit")
    @FormUrlEncoded
    Call<ApiBean<UserInfo>> userInit(@Field("sex") int sex, @Field("nickName") String nickName, @Field("headImgUrl") String headImgUrl, @Field("birthday") String birthday, @Field("fromUid") int fromUid);

    /**
     * 获取个人信息
     *
     * @return
     */
    @GET("user/myUserInfo")
    Call<ApiBean<MyUserInfo>> myUserInfo();

    /**
     * 获取占位语句
     *
     * @param toUserId
     * @return
     */
    @GET("user/placeholder")
    Call<ApiBean<String>> placeholder(@Query("toUserId") String toUserId);

    /**
     * 获取个人简要信息
     *
     * @return
     */
    @GET("user/myUserInfoSimple")
    Call<ApiBean<UserInfo>> myUserInfoSimple();

    /**
     * 查看实名认证状态
     *
     * @return
     */
    @GET("user/checkrealName")
    Call<ApiBean<Boolean>> checkrealName();

    /**
     * 调研实名制认证接口
     *
     * @param realName
     * @param idCardNum
     * @param token
     * @return
     */
    @POST("user/verifyIdcard")
    @FormUrlEncoded
    Call<ApiBean<UserInfo>> verifyIdcard(@Field("realName") String realName, @Field("idCardNum") String idCardNum, @Field("token") String token);

    /**
     * 身份证上传
     *
     * @param frontUrl
     * @param backUrl
     * @return
     */
    @POST("user/verifyIdcard2")
    @FormUrlEncoded
    Call<ApiBean<IdCardBean>> verifyIdcard2(@Field("positiveUrl") String frontUrl, @Field("negativeUrl") String backUrl);

    /**
     * 身份证上传
     *
     * @param frontUrl
     * @param backUrl
     * @return
     */
    @POST("user/verifyIdcard3")
    @FormUrlEncoded
    Call<ApiBean<Boolean>> verifyIdcard3(@Field("positiveUrl") String frontUrl, @Field("negativeUrl") String backUrl);

    /**
     * 修改行业和职业
     *
     * @param industry   行业
     * @param occupation 职业
     * @return
     */
    @POST("user/modifyDirection")
    @FormUrlEncoded
    Call<ApiBean<Integer>> modifyDirection(@Field("industry") String industry, @Field("occupation") String occupation);

    /**
     * 修改所在地区
     *
     * @param prov 省
     * @param city 市
     * @return
     */
    @POST("user/modifyArea")
    @FormUrlEncoded
    Call<ApiBean<Integer>> modifyArea(@Field("prov") String prov, @Field("city") String city);

    /**
     * 修改视频接听状态
     *
     * @return
     */
    @POST("user/modifyAcceptLive")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyAcceptLive(@Field("acceptLive") String acceptLive);

    /**
     * 修改约会接听状态
     *
     * @return
     */
    @POST("user/modifyAcceptTryst")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyAcceptTryst(@Field("acceptTryst") String acceptTryst);

    /**
     * 修改视频价格
     *
     * @return
     */
    @GET("user/modifyPriceVideo")
    Call<ApiBean<Object>> modifyPriceVideo(@Query("price") int price);

    /**
     * 修改语音价格
     *
     * @return
     */
    @GET("user/modifyPriceVoice")
    Call<ApiBean<Object>> modifyPriceVoice(@Query("price") int price);

    /**
     * 修改私信价格
     *
     * @return
     */
    @GET("user/modifyPriceMesg")
    Call<ApiBean<Object>> modifyPriceMesg(@Query("price") int price);

    /**
     * 修改视频通话接听状态
     *
     * @return
     */
    @POST("user/modifyVideoStatus")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyVideoStatus(@Field("isVideo") int isVideo);

    /**
     * 修改语音通话状态
     *
     * @return
     */
    @POST("user/modifyVoiceStatus")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyVoiceStatus(@Field("isVoice") int isVoice);

    /**
     * 获取现金余额
     *
     * @return
     */
    @GET("user/balance")
    Call<ApiBean<UserBalance>> balance();

    /**
     * 获取提现信息
     *
     * @return
     */
    @GET("user/getBankInfo")
    Call<ApiBean<UserBankInfo>> getBankInfo();

    /**
     * 获取周奖励列表
     *
     * @return
     */
    @POST("weekReward/myList")
    @FormUrlEncoded
    Call<ApiBean<Page<RewardBean>>> myList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 修改提现账号
     *
     * @return
     */
    @POST("user/updateAliPayAccount")
    @FormUrlEncoded
    Call<ApiBean<Object>> updateAliPayAccount(@Field("alipayAccount") String account);

    /**
     * 修改提现信息
     *
     * @return
     */
    @POST("user/updateBankInfo")
    @FormUrlEncoded
    Call<ApiBean<Object>> updateBankInfo(@Field("bankRealName") String bankRealName, @Field("bankAccount") String bankAccount, @Field("bankName") String bankName);

    /**
     * 个性签名
     *
     * @param signature
     * @return
     */
    @POST("user/modifySignature")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifySignature(@Field("sign") String signature);

    /**
     * 获取模板
     *
     * @return
     */
    @GET("userVoice/getTextList")
    Call<ApiBean<VoiceSignatureBean>> getTextList();


    /**
     * 修改语音信息
     *
     * @param userVoiceId
     * @return
     */
    @POST("user/modifyVoiceMessage")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyVoiceMessage(@Field("voiceUrl") String userVoiceId);

    /**
     * A parameterless GET whose payload is a Boolean. Because it is boxed, the value may be null
     * if the response body carries no data.
     */
    @GET("user/isUpload")
    Call<ApiBean<Boolean>> isUpload();

    /**
     * Same parameterless Boolean shape as isUpload, under its own path.
     */
    @GET("user/isSight")
    Call<ApiBean<Boolean>> isSight();

    /**
     * 修改语音留言
     *
     * @param url
     * @return
     */
    @POST("user/modifyVoiceMessageUrl")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyVoiceMessageUrl(@Field("voiceMessageUrl") String url);

    /**
     * 修改学历
     *
     * @param keyword
     * @return
     */
    @POST("user/modifyEducation")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyEducation(@Field("education") String keyword);

    /**
     * 修改交友目的
     *
     * @param keyword
     * @return
     */
    @POST("user/modifyMakeFriends")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyMakeFriends(@Field("makeFriends") String keyword);

    /**
     * 修改收入
     *
     * @param keyword
     * @return
     */
    @POST("user/modifyIncome")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyIncome(@Field("income") String keyword);

    /**
     * 修改婚姻状况
     *
     * @param keyword
     * @return
     */
    @POST("user/modifyMaritalStatus")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyMaritalStatus(@Field("maritalStatus") String keyword);

    /**
     * 修改体重
     *
     * @param keyword
     * @return
     */
    @POST("user/modifyWeight")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyWeight(@Field("weight") String keyword);

    /**
     * 修改身高
     *
     * @param keyword
     * @return
     */
    @POST("user/modifyHeight")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyHeight(@Field("height") String keyword);


    /**
     * 截屏上传接口
     *
     * @param keyword
     * @return
     */
    @POST("user/screenshot")
    @FormUrlEncoded
    Call<ApiBean<Object>> screenshot(@Field("imgUrl") String keyword);

    /**
     * 修改临时语音状态
     *
     * @return
     */
    @POST("user/setCallStatus")
    @FormUrlEncoded
    Call<ApiBean<Object>> setCallStatus(@Field("isVoice") int isVoice, @Field("isVideo") int isVideo);

    /**
     * 获取本日观众数据统计
     *
     * @return
     */
    @GET("user/statToday")
    Call<ApiBean<TodayStat>> statToday();

    /**
     * 获取标题栏右侧按钮
     *
     * @return
     */
    @GET("user_list/headerButton")
    Call<ApiBean<TitleRightBean>> headerButton();

    /**
     * 获取主播提现记录
     *
     * @param pageId
     * @return
     */
    @POST("user/takeMoneyList")
    @FormUrlEncoded
    Call<ApiBean<Page<UserTakeMoney>>> takeMoneyList(@Field("pageId") int pageId);

    /**
     * 获取主播历史收益列表
     *
     * @param pageId
     * @return
     */
    @POST("user/userIncomeList")
    @FormUrlEncoded
    Call<ApiBean<Page<UserIncome>>> userIncomeList(@Field("pageId") int pageId);

    /**
     * 访问列表
     *
     * @param pageId
     * @return
     */
    @POST("user/visitList")
    @FormUrlEncoded
    Call<ApiBean<Page<UserInfoVisit>>> visitList(@Field("pageId") int pageId);

    /**
     * 获取未读访客数
     *
     * @param t
     * @return
     */
    @POST("user/unReadVisitCount")
    @FormUrlEncoded
    Call<ApiBean<Integer>> unReadVisitCount(@Field("t") long t);

    /**
     * 修改昵称
     *
     * @param nickName
     * @return
     */
    @POST("user/modifyNickName")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyNickName(@Field("nickName") String nickName);

    /**
     * 修改头像
     *
     * @param headerUrl
     * @return
     */
    @POST("user/modifyHeaderImg")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyHeaderImg(@Field("headImageUrl") String headerUrl);

    /**
     * 修改生日
     *
     * @param birthday
     * @return
     */
    @POST("user/modifyBirthday")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyBirthday(@Field("birthday") String birthday);

    /**
     * 个人信息修改
     *
     * @param type
     * @param value
     * @return
     */
    @POST("user/modifyUserInfo")
    @FormUrlEncoded
    Call<ApiBean<Object>> modifyUserInfo(@Field("type") String type, @Field("value") String value);

    /**
     * 提现申请
     *
     * @param optMoney
     * @param token
     * @return
     */
    @POST("user/takeMoney")
    @FormUrlEncoded
    Call<ApiBean<Object>> takeMoney(@Field("optMoney") int optMoney, @Field("token") String token);

    /**
     * The realName and idCard arguments go out as form keys "name" and "card". The two image URLs
     * keep their own names. All four fields sit in the form body, not the URL.
     */
    @POST("userAuthInfo/reportInfo")
    @FormUrlEncoded
    Call<ApiBean<Boolean>> reportInfo(@Field("name") String realName,
                                      @Field("card") String idCard,
                                      @Field("positiveUrl") String positiveUrl,
                                      @Field("negativeUrl") String negativeUrl);


    /**
     * statDay is passed as a string, so the caller formats the day itself. The duration and total
     * ints are sent as their decimal text.
     */
    @POST("userOnline/report")
    @FormUrlEncoded
    Call<ApiBean<Boolean>> report(@Field("statDay") String statDay, @Field("duration") int duration, @Field("total") int total);

    /**
     * 上报用户定位
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    @FormUrlEncoded
    @POST("user_area/reportUserArea")
    Call<ApiBean<Object>> reportUserArea(@Field("longitude") double longitude, @Field("latitude") double latitude);

    /**
     * 做任务
     *
     * @return
     */
    @GET("userTask/showButton")
    Call<ApiBean<Boolean>> showButton();

    /**
     * 做任务
     *
     * @return
     */
    @GET("userTask/getTaskList")
    Call<ApiBean<TaskBean>> getTaskList();

    /**
     * Returns a single TaskMsg, while signInList below returns a List of the same type. Callers
     * must read the two payloads differently.
     */
    @GET("user_sign_in/triggerSignIn")
    Call<ApiBean<TaskMsg>> triggerSignIn();

    /**
     * A parameterless GET, so the list it returns cannot be narrowed or paged from the client
     * side.
     */
    @GET("user_sign_in/signInList")
    Call<ApiBean<List<TaskMsg>>> signInList();

    /**
     * Returns one TaskMsg, with the same payload type as triggerSignIn.
     */
    @GET("user_sign_in/isTodaySignIn ")
    Call<ApiBean<TaskMsg>> isTodaySignIn();

    /**
     * typeId is a String while type and callId are ints. All five values are posted as form fields
     * in the order the server names them, not in parameter order.
     */
    @FormUrlEncoded
    @POST("accusation/addNew")
    Call<ApiBean<Boolean>> addNew(@Field("uid") int uid,
                                  @Field("typeId") String typeId,
                                  @Field("type") int type,
                                  @Field("callId") int callId,
                                  @Field("desc") String desc);

    /**
     * Returns a List of ReportTypeBean with no parameters, so every call fetches the same full
     * list.
     */
    @GET("accusation/typeList")
    Call<ApiBean<List<ReportTypeBean>>> typeList();

    /**
     * Although the method name starts with get, this is a form POST carrying one uid field.
     */
    @FormUrlEncoded
    @POST("paihan/shouhu_list")
    Call<ApiBean<List<ShouHuList>>> getShouHuList(@Field("uid") int uid);

    /**
     * Also a form POST, carrying toUid. The payload is a boxed Integer, so a missing value arrives
     * as null.
     */
    @FormUrlEncoded
    @POST("paihan/giveAmount")
    Call<ApiBean<Integer>> getGiveAmount(@Field("toUid") int toUid);

    /**
     * 意见反馈
     *
     * @param text
     * @return
     */
    @GET("feedback/save")
    Call<ApiBean<Boolean>> save(@Query("content") String text);

    /**
     * Unlike the userFriendly paths in UserListService, this path has no leading slash, so
     * Retrofit resolves it under the base URL's path.
     */
    @GET("userFriendly/getNoReplyMsgNum")
    Call<ApiBean<Integer>> getNoReplyMsgNum();
}
