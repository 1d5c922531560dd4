/*
 * Retrofit declarations for device registration, push id registration, device reporting and a
 * check call. Registration sends hardware and OS identifiers as form fields. The first version
 * returns a bare String, while devRegisterV2 adds unionDevId and returns a DeviceBean. Each method
 * returns an unexecuted Call parsed into ApiBean, and no state is held here.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.DeviceBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceService {

    /**
     * The server's answer comes back as a bare String inside ApiBean, whereas devRegisterV2
     * returns a structured DeviceBean.
     */
    @FormUrlEncoded
    @POST("device/devRegister")
    Call<ApiBean<String>> devRegister(@Field("brand") String brand,
                                      @Field("model") String model,
                                      @Field("version") String version,
                                      @Field("language") String language,
                                      @Field("imei") String imei,
                                      @Field("imsi") String imsi,
                                      @Field("oaId") String oaId,
                                      @Field("mac") String mac,
                                      @Field("androidId") String androidId);

    /**
     * Sends the same nine fields as devRegister in the same order, plus unionDevId.
     */
    @FormUrlEncoded
    @POST("device/devRegisterV2")
    Call<ApiBean<DeviceBean>> devRegisterV2(@Field("brand") String brand,
                                            @Field("model") String model,
                                            @Field("version") String version,
                                            @Field("language") String language,
                                            @Field("imei") String imei,
                                            @Field("imsi") String imsi,
                                            @Field("oaId") String oaId,
                                            @Field("mac") String mac,
                                            @Field("androidId") String androidId,
                                            @Field("unionDevId") String unionDevId);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * segment of the base URL, unlike the relative paths used elsewhere.
     */
    @FormUrlEncoded
    @POST("/login/regPushInfo")
    Call<ApiBean<Boolean>> regPushInfo(@Field("devBrand") String devBrand, @Field("pushId") String pushId);

    /**
     * devId, phoneType and pushId travel together in one form body.
     */
    @FormUrlEncoded
    @POST("device/reportDevice")
    Call<ApiBean<Boolean>> reportDevice(@Field("devId") String devId,
                                        @Field("phoneType") String phoneType,
                                        @Field("pushId") String pushId);

    /**
     * Unlike the form posts in this interface, token is appended to the URL as a query parameter.
     */
    @GET("userCheckCheat/check")
    Call<ApiBean<Boolean>> check(@Query("token")String token);
}
