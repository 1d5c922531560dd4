/*
 * Declares Retrofit endpoints for payment types, WeChat and Alipay orders, Alipay identity
 * certification and paged transaction history. The three order methods take the same productId,
 * channel and channelData form fields and differ only in path and payload type.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.AliPayInfo;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.ConsumerDetail;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.data.http.model.PayDetail;
import com.caltebex.xqs.data.http.model.PayType;
import com.caltebex.xqs.data.http.model.WxPayInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayService {

    @GET("pay/payType")
    Call<ApiBean<PayType>> payType();

    /**************************POST********************************/
    @FormUrlEncoded
    @POST("pay/wxpay3")
    Call<ApiBean<WxPayInfo>> wxpay3(@Field("productId") int productId, @Field("channel") String channel, @Field("channelData") String channelData);

    /**
     * alipay and alipay2 return a String payload, unlike the WxPayInfo object from wxpay3. The int
     * productId is sent as its decimal text, so 12 becomes productId=12.
     */
    @FormUrlEncoded
    @POST("pay/alipay")
    Call<ApiBean<String>> alipay(@Field("productId") int productId, @Field("channel") String channel, @Field("channelData") String channelData);

    @FormUrlEncoded
    @POST("pay/alipay2")
    Call<ApiBean<String>> alipay2(@Field("productId") int productId, @Field("channel") String channel, @Field("channelData") String channelData);

    /************************身份验证********************************/
    @FormUrlEncoded
    @POST("user_certify/alipay_init")
    Call<ApiBean<AliPayInfo>> alipay_init(@Field("bizCode") String bizCode, @Field("returnUrl") String returnUrl);

    /**
     * Posts only the certifyId and gets a Boolean payload back.
     */
    @FormUrlEncoded
    @POST("user_certify/alipay_notify")
    Call<ApiBean<Boolean>> alipay_notify(@Field("certifyId") String certifyId);

    /************************交易流水列表********************************/

    @GET("pay_detail/payDetail")
    Call<ApiBean<Page<PayDetail>>> getPayDetail(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("pay_detail/consumerDetail")
    Call<ApiBean<Page<ConsumerDetail>>> getConsumerDetail(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("pay_detail/greenConsDetail")
    Call<ApiBean<Page<ConsumerDetail>>> getConsumerDetailGreen(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

}
