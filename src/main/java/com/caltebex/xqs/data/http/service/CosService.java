/*
 * Requests an upload credential by sending an imgType string, which says what kind of file is
 * being uploaded, together with the file's extension name. It also holds the imgType values
 * callers pass in.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.CosCredential;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CosService {

    /**
     * Fields in an interface are implicitly public static final, so callers reference these as
     * CosService.IMGTYPE_PHOTO and so on.
     */
    String IMGTYPE_PHOTO = "photo"; //相册
    String FAMILY_IMG = "family"; //头像
    String IMGTYPE_DYNAMIC = "dynamicImg"; //动态
    String IMGTYPE_HEADERIMG = "headerImg"; //用户 头像
    String IMGTYPE_IDCARD = "idCard"; // 身份证
    String SCREEN_SHOT = "screenshot";//截图反馈
    String APPLOG = "applog";//日志上传反馈
    /**
     * IMGTYPE_VOICE and VOICE hold the same string, so either one sends an identical imgType.
     */
    String IMGTYPE_VOICE = "voice";
    String VOICE = "voice";

    @FormUrlEncoded
    @POST("cos/getCredential")
    Call<ApiBean<CosCredential>> getCredential(@Field("imgType") String imgType, @Field("extName") String extName);
}
