/*
 * Retrofit declarations for the income screens. Two parameterless GETs fetch menu entries, and
 * four form-encoded POSTs fetch paged detail records for calls, messages, gifts and red packets.
 * Paging sends pageNum and pageSize as form fields rather than query parameters, and each method
 * returns an unexecuted Call.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.IncomeDetailsCall;
import com.caltebex.xqs.data.http.model.IncomeDetailsGift;
import com.caltebex.xqs.data.http.model.IncomeDetailsMessage;
import com.caltebex.xqs.data.http.model.IncomeDetailsRed;
import com.caltebex.xqs.data.http.model.IncomeMenuBean;
import com.caltebex.xqs.data.http.model.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IncomeDetailsService {
    @GET("income/cusMenu")
    Call<ApiBean<List<IncomeMenuBean>>> cusMenu();

    /**
     * Returns the same list type as cusMenu, from a separate path.
     */
    @GET("income/cusMenuV2")
    Call<ApiBean<List<IncomeMenuBean>>> cusMenuV2();

    @FormUrlEncoded
    @POST("income_detail/callIncomeDetail")
    Call<ApiBean<Page<IncomeDetailsCall>>> getIncomeDetailsCall(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("income_detail/messageIncomeDetail")
    Call<ApiBean<Page<IncomeDetailsMessage>>> getIncomeDetailsMessage(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("income_detail/giftIncomeDetail")
    Call<ApiBean<Page<IncomeDetailsGift>>> getIncomeDetailsGift(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);


    /**
     * Lacks the get prefix of its neighbours but sends the same two paging form fields.
     */
    @FormUrlEncoded
    @POST("income_detail/redPackDetail")
    Call<ApiBean<Page<IncomeDetailsRed>>> redPackDetail(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);
}
