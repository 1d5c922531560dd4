/*
 * Fetches the gift banner list with a parameterless GET, parsed into an ApiBean wrapping a list of
 * GifListBean.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.GifListBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GifService {

    @GET("gift/getBannerList")
    Call<ApiBean<List<GifListBean>>> getBannerList();
}
