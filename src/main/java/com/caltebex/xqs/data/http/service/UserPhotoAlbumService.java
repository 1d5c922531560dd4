/*
 * Declares Retrofit form-POST endpoints under user_photo_album. Each returns a Call of
 * ApiBean<Object>, so callers can read only the envelope and not a typed payload.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserPhotoAlbumService {
    @POST("user_photo_album/newPhoto")
    @FormUrlEncoded
    Call<ApiBean<Object>> newPhoto(@Field("name") String name, @Field("imgUrl") String imgUrl, @Field("weight") int weight);

    /**
     * The whole ordering goes as one ids string, so the caller must encode the sequence before
     * calling.
     */
    @POST("user_photo_album/photoSort")
    @FormUrlEncoded
    Call<ApiBean<Object>> photoSort(@Field("ids") String ids);

    @POST("user_photo_album/photoDelete")
    @FormUrlEncoded
    Call<ApiBean<Object>> photoDelete(@Field("id") int id);

    @POST("user_photo_album/like")
    @FormUrlEncoded
    Call<ApiBean<Object>> like(@Field("photoId") int photoId);
}
