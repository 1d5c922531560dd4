/*
 * Runs the launch screen: it gets runtime permissions, times a request to every configured server
 * in parallel, and sets the shared Retrofit client to the fastest server. After that it registers
 * the device, loads system options and sends the user to login or the main screen. Probe threads
 * report to a main-thread Handler by message. A watcher thread posts a final message once every
 * probe has reported or its wait runs out. The chosen URL, best time and report count are shared
 * fields that each testServer call resets. The chain then runs deviceInit, initSysOption, then
 * forceDialog or doMain, each starting from the previous network callback.
 */
package com.caltebex.xqs.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.BuildConfig;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.Constants;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.DeviceBean;
import com.caltebex.xqs.data.http.model.SysOption;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.utils.RetrofitClient;
import com.caltebex.xqs.ui.View.dialog.CommonDialog;
import com.caltebex.xqs.ui.View.dialog.UpgradeProgressDialog;
import com.caltebex.xqs.ui.utils.MobileInfoUtil;
import com.caltebex.xqs.utils.SystemUtil;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.king.app.dialog.AppDialog;
import com.king.app.dialog.AppDialogConfig;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.OkHttpManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

/**
 * Extends FragmentActivity because RxPermissions is constructed from the activity in
 * requestPermissions.
 */
public class StartPageActivity extends FragmentActivity {

