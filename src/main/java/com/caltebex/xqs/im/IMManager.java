package com.caltebex.xqs.im;

import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.common.ResultCallback;
import com.caltebex.xqs.ui.SnsCallKit.SnsIVideoFrameListener;

import io.rong.calllib.RongCallClient;
import io.rong.imlib.RongIMClient;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Connects the signed-in user to RongCloud IM. An empty token (as on logout) fails with the SDK's
 * token error code.
 */
public class IMManager {
    public static String TAG = "SNS--IMManager";
    private static IMManager instance;
    public static synchronized IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    /**
     * @param timeLimit seconds the SDK may try before it gives up
     * @param callback  onSuccess gets the IM user id, onFail the SDK's error code
     */
    public void connectIM(String token, int timeLimit, final ResultCallback<String> callback) {
        RongIMClient.getInstance().connect(token, timeLimit, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                KLog.i(LogTag.IM, "IM connected,userId=" + userId);
                registerVideoFrameListener();
                callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                KLog.e(LogTag.IM, "IM connect error=" + errorCode.getValue());
                callback.onFail(errorCode.getValue());
            }
        });
    }

    /**
     * Built anew on each successful connect and each time the beauty settings are left, so that
     * call video goes through the beauty filter with the levels last saved.
     */
    public void registerVideoFrameListener() {
        try {
            RongCallClient.getInstance().registerVideoFrameListener(new SnsIVideoFrameListener(SnsApplication.getContext()));
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }
}
