/*
 * Declares Retrofit endpoints for phone-number, one-key, WeChat and username login, and for
 * registration, logout and account deletion. Each method returns an unexecuted Call whose body is
 * parsed into an ApiBean wrapper, and nothing is sent until the caller executes or enqueues it.
 * Most login variants share a long trailing block of form fields (channel, regData, imei, imsi,
 * oaId, mac, androidId, longitude, latitude), so callers gather those values once and pass them to
 * whichever method they pick. Several methods come in overloaded pairs. In each pair, one posts
 * under the login/ prefix and adds appStore, and the other posts to a bare path without it.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.LoginToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginService {

    /**
     * Sends only the mobile field as a form body, and the payload is typed Object, so no typed
     * data is read from the reply.
     */
    @FormUrlEncoded
    @POST("loginOneKeyPass")
    Call<ApiBean<Object>> sendSms(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("loginOneKeyPass")
    Call<ApiBean<LoginToken>> loginOneKeyPass(@Field("cid") String cid, @Field("channel") String channel, @Field("regData") String regData, @Field("imei") String imei, @Field("imsi") String imsi, @Field("oaId") String oaId, @Field("mac") String mac, @Field("androidId") String androidId);

    /**
     * Both loginYDOneKeyPass overloads take the same leading arguments. This one posts under
     * login/ and also sends appStore, while the next posts to the bare path without it, so the
     * caller picks the endpoint by which overload it calls.
     */
    @FormUrlEncoded
    @POST("login/loginYDOneKeyPass")
    Call<ApiBean<LoginToken>> loginYDOneKeyPass(@Field("ydToken") String ydToken, @Field("ydAcessToken") String ydAcessToken, @Field("channel") String channel, @Field("regData") String regData, @Field("imei") String imei, @Field("imsi") String imsi, @Field("oaId") String oaId, @Field("mac") String mac, @Field("androidId") String androidId,@Field("longitude") String longitude, @Field("latitude") String latitude,@Field("appStore") String appStore);

    @FormUrlEncoded
    @POST("loginYDOneKeyPass")
    Call<ApiBean<LoginToken>> loginYDOneKeyPass(@Field("ydToken") String ydToken, @Field("ydAcessToken") String ydAcessToken, @Field("channel") String channel, @Field("regData") String regData, @Field("imei") String imei, @Field("imsi") String imsi, @Field("oaId") String oaId, @Field("mac") String mac, @Field("androidId") String androidId,@Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * Follows the same pairing as the one-key login: this verifySms posts to login/verifySms with
     * appStore, and the overload below posts to verifySms without it. Retrofit leaves any null
     * argument out of the form body.
     */
    @FormUrlEncoded
    @POST("login/verifySms")
    Call<ApiBean<LoginToken>> verifySms(@Field("mobile") String mobile, @Field("vcode") String vcode, @Field("channel") String channel, @Field("regData") String regData, @Field("imei") String imei, @Field("imsi") String imsi, @Field("oaId") String oaId, @Field("mac") String mac, @Field("androidId") String androidId,@Field("longitude") String longitude, @Field("latitude") String latitude,@Field("appStore") String appStore);

    @FormUrlEncoded
    @POST("verifySms")
    Call<ApiBean<LoginToken>> verifySms(@Field("mobile") String mobile, @Field("vcode") String vcode, @Field("channel") String channel, @Field("regData") String regData, @Field("imei") String imei, @Field("imsi") String imsi, @Field("oaId") String oaId, @Field("mac") String mac, @Field("androidId") String androidId,@Field("longitude") String longitude, @Field("latitude") String latitude);

    @GET("login/loginUser")
    Call<ApiBean<LoginToken>> accountLogin();

    @FormUrlEncoded
    @POST("login/loginUser")
    Call<ApiBean<LoginToken>> accountLogin(@Field("username") String username, @Field("password") String password);

    @GET("logout")
    Call<ApiBean<Object>> logout();

    @GET("login/logout_unauthorized")
    Call<ApiBean<Object>> logout_unauthorized();

    /**
     * Registration returns a String payload rather than a LoginToken, so this call yields no
     * token.
     */
    @FormUrlEncoded
    @POST("login/registerUser")
    Call<ApiBean<String>> accountRegister(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("login/registerUser")
    Call<ApiBean<String>> accountRegister(@Field("username") String username, @Field("password") String password, @Field("mobile") String mobile, @Field("vcode") String vcode, @Field("channel") String channel, @Field("regData") String regData, @Field("imei") String imei, @Field("imsi") String imsi, @Field("oaId") String oaId, @Field("mac") String mac, @Field("androidId") String androidId,@Field("longitude") String longitude, @Field("latitude") String latitude,@Field("appStore") String appStore);

    /**
     * Takes the same arguments in the same order as the long accountRegister overload, so one set
     * of collected values can feed either call.
     */
    @FormUrlEncoded
    @POST("login/loginByUserName")
    Call<ApiBean<LoginToken>> loginByUserName(@Field("username") String username, @Field("password") String password, @Field("mobile") String mobile, @Field("vcode") String vcode, @Field("channel") String channel, @Field("regData") String regData, @Field("imei") String imei, @Field("imsi") String imsi, @Field("oaId") String oaId, @Field("mac") String mac, @Field("androidId") String androidId,@Field("longitude") String longitude, @Field("latitude") String latitude,@Field("appStore") String appStore);
    
    @GET("system/randomNickName")
    Call<ApiBean<String>> randomNickName();

    @FormUrlEncoded
    @POST("loginWeChat")
    Call<ApiBean<LoginToken>> loginWeChat(@Field("code") String code, @Field("channel") String channel, @Field("regData") String regData, @Field("imei") String imei, @Field("imsi") String imsi, @Field("oaId") String oaId, @Field("mac") String mac, @Field("androidId") String androidId,@Field("longitude") String longitude, @Field("latitude") String latitude);

    @FormUrlEncoded
    @POST("login/loginWeChat")
    Call<ApiBean<LoginToken>> loginWeChat(@Field("code") String code, @Field("channel") String channel, @Field("regData") String regData, @Field("imei") String imei, @Field("imsi") String imsi, @Field("oaId") String oaId, @Field("mac") String mac, @Field("androidId") String androidId,@Field("longitude") String longitude, @Field("latitude") String latitude,@Field("appStore") String appStore);

    @GET("login/deleteUser")
    Call<ApiBean<Object>> deleteUser();
}