    private final String TAG = "--StartPageActivity";
    /**
     * Value copied from the system options response; it is passed as the "startLogin" extra every
     * time LoginActivity is opened from here.
     */
    private boolean startLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startpage);
        if (TextUtils.isEmpty("")) {
            KLog.i(TAG, "权限：申请");
            // The server probe is not started here; it starts from the permission callback once
            // every requested permission is granted.
            requestPermissions();
        } else {
            testServer();
            KLog.i(TAG, "权限：不申请");
        }
        // OpenInstall is set up here and asked for wake-up data carried by the intent that
        // launched this screen; the install query waits for the permission grant.
        OpenInstall.init(this.getApplicationContext());
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        KLog.i(TAG, "onActivity：PageActivityCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent restarts the probe round and the whole chain after it, starting
        // from the values testServer resets.
        testServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.i(TAG, "onActivity：PageActivityResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.i(TAG, "onActivity：PageActivityStart");
    }

    /**
     * Each entry is joined directly with "test", so an entry ending in "/api/" is probed at
     * "/api/test".
     */
    String[] serverList = BuildConfig.SERVER_URL_LIST;
    /**
     * Stays empty until a probe succeeds; doMain and the 666 handler both treat empty as "no
     * usable server".
     */
    String bestServerUrl = "";
    /**
     * Starting value in milliseconds; any reported time below it replaces it, so the first
     * successful probe always wins its first comparison.
     */
    int bestTime = 99999;
    /**
     * Counts probes that have reported, successes and failures alike; the watcher thread compares
     * it with the number of servers.
     */
    int testCount = 0;
    /**
     * Created without a Looper during construction, so it runs on the main thread; results are
     * therefore handled one at a time and bestServerUrl and bestTime are only written there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent once per round by the watcher thread; it decides between an error dialog
                // whose OK button closes the screen and continuing with the fastest server.
                case 666:
                    if (TextUtils.isEmpty(bestServerUrl)) {
                        final CommonDialog commonDialog = new CommonDialog(StartPageActivity.this, "出错啦", "当前服务器不可用(请检查网络是否正常)，请稍候重新启动APP");
                        commonDialog.setOnClickOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                finish();
                            }
                        });
                        // The dialog is not shown if the activity is already closing.
                        if (!isFinishing()) {
                            commonDialog.show();
                        }
                    } else {
                        // The winning URL becomes the Retrofit base before the device and option
                        // requests that follow.
                        RetrofitClient.init(bestServerUrl);
                        deviceInit();
                    }
                    break;
                // A failed probe still counts, so the watcher can stop early even when no server
                // answers.
                case 99:
                    testCount++;
                    break;
                // The fastest answer wins: servers answering in 320 ms and then 180 ms leave the
                // 180 ms URL chosen; because the comparison is strict, a tie keeps the one that
                // arrived first.
                case 1:
                    testCount++;
                    String serverUrl = msg.getData().getString("serverUrl");
                    long time = msg.getData().getLong("time");
                    if (time < bestTime) {
                        bestServerUrl = serverUrl;
                        bestTime = (int) time;
                    }
                    break;
            }
        }
    };

    /**
     * Registers the device only when either stored id is missing. It sends brand, model, OS
     * version, language, the identifiers from MobileInfoUtil and any stored union id. Both paths
     * continue with initSysOption.
     */
    public void deviceInit() {
        final String devId = SnsRepository.getInstance().getDevId();
        String unionDevId = SnsRepository.getInstance().getUnionDevId();
        KLog.i("SNS--Test","本地unionDevice:"+unionDevId);
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(unionDevId)) {
            // 设备号为空，即没调用过设备注册接口，获取设备号并调用设备注册接口
            long timestamp = System.currentTimeMillis();
            String deviceModel = SystemUtil.getDeviceBrand(); // 设备品牌
            String osModel = SystemUtil.getSystemModel(); // 设备型号
            String osVersion = SystemUtil.getSystemVersion(); // 系统版本号
            String language = SystemUtil.getSystemLanguage(); // 语言
            //获取设备IMEI
            String imei = MobileInfoUtil.getIMEI(this);
            //获取IMSI
            String imsi = MobileInfoUtil.getIMSI(this);

            String oaid = MobileInfoUtil.getOAID();

            String mac = MobileInfoUtil.getMac(this);
            //获取AndroidID
            String androidID = MobileInfoUtil.getAndroidID(this);

            KLog.i(TAG,"imei"+imei+"imsi"+imsi+"oaid"+oaid+"mac"+mac+"androidID"+androidID);


            Call call = SnsRepository.getInstance().getDeviceService().devRegisterV2(deviceModel, osModel, osVersion, language, imei, imsi, oaid, mac, androidID, unionDevId);
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean data) {
                    initSysOption();
                    // 保存后续调用接口需要的设备号
                    KLog.i(TAG,"unionDevice:"+data.getUnionDevId());
                    // Saving both ids means the next launch skips registration, since it only
                    // happens when one of them is empty.
                    SnsRepository.getInstance().setDevId(data.getDevId());
                    SnsRepository.getInstance().setUnionDevId(data.getUnionDevId());

                }
            });

        } else {
            //调用系统参数接口
            initSysOption();
        }
    }

    private void setBackground() {
        try {
            //获取屏幕分辨率
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;//屏幕宽
            int screenHeight = dm.heightPixels;//屏幕高
        }catch (Exception ex) {

        }

    }

    /**
     * 进入主页面或者登陆页面
     */

    private void doMain() {
        // 检查是否登录

        if (TextUtils.isEmpty(bestServerUrl)) {
            // Nothing is routed until a probe round has chosen a server.
            return;
        }
        // With no saved token the user goes straight to login. With a token, a short user-info
        // request checks it: success opens MainActivity, and any error code falls back to login.
        // Every path finishes this screen.
        if (TextUtils.isEmpty(SnsRepository.getInstance().getUserToken())) {
            // 没登录，跳转登录页面
            Intent iToLogin = new Intent(getApplicationContext(), LoginActivity.class);
            iToLogin.putExtra("startLogin", startLogin);
            startActivity(iToLogin);
            finish();
        } else {
            // 验证用户是否有效
            Call call = SnsRepository.getInstance().getUserService().myUserInfoSimple();
            SnsRepository.getInstance().execute(call, new HttpCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    Intent iToLogin = new Intent(getApplicationContext(), LoginActivity.class);
                    iToLogin.putExtra("startLogin", startLogin);
                    startActivity(iToLogin);
                    finish();
                }
            });
        }

    }

    /**
     * 测试各服务器线路，选出响应最快的服务器后交给 {@link RetrofitClient#init(String)}
     */

    public void testServer() {
        // Reset before any probe thread starts, so the handler compares only against results from
        // this round.
        testCount = 0;
        bestTime = 99999;
        bestServerUrl = "";

        // Watcher thread: it waits one second, then checks every 500 ms up to 60 times, which is
        // about 31 seconds at most. It leaves early once every server has reported, then posts
        // 666. With an empty server list the count is already 0 >= 0, so it posts after about 1.5
        // seconds.
        new Thread() {
            public void run() {
                try {
                    sleep(1000);
                    for (int i = 0; i < 60; i++) {
                        sleep(500);
                        if (testCount >= serverList.length) {
                            break;
                        }
                    }
                    Message msg = new Message();
                    msg.what = 666;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // One probe thread is started per server, right after the watcher, so all servers are
        // timed at once.
        for (int i = 0; i < serverList.length; i++) {
            doTest(serverList[i]);
        }
    }

    /**
     * Times one GET to the server URL plus "test" on its own thread, using a new OkHttpClient with
     * 5-second connect, read and write timeouts. A 2xx response posts message 1 with the elapsed
     * time and URL; any other status or any exception posts 99.
     */
    public void doTest(final String serverUrl) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String url = serverUrl + "test";
                    long startTime = System.currentTimeMillis();
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .writeTimeout(5, TimeUnit.SECONDS)
                            .build();
                    Request request = new Request.Builder().url(url).get().build();
                    okhttp3.Call call = client.newCall(request);
                    Response re = call.execute();
                    if (re.isSuccessful()) {
                        // Elapsed time is measured from before the client is built, so it covers
                        // client construction as well as the round trip.
                        long etime = System.currentTimeMillis() - startTime;
                        KLog.i(LogTag.COMMON, "test_server=" + serverUrl + ",time=" + etime);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.getData().putLong("time", etime);
                        msg.getData().putString("serverUrl", serverUrl);
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(99);
                    }
                    re.close();
                } catch (Exception e) {
                    KLog.i(LogTag.COMMON, "test_server=" + serverUrl + ",error=" + e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * Stores the channel and custom data from a wake-up link in static Constants fields, replacing
     * earlier values.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            //获取渠道数据
            Constants.wakeUpChannelCode = appData.getChannel();
            //获取自定义数据
            Constants.wakeUpBindData = appData.getData();
            Log.d("---OpenInstall", "onWakeUp , wakeUpChannelCode = " + Constants.wakeUpChannelCode + ",wakeUpBindData=" + Constants.wakeUpBindData);
        }
    };

    /**
     * Stores the channel and custom data for the install in static Constants fields; it is only
     * queried after permissions are granted.
     */
    AppInstallAdapter installAdapter = new AppInstallAdapter() {

        @Override
        public void onInstall(AppData appData) {
            //获取渠道数据
            Constants.installChannelCode = appData.getChannel();
            //获取自定义数据
            Constants.installBindData = appData.getData();
            Log.d("---OpenInstall", "onInstall , wakeUpChannelCode = " + Constants.installChannelCode + ",wakeUpBindData=" + Constants.installBindData);
        }
    };

    /**
     * RxPermissions emits true only when all listed permissions are granted. Then OpenInstall is
     * set up, the server probe starts, and wake-up and install data are requested. A refusal shows
     * a toast and closes the screen.
     */
    private void requestPermissions() {
        new RxPermissions(this).request(
                Manifest.permission.INTERNET
                , Manifest.permission.ACCESS_WIFI_STATE
                , Manifest.permission.READ_PHONE_STATE
                ,Manifest.permission.READ_EXTERNAL_STORAGE
                ,Manifest.permission.CAMERA
                , Manifest.permission.RECORD_AUDIO
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // 已经获取权限
                    OpenInstall.init(StartPageActivity.this.getApplicationContext());
                    testServer();
                    OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
                    OpenInstall.getInstall(installAdapter);
                    KLog.i(LogTag.COMMON, "网络权限 已打开");
                } else {
                    if (!TextUtils.isEmpty("")) {
                        testServer();
                        OpenInstall.init(StartPageActivity.this.getApplicationContext());
                        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
                        OpenInstall.getInstall(installAdapter);
                    } else {
                        // 未获取权限，提醒用户开启权限

                        ToastUtils.showShort("程序运行需要权限，请打开网络权限");
                        finish();
                    }

                }
            }
        });
        //下面设置的是初始化权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查当前权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) { //表示未授权时
                // On Android 6.0 and later, READ_PHONE_STATE is also requested directly with
                // request code 999; onRequestPermissionsResult only passes that result on to the
                // superclass.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 999);
            } else {
                //已经获取授权
                OpenInstall.init(this.getApplicationContext());
            }
        } else {
            OpenInstall.init(this.getApplicationContext());
        }
    }

    /**
     * Fetches system options, passing the current time in milliseconds as the request argument. On
     * success the result decides whether routing happens at all; on error the screen shows the
     * message and closes.
     */
    public void initSysOption() {
        Call call = SnsRepository.getInstance().getSystemService().option(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpCallBack<SysOption>() {
            @Override
            public void onSuccess(SysOption data) {
                KLog.i(LogTag.COMMON, "systemOption init  success:" + new Gson().toJson(data));
                // Kept in the field for the LoginActivity extras in doMain and saved in the
                // repository for other readers.
                startLogin = data.getStartLogin();
                SnsRepository.getInstance().setStartLogin(startLogin);
                // The whole options object is published on the application class.
                SnsApplication.sysOption = data;
                // A non-empty force URL replaces routing entirely: doMain is not called, so the
                // user only leaves through the update flow.
                if (!TextUtils.isEmpty(data.getForceDialogUrl())) {
                    forceDialog(data);
                } else {
                    doMain();
                }
                // Push content display is switched on after each successful options fetch; errors
                // from this call are ignored.
                RongIMClient.getInstance().setPushContentShowStatus(true,new RongIMClient.OperationCallback(){
                    @Override
                    public void onSuccess() {
                        KLog.i(LogTag.IM, "setPushContentShowStatus success");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                KLog.i(LogTag.COMMON, code + "," + msg);
                ToastUtils.showLong("出错了：" + msg);
                finish();
            }
        });
    }

    /**
     * 显示更新弹窗
     */
    public void forceDialog(final SysOption data) {
        // 强制更新且有更新地址才弹窗
        if (data.getForceDialogUrl().endsWith("apk")) {
            // 下载APK地址则直接下载
            if (isFinishing()){
                return;
            }
            // The dialog range is 0 to 100 to match the percentage computed in onProgress; onStart
            // shows it, not this method.
            final UpgradeProgressDialog myDialog = new UpgradeProgressDialog(this);
            myDialog.setProgress(0);
            myDialog.setTitle("更新中...");
            myDialog.setMax(100);
            UpdateConfig updateConfig = new UpdateConfig();
            updateConfig.setUrl(data.getForceDialogUrl());
            new AppUpdater(this, updateConfig).setHttpManager(OkHttpManager.getInstance()).setUpdateCallback(new UpdateCallback() {

                @Override
                public void onDownloading(boolean isDownloading) {
                    // True here means a download is already running, so the user is told not to
                    // start another one.
                    if (isDownloading) {
                        ToastUtils.showLong("已经在下载中,请勿重复下载。");
                    }
                }

                @Override
                public void onStart(String url) {
                    myDialog.show();
                }

                @Override
                public void onProgress(long progress, long total, boolean isChange) {
                    //APK下载进度回调，仅 isChange =true 时更新进度
                    if (isChange) {
                        // A float division gives the percentage: 512 bytes of 2048 gives 0.25 *
                        // 100, which rounds to 25.
                        int rate = Math.round(progress * 1.0f / total * 100);
                        myDialog.setProgress(rate);
                    }
                }

                @Override
                public void onFinish(File file) {
                    //下载完成，file 为APK文件
                    try {
                        // An exception from dismissing the dialog is logged and does not escape
                        // the callback.
                        myDialog.dismiss();
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showLong("出错了，请重启app");
                    myDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    ToastUtils.showLong("取消升级");
                    myDialog.dismiss();
                }
            }).start();

        } else {
            // 非直接下载APK地址则跳转到浏览器
            AppDialogConfig config = new AppDialogConfig(this);
            // A URL that does not end in "apk" gets a dialog with only an OK button. OK opens the
            // URL with ACTION_VIEW, closes the dialog and finishes this screen.
            config.setTitle(data.getForceDialogTitle())
                    .setOk("确定")
                    .setContent(data.getForceDialogDesc())
                    .setHideCancel(true)
                    .setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            Uri uri = Uri.parse(data.getForceDialogUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            AppDialog.INSTANCE.dismissDialog();
                            finish();
                        }
                    });

            AppDialog.INSTANCE.showDialog(this,config);
        }

    }


    /**
     * 设置状态栏透明化
     */
    public void setTranslucent(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older versions are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results, including those for request code 999, are only passed to the superclass;
        // nothing here acts on them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
