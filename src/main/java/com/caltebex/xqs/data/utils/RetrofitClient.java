package com.caltebex.xqs.data.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.caltebex.xqs.BuildConfig;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.utils.KLog;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app, pointed at the server line chosen at start. Every request
 * carries the signed-in user's token (header "token") and the registered device id (header
 * "devId"); an empty value is left out. Callbacks run on the main thread.
 */
public class RetrofitClient {

    // The line requests go to; before init it is the line getInstance() falls back to.
    public static String baseUrl = BuildConfig.SERVER_URL_LIST[0];
    private static Retrofit retrofit;

    public static synchronized void init(String baseUrl) {
        RetrofitClient.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        String token = SnsRepository.getInstance().getUserToken();
                        if (!TextUtils.isEmpty(token)) {
                            builder.header("token", token);
                        }
                        String devId = SnsRepository.getInstance().getDevId();
                        if (!TextUtils.isEmpty(devId)) {
                            builder.header("devId", devId);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
    }

    /**
     * Before any server line was chosen, the first line of BuildConfig.SERVER_URL_LIST is used.
     */
    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            KLog.i(LogTag.API, "RetrofitClient not initialised, using " + BuildConfig.SERVER_URL_LIST[0]);
            init(BuildConfig.SERVER_URL_LIST[0]);
        }
        return retrofit;
    }
}
