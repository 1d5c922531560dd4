/*
 * Declares Retrofit endpoints under the user_list, user_dynamic, bat_chat, bat_chat_up and
 * userFriendly paths. Retrofit builds the implementation from these annotations. Each method
 * returns an unsent Call whose ApiBean wraps the typed payload, and nothing goes over the network
 * until the caller executes or enqueues that Call. A Call can run once, so a retry needs clone().
 * GET methods put their arguments in the URL query string, while FormUrlEncoded methods send
 * theirs as form fields in the request body.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.ChatUpText;
import com.caltebex.xqs.data.http.model.CloseFriendBean;
import com.caltebex.xqs.data.http.model.DynamicBean;
import com.caltebex.xqs.data.http.model.DynamicDetailBean;
import com.caltebex.xqs.data.http.model.FastPeopleBean;
import com.caltebex.xqs.data.http.model.NoReplyFriendBean;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.http.model.UserInfoSimple;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserListService {
    /**
     * Both unsent-message lists are POSTs with no parameters. They differ from each other only in
     * path prefix, and they return a plain List rather than a Page.
     */
    @POST("user_list/unSendMesgZhuBoList")
    Call<ApiBean<List<UserInfo>>> unSendMesgZhuBoList();

    @POST("bat_chat/unSendMesgUserList")
    Call<ApiBean<List<UserInfo>>> unSendMesgUserList();

    /**
     * 获取用户列表
     *
     * @param page
     * @return
     */
    @GET("user_list/userList")
    Call<ApiBean<Page<UserInfo>>> userList(@Query("pageId") int page);

    /**
     * 2头像获取用户列表
     *
     * @param page
     * @return
     */
    @GET("user_list/userList2")
    Call<ApiBean<Page<UserInfo>>> userList2(@Query("time") int weight, @Query("pageId") int page);

    /**
     * In each time-and-page variant, the argument named weight is sent under the query key "time".
     * Callers must pass it first and the page number second, because both are ints and the
     * compiler cannot catch a swap.
     */
    @GET("user_list/userListV3")
    Call<ApiBean<Page<UserInfo>>> userListV3(@Query("time") int weight, @Query("pageId") int page);

    @GET("user_list/zhuboList")
    Call<ApiBean<Page<UserInfo>>> zhuboList(@Query("pageId") int page);

    /**
     * 2头像获取用户列表
     *
     * @param page
     * @return
     */
    @GET("user_list/zhuboList2")
    Call<ApiBean<Page<UserInfo>>> zhuboList2(@Query("time") int weight, @Query("pageId") int page);

    @GET("user_list/zhuboListV3")
    Call<ApiBean<Page<UserInfo>>> zhuboListV3(@Query("time") int weight, @Query("pageId") int page);

    /**
     * Same two-int shape as the list variants above. For example, nearGirl(5, 2) requests
     * user_list/nearGirl?time=5&pageId=2.
     */
    @GET("user_list/nearGirl")
    Call<ApiBean<Page<UserInfo>>> nearGirl(@Query("time") int weight, @Query("pageId") int page);

    @GET("user_list/nearGirlV3")
    Call<ApiBean<Page<UserInfo>>> nearGirlV3(@Query("time") int weight, @Query("pageId") int page);

    @GET("user_list/nearBoyV3")
    Call<ApiBean<Page<UserInfo>>> nearBoyV3(@Query("time") int weight, @Query("pageId") int page);

    /**
     * 置顶用户
     *
     * @return
     */
    @GET("/userFriendly/findMyList")
    Call<ApiBean<CloseFriendBean>> findMyList();

    /**
     * 获取用户信息
     *
     * @param userId
     * @return
     */
    @GET("user_list/userDetail")
    Call<ApiBean<UserInfo>> userDetail(@Query("userId") String userId);

    /**
     * 获取用户信息
     *
     * @param userId
     * @return
     */
    @GET("user_list/zuboDetail")
    Call<ApiBean<UserInfo>> zuboDetail(@Query("userId") String userId);

    /**
     * All three arguments travel in the query string. The comment text is therefore URL-encoded
     * into the request URL rather than sent as a body.
     */
    @GET("user_dynamic/insertComment")
    Call<ApiBean<Boolean>> insertComment(@Query("uid") int uid, @Query("udid") int udid, @Query("content") String content);

    /**
     * Retrofit repeats the imgUrls key once per array element, so two URLs give
     * imgUrls=a&imgUrls=b. The coordinates are boxed Doubles, and Retrofit omits a key whose value
     * is null.
     */
    @GET("user_dynamic/save")
    Call<ApiBean<Boolean>> save(@Query("content") String content, @Query("imgUrls") String[] imgUrls, @Query("longitude") Double longitude, @Query("latitude") Double latitude);

    @GET("user_dynamic/delete")
    Call<ApiBean<Boolean>> delete(@Query("udid") int udid);

    @GET("user_dynamic/delComment")
    Call<ApiBean<Boolean>> delComment(@Query("udcid") int udcid);

    @GET("user_dynamic/detail")
    Call<ApiBean<DynamicDetailBean>> detail(@Query("udid") int udid);

    /**
     * Dynamic lists page with pageNum and pageSize form fields, unlike the user lists above, which
     * take a single pageId query value.
     */
    @POST("user_dynamic/myDynamicList")
    @FormUrlEncoded
    Call<ApiBean<Page<DynamicBean>>> myDynamicList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @POST("user_dynamic/list")
    @FormUrlEncoded
    Call<ApiBean<Page<DynamicBean>>> list(@Field("uid") int uid, @Field("pageNum") int page, @Field("pageSize") int size);

    @POST("user_dynamic/onClickLikes")
    @FormUrlEncoded
    Call<ApiBean<Boolean>> onClickLikes(@Field("uid") int uid, @Field("udid") int udid);

    @GET("user_list/userDetailSimpleByUid")
    Call<ApiBean<UserInfoSimple>> userDetailSimpleByUid(@Query("uid") int uid);

    @GET("user_list/userDetailSimpleByUserId")
    Call<ApiBean<UserInfoSimple>> userDetailSimpleByUserId(@Query("userId") String userId);

    @GET("user_list/chatUpSuccess")
    Call<ApiBean<Object>> chatUpSuccess(@Query("userCount") int id);

    /**
     * A path with a leading slash resolves from the host root. It ignores any path segment in the
     * base URL, which the relative paths in this interface keep.
     */
    @POST("/user_list/click")
    @FormUrlEncoded
    Call<ApiBean<Boolean>> click(@Field("clickType") String clickType, @Field("uid") int uid, @Field("tuiJianId") int tuiJianId);

    @GET("/user_list/userInvisible")
    Call<ApiBean<Boolean>> userInvisible(@Query("toUid") int toUid, @Query("status") int status);

    /**
     * Each outcome is one string field, so the caller must join the uids into that string before
     * the call.
     */
    @FormUrlEncoded
    @POST("bat_chat/batChatReport")
    Call<ApiBean<Boolean>> batChatReport(@Field("successUids") String successUids, @Field("failUids") String failUids);

    @GET("bat_chat/batChatup")
    Call<ApiBean<Boolean>> batChatup();

    @GET("bat_chat_up/reportSuccess")
    Call<ApiBean<Object>> reportSuccess(@Query("userId") String userId);

    @GET("bat_chat_up/reportFail")
    Call<ApiBean<Object>> reportFail(@Query("userId") String userId);

    @GET("user_list/hasNear")
    Call<ApiBean<Boolean>> hasNear();

    @GET("user_list/chatUpTextList")
    Call<ApiBean<List<ChatUpText>>> chatUpTextList();

    /**
     * Like findMyList, this and the next path start with a slash and so are resolved from the host
     * root.
     */
    @GET("/userFriendly/getNumber")
    Call<ApiBean<NoReplyFriendBean>> getNumber();

    @GET("/userFriendly/getFateList")
    Call<ApiBean<List<FastPeopleBean>>> getFateList();

    /**
     * Maps an int uid to a String userId. This covers the two key kinds that the simple-detail
     * lookups above accept separately.
     */
    @GET("user_list/uidToUserId")
    Call<ApiBean<String>> uidToUserId(@Query("uid") int uid);
}
