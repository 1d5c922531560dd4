/*
 * Declares a single GET endpoint that fetches the product list as a List of Product inside an
 * ApiBean.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.Product;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ProductService {

    @GET("product/list")
    Call<ApiBean<List<Product>>> list();
}
