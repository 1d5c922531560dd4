/*
 * Declares three parameterless GET endpoints for a lucky draw: luckDrawAction and queryDraw both
 * yield a LuckyDrawBean, while luckDrawInfo yields a LuckDrawInfoBean.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.LuckDrawInfoBean;
import com.caltebex.xqs.data.http.model.LuckyDrawBean;

import retrofit2.Call;
import retrofit2.http.GET;

public interface LuckDrawService {
    @GET("luckDraw/luckDrawAction2")
    Call<ApiBean<LuckyDrawBean>> luckDrawAction();

    @GET("luckDraw/queryDraw2")
    Call<ApiBean<LuckyDrawBean>> queryDraw();

    @GET("luckDraw/luckDrawInfo")
    Call<ApiBean<LuckDrawInfoBean>> luckDrawInfo();
}
