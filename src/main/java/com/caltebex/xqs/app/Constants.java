/*
 * Holds values shared across the app: thumbnail query suffixes appended to image URLs, the IM user
 * id of the support account, and mutable static slots for the WeChat API handle and the
 * OpenInstall channel codes and bound data.
 */
package com.caltebex.xqs.app;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class Constants {

    // 图片处理参数，拼在图片地址后面(COS 数据万象缩略图)
    // 头像
    public static final String URL_HEADER = "?imageMogr2/thumbnail/200x";
    // 融云会话头像
    public static final String URL_IM_HEADER = "?imageMogr2/thumbnail/100x";
    // 首页列表 250
    public static final String URL_INDEX = "?imageMogr2/thumbnail/250x";
    /**
     * The two larger photo widths, 450 and 750 pixels, beside the 200, 100 and 250 sizes above;
     * each is appended as is, as in url + URL_PHOTO.
     */
    public static final String URL_PHOTO_SMALL = "?imageMogr2/thumbnail/450x";
    public static final String URL_PHOTO = "?imageMogr2/thumbnail/750x";

    // 客服的融云用户id
    public static final String KEFU_UID = "kefu";

    // 微信 api，WXEntryActivity 创建后共用
    public static IWXAPI wx_api;

    // OpenInstall 唤醒、安装时带来的渠道和自定义数据
    public static String wakeUpChannelCode;
    /**
     * These four hold null until some code assigns them, so readers must allow for null.
     */
    public static String wakeUpBindData;
    public static String installChannelCode;
    public static String installBindData;
}
