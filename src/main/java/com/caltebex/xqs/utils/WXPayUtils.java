package com.caltebex.xqs.utils;

import android.content.Context;

import com.caltebex.xqs.app.SnsApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Hands an order that the server has already signed (wxpay3) to the WeChat client. WeChat answers
 * through <flavor>.wxapi.WXPayEntryActivity, which reads the answer with the IWXAPI kept here.
 */
public class WXPayUtils {
    public static final String TAG = "SNS---WXPayUtils";
    private static IWXAPI iwxapi;
    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * WeChat may bring the answer to a new process (this one was killed while the user paid),
     * where no payment was started here; reading an answer needs no app id.
     */
    public static IWXAPI getIwxapi() {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(SnsApplication.getContext(), null);
        }
        return iwxapi;
    }

    public void toWXPayNotSign(Context context) {
        iwxapi = WXAPIFactory.createWXAPI(context, builder.appId, true);
        iwxapi.registerApp(builder.appId);
        PayReq request = new PayReq();
        request.appId = builder.appId;
        request.partnerId = builder.partnerId;
        request.prepayId = builder.prepayId;
        request.packageValue = builder.packageValue;
        request.nonceStr = builder.nonceStr;
        request.timeStamp = builder.timeStamp;
        request.sign = builder.sign;
        boolean sent = iwxapi.sendReq(request);
        KLog.i(TAG, "微信支付请求 prepayId=" + builder.prepayId + ", sent=" + sent);
    }

    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        // Fixed by WeChat for app payments.
        private String packageValue = "Sign=WXPay";
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
