/*
 * Declares Retrofit endpoints for withdrawal configuration and withdrawal requests, each as a GET
 * with query parameters.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.MoneyConfigBean;
import com.caltebex.xqs.data.http.model.MoneyConfigBean2;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TakeMoneyService {

    @GET("takeMoney/getConfig")
    Call<ApiBean<List<MoneyConfigBean>>> getConfig(@Query("type") int type);

    //提现新接口
    @GET("takeMoney/getConfigV2")
    Call<ApiBean<MoneyConfigBean2>> getConfigV2(@Query("type") int type);

    /**
     * The four take-money methods take the same aisle, optMoney and token arguments, and the V2
     * and older paths differ only by suffix. Every value, including the token, is appended to the
     * URL as a query parameter.
     */
    @GET("takeMoney/comTakeMoneyV2")
    Call<ApiBean<Boolean>> comTakeMoneyV2(@Query("aisle") int aisle, @Query("optMoney") int optMoney, @Query("token") String token);

    @GET("takeMoney/incomeTakeMoneyV2")
    Call<ApiBean<Boolean>> incomeTakeMoneyV2(@Query("aisle") int aisle, @Query("optMoney") int optMoney, @Query("token") String token);

    @GET("takeMoney/comTakeMoney")
    Call<ApiBean<Boolean>> comTakeMoney(@Query("aisle") int aisle, @Query("optMoney") int optMoney, @Query("token") String token);

    @GET("takeMoney/incomeTakeMoney")
    Call<ApiBean<Boolean>> incomeTakeMoney(@Query("aisle") int aisle, @Query("optMoney") int optMoney, @Query("token") String token);
}
