package com.caltebex.xqs.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Pays an order string signed by the server (pay/alipay2) through the Alipay SDK. payV2 blocks
 * until the Alipay client or its web page has finished, so it runs on its own thread; the listener
 * is called on the main thread. Only resultStatus "9000" is a payment made; "6001" is the user
 * backing out; every other status (8000 and 6004 included, whose outcome is not yet known) is
 * reported as an error with Alipay's memo, or the status's meaning when the memo is empty.
 */
public class Pay {
    public static final String TAG = "SNS---Pay";
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Pay(Activity activity) {
        this.activity = activity;
    }

    public static Pay getIntance(Activity activity) {
        return new Pay(activity);
    }

    public void toAliPay(final String orderInfo, final AliPayListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = null;
                try {
                    result = new PayTask(activity).payV2(orderInfo, true);
                } catch (RuntimeException e) {
                    KLog.e(TAG, e);
                }
                KLog.i(TAG, "支付宝返回：" + result);
                final String resultStatus = result == null ? null : result.get("resultStatus");
                final String memo = result == null ? null : result.get("memo");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(resultStatus)) {
                            listener.onPaySuccess();
                        } else if ("6001".equals(resultStatus)) {
                            listener.onPayCancel();
                        } else {
                            listener.onPayError(toCode(resultStatus), TextUtils.isEmpty(memo) ? describe(resultStatus) : memo);
                        }
                    }
                });
            }
        }, "alipay").start();
    }

    private static int toCode(String resultStatus) {
        try {
            return Integer.parseInt(resultStatus);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String describe(String resultStatus) {
        if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
            return "支付结果确认中";
        } else if ("6002".equals(resultStatus)) {
            return "网络连接出错";
        } else if ("5000".equals(resultStatus)) {
            return "重复请求";
        }
        return "支付失败";
    }

    public interface AliPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String error_msg);

        void onPayCancel();
    }
}
