/*
 * Declares Retrofit endpoints for share codes, commissions, invitee lists, leaderboards, share
 * links and posters. Paged calls send pageNum and pageSize as query parameters, while shareUrl and
 * sharePoster post a tid form field.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.BalanceBean;
import com.caltebex.xqs.data.http.model.InviterListBean;
import com.caltebex.xqs.data.http.model.RankingBean;
import com.caltebex.xqs.data.http.model.RewardListBean;
import com.caltebex.xqs.data.http.model.ShareBean;
import com.caltebex.xqs.data.http.model.ShareCodeModel;
import com.caltebex.xqs.data.http.model.SharePosterBean;
import com.caltebex.xqs.data.http.model.WithdrawalsDynamicModel;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShareService {
//分享系统-----st------
    @GET("share/mySharCode")
    Call<ApiBean<ShareCodeModel>> mySharCode();
    //分享系统-----end------
    //推广计划-----st------

    @GET("commission/totalCommission")
    Call<ApiBean<BigDecimal>> totalCommission();

    @GET("commission/findMyCommission")
    Call<ApiBean<BalanceBean>> findMyCommission();

    /**
     * Lists registered invitees one page at a time, and the caller supplies both the page number
     * and the page size on each call.
     */
    @GET("commission/findThisRegUserList")
    Call<ApiBean<InviterListBean>> findThisRegUserList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("commission/animation")
    Call<ApiBean<List<WithdrawalsDynamicModel>>> animation();

    /**
     * submitCommission and exchangeDiamond change state but are GETs, so amount goes into the URL
     * as a query parameter, for example amount=100. The Boolean payload carries the result.
     */
    @GET("commission/submitCommission")
    Call<ApiBean<Boolean>> submitCommission(@Query("amount") int amount);

    @GET("commission/exchangeDiamond")
    Call<ApiBean<Boolean>> exchangeDiamond(@Query("amount") int amount);

    @GET("commission/myCommissionList")
    Call<ApiBean<RewardListBean>> myCommissionList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    //推广计划-----end------

    //排行榜------st------
    @GET("commission/dayRankCommission")
    Call<ApiBean<RankingBean>> dayRankCommission(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The day, week, month and total leaderboard methods take identical paging and all return
     * RankingBean, so a caller switches period only by choosing the method.
     */
    @GET("commission/weekRankCommission")
    Call<ApiBean<RankingBean>> weekRankCommission(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("commission/monthRankCommission")
    Call<ApiBean<RankingBean>> monthRankCommission(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("commission/totalRankCommission")
    Call<ApiBean<RankingBean>> totalRankCommission(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    //排行榜------end------
    @GET("share/reportSharCode")
    Call<ApiBean<ShareCodeModel>> reportSharCode(@Query("code") String code);

    /**
     * shareUrl returns one ShareBean for a given tid, while shareUrlList returns the whole list.
     * sharePoster returns a String rather than a SharePosterBean.
     */
    @FormUrlEncoded
    @POST("share/shareUrl")
    Call<ApiBean<ShareBean>> shareUrl(@Field("tid") int tid);

    @FormUrlEncoded
    @POST("share/sharePoster")
    Call<ApiBean<String>> sharePoster(@Field("tid") int tid);

    @GET("share/shareUrlList")
    Call<ApiBean<List<ShareBean>>> shareUrlList();

    @GET("share/sharePosterList")
    Call<ApiBean<List<SharePosterBean>>> sharePosterList();
}
