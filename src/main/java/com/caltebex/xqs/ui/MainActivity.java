/*
 * Hosts the app's bottom-navigation home screen and acts as the hub for work started after login.
 * onCreate wires up navigation, then runs a fixed sequence of checks and server calls: overlay
 * permission, MIUI background start, profile completion, quiet hours, push ID, daily sign-in,
 * environment checks, the auto-greeting button, video settings and permissions. It also schedules
 * the unread-count poll and the notification service. Event-bus subscribers turn incoming IM
 * messages and app events into notifications, queued dialogs or activity launches. The
 * auto-greeting panel state is shared by the click handlers, lifecycle callbacks and
 * AutoChatEvent, which coordinate through SnsAutoHelloService and the AutoHello.autoStop
 * preference.
 */
package com.caltebex.xqs.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.Constants;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.AutoRecordDao;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.UserInfoSimpleCallback;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.CMDUserChatUpMessageEvent;
import com.caltebex.xqs.data.http.model.MyFamilyInfoBean;
import com.caltebex.xqs.data.http.model.TaskMsg;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.http.model.UserInfoSimple;
import com.caltebex.xqs.data.http.model.VideoSettingBean;
import com.caltebex.xqs.data.model.RecordBean;
import com.caltebex.xqs.event.AppUpgradeEvent;
import com.caltebex.xqs.event.AutoChatEvent;
import com.caltebex.xqs.event.CallCommentEvent;
import com.caltebex.xqs.event.CertificationEvent;
import com.caltebex.xqs.event.Dialog2Event;
import com.caltebex.xqs.event.DialogEvent;
import com.caltebex.xqs.event.FirstFragmentEvent;
import com.caltebex.xqs.event.InvitationCallEvent;
import com.caltebex.xqs.event.LoginMessageEvent;
import com.caltebex.xqs.event.LogoutMessageEvent;
import com.caltebex.xqs.event.LuckDrawEventBean;
import com.caltebex.xqs.event.OpenUrlEvent;
import com.caltebex.xqs.event.PaySuccessEvent;
import com.caltebex.xqs.event.RechargeCallInEvent;
import com.caltebex.xqs.event.RedDialogEvent;
import com.caltebex.xqs.event.SuiVideoInviEvent;
import com.caltebex.xqs.event.TaskRedDialogEvent;
import com.caltebex.xqs.im.SnsAutoHelloService;
import com.caltebex.xqs.im.message.FamilyGiftMessage;
import com.caltebex.xqs.im.message.GiftMessage;
import com.caltebex.xqs.push.MyNotification;
import com.caltebex.xqs.service.MyNotificationService;
import com.caltebex.xqs.ui.View.dialog.AppUpgradeDialog;
import com.caltebex.xqs.ui.View.dialog.CommonDialog;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogManager;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.xqs.ui.View.dialog.FloatingPermissionDialog;
import com.caltebex.xqs.ui.View.dialog.InvitationCallDialog;
import com.caltebex.xqs.ui.View.dialog.Message1Dialog;
import com.caltebex.xqs.ui.View.dialog.Message2Dialog;
import com.caltebex.xqs.ui.View.dialog.RedDialog;
import com.caltebex.xqs.ui.View.dialog.SuiVideoDialog;
import com.caltebex.xqs.ui.View.dialog.TaskRedDialog;
import com.caltebex.xqs.ui.View.dialog.TopUpDiscountDialog;
import com.caltebex.xqs.ui.View.dialog.XiaoMiDialog;
import com.caltebex.xqs.ui.View.dialog.task.TaskSignDayNewDialog;
import com.caltebex.xqs.ui.home.NewRecommendAnchorDialog;
import com.caltebex.xqs.ui.im.CallSettlementActivity;
import com.caltebex.xqs.ui.init.CompletionActivity;
import com.caltebex.xqs.ui.init.InitCertificationActivity;
import com.caltebex.xqs.ui.me.SayHelloTextSettingActivity;
import com.caltebex.xqs.ui.me.record.MyRecordActivity;
import com.caltebex.xqs.ui.recharge.RechargeNewActivity;
import com.caltebex.xqs.utils.AppLogUtils;
import com.caltebex.xqs.utils.ApplyForWhiteListUtils;
import com.caltebex.xqs.utils.MIUIUtils;
import com.caltebex.xqs.utils.ShortcutBadgerUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lahm.library.EasyProtectorLib;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.callkit.RongCallKit;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;

/**
 * Implements OnClickListener only for the auto-greeting panel's shrink handle and take-back
 * button, which onCreate registers.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SNS---MainActivity";
    /**
     * Request code that ties getLocation's runtime location request to its branch in
     * onRequestPermissionsResult.
     */
    public static final int LOCATION_CODE = 301;
    /**
     * Static handle to the most recently created instance, assigned in onCreate and never cleared
     * in this class.
     */
    public static MainActivity mainActivity;
    public BottomNavigationView bottomNavigationView;
    public NavController navController;
    /**
     * Nav bar badge, created once by showBadgeView 1500 ms after onCreate; until then
     * getUnreadCount drops its results.
     */
    Badge badge;
    /**
     * Both handlers bind to the looper of the thread that constructs the activity, which is the
     * main thread; this one only carries the delayed badge creation.
     */
    Handler mHandler = new Handler();
    private TextView tv_open_auto;
    /**
     * Last unread total that getUnreadCount saw above zero; it is not reset when the count falls
     * back to zero.
     */
    private int intNotRead;
    private Timer unreadTimer;
    private LocationManager locationManager;
    private String locationProvider = null;
    /**
     * True between onResume and onStop; while it is false, incoming IM messages raise no
     * notification here.
     */
    private boolean isShowNotification = true;
    /**
     * Collects the startup and event dialogs through addQueue instead of showing them directly.
     */
    private DialogManager dialogManager = new DialogManager();
    /**
     * Carries only the automatic auto-greeting stop, so onRestart can cancel it with
     * removeCallbacks.
     */
    private Handler handler = new Handler();
    private ImageView iv_take_back, iv_shrink, iv_auto_icon;
    private ConstraintLayout cl_shrink, cl_auto_chat, cl_auto_chat_tip;
    private ImageView iv_auto_chat;
    private ImageView iv_auto_chat_close;
    private TextView tv_text;
    /**
     * Posted by onStop 60 s after the app leaves the foreground. If auto-greeting is still
     * running, it stops it and writes AutoHello.autoStop = 1. That value marks the stop as
     * automatic, so onRestart restarts greeting; stops by the user, by logout or by AutoChatEvent
     * write 0 instead.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!SnsAutoHelloService.getInstance().isStop()) {
                SPUtils.getInstance().put("AutoHello.autoStop", 1);
                closeAutoChat();
                SnsAutoHelloService.getInstance().stopAutoHello();
            }
        }
    };
    // 启动通知服务
    private Runnable runnableservice = new Runnable() {
        @Override
        public void run() {
            // Android 8.0 (API 26) and later require startForegroundService here. The field intent
            // is read when this runs, five seconds after onCreate assigned it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    };
    /**
     * Set in onStop and cleared in onResume; it is only read in a log line of onCallCommentEvent.
     */
    private boolean isStop;
    /**
     * Targets MyNotificationService; it is built in onCreate, started by runnableservice and
     * stopped in onDestroy.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports an init_main event through AppLog on every creation of this screen.
        AppLog.onEventV3("init_main");
        setContentView(R.layout.activity_main);
        KLog.i(TAG, "onActivity：MainActivityCreate");
        mainActivity = this;
        isNotTitle(true);
        // A launch that carries the boolean extra intent opens a private IM conversation at once,
        // using the userId and nickName extras as target id and title.
        if (getIntent().getBooleanExtra("intent", false)) {
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,
                    getIntent().getStringExtra("userId"), getIntent().getStringExtra("nickName"));
        }
        // Registers once with the io.rong bus, which delivers the unannotated
        // onEventMainThread(Message) and onEventMainThread(LogoutMessageEvent) handlers by their
        // method name.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        bottomNavigationView = findViewById(R.id.nav_view);
        cl_auto_chat_tip = findViewById(R.id.cl_auto_chat_tip);
        iv_auto_chat_close = findViewById(R.id.iv_auto_chat_close);
        cl_auto_chat = findViewById(R.id.cl_auto_chat);
        tv_open_auto = findViewById(R.id.tv_open_auto);
        iv_auto_chat = findViewById(R.id.iv_auto_chat);
        iv_auto_icon = findViewById(R.id.iv_auto_icon);
        cl_shrink = findViewById(R.id.cl_shrink);
        iv_take_back = findViewById(R.id.iv_take_back);
        iv_shrink = findViewById(R.id.iv_shrink);
        tv_text = findViewById(R.id.tv_text);
        // Only the shrink handle and the take-back button route into onClick; the panel itself
        // gets its listener in isShowAutoChat.
        cl_shrink.setOnClickListener(this);
        iv_take_back.setOnClickListener(this);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Binds the bottom bar to the navigation graph, so picking an item navigates and each
        // navigation updates the selected item.
        NavigationUI.setupWithNavController(bottomNavigationView, navController);
        //将拉起参数回传SDK
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        // checkWindowPermission and checkMIUIV11 queue their dialogs synchronously, so those
        // dialogs enter dialogManager ahead of any dialog queued later from a network callback,
        // such as the sign-in one.
        checkWindowPermission();
        checkMIUIV11();
        // Must run after bottomNavigationView is assigned, because the delayed badge creation
        // reads the bar's first child.
        initTimer();
        // Only builds the listener; getLocation registers it later, at the end of the permission
        // chain that requestPermissions starts.
        addLocationListener();
        checkUserInit();
        checkDontDisturb();
        UploadPushID();
        getIsSign();
        AntiStore();
        isShowAutoChat();
        postMain();
        getVideoSetting();
        requestPermissions();
        callInit();
        // Assigned before the delayed post, so runnableservice finds it set when it runs five
        // seconds later on the main looper; onDestroy stops the same intent.
        intent = new Intent(getApplicationContext(), MyNotificationService.class);
        new Handler(Looper.getMainLooper()).postDelayed(runnableservice, 5000);
    }

    /**
     * Copies the server's beauty flag and video quality into SnsRepository through setBeauty and
     * setVideo. Failures are left to HttpSuccessCallBack.
     */
    private void getVideoSetting() {
        Call call = SnsRepository.getInstance().getUserSettingsService().getMyVideoSetting();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<VideoSettingBean>() {
            @Override
            public void onSuccess(VideoSettingBean result) {
                KLog.i(TAG, "是否美颜：" + result.getBeauty());
                KLog.i(TAG, "视频质量：" + result.getVideoQuality());
                SnsRepository.getInstance().setBeauty(result.getBeauty());
                SnsRepository.getInstance().setVideo(result.getVideoQuality());
            }
        });
    }

    /**
     * Sends a main request stamped with the current time in milliseconds; the Boolean result is
     * only logged.
     */
    private void postMain() {
        Call call = SnsRepository.getInstance().getUserService().main(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                KLog.i(TAG,"请求成功");
            }
        });
    }

    /**
     * Fetches the user's own profile and puts id, nickname and avatar into the IM kit's user
     * cache. The avatar URL is the stored head image URL with Constants.URL_IM_HEADER appended.
     */
    private void callInit() {
        SnsRepository.getInstance().getMyUserInfo(new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                String url = result.getHeadImgUrl()+  Constants.URL_IM_HEADER;
                io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(result.getUserId(),result.getNickName(), Uri.parse(url));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
        });
        // Runs at once, not after the profile request returns.
        RongCallKit.onViewCreated();
    }

    private void addLocationListener() {
        locationListener = new LocationListener() {

            // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            // 位置发生改变后调用
            @Override
            public void onLocationChanged(Location location) {
                // Each non-null fix goes to the server through reportLocation. How often fixes
                // arrive depends on which request registered the listener: 60 000 ms and 5 m
                // minimums in getLocation, or zero minimums in onRequestPermissionsResult.
                if (location != null) {
                    KLog.i(TAG, "监视地理位置变化-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                    reportLocation(location.getLongitude(), location.getLatitude());
                } else {
                    KLog.i(TAG, "Location为空");
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stop flag and turns notification for incoming IM messages back on each time
        // the screen returns.
        isStop = false;
        KLog.i(TAG, "onActivity：MainResumed");
        isShowNotification = true;
    }

    /**
     * Queues XiaoMiDialog only on MIUI V9, V10 or V11 devices where MIUIUtils reports that
     * background start is not allowed. Any exception while creating the dialog is logged and the
     * dialog is skipped.
     */
    private void checkMIUIV11() {
        if (!MIUIUtils.isMiui()) { //非小米机型直接返回
            return;
        }
        KLog.i(TAG, "miuiVersion=" + MIUIUtils.miuiVersion());
        if (MIUIUtils.isAllowedBackgroundStart(this)) { //已允许后台启动直接返回
            return;
        }
        if (MIUIUtils.isMiuiV9orV10orV11()) {
            try {
                XiaoMiDialog dialog = new XiaoMiDialog(this);
                dialogManager.addQueue(dialog);
            } catch (Exception e) {
                KLog.e(TAG, e);
            }
        }
    }

    /**
     * 检测是否开启消息免打扰
     */
    private void checkDontDisturb() {
        // With message alerts on, any quiet hours are removed. With them off, quiet hours start at
        // 00:00:00 and span 1439 minutes, which is 23 h 59 min: the whole day except its last
        // minute.
        if (SnsRepository.getInstance().isOpenMessageWarring()) {
            RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    KLog.i(TAG, "设置成功");
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    KLog.i(TAG, e.getMessage());
                }
            });
        } else {
            // 设置免打扰
            RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    KLog.i(TAG, "设置成功");
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    KLog.i(TAG, e.getMessage());
                }
            });
        }
    }

    /**
     * 上报位置信息
     *
     * @param longitude
     * @param latitude
     */
    private void reportLocation(double longitude, double latitude) {
        // Reports longitude first, then latitude; the result is only logged.
        Call call = SnsRepository.getInstance().getUserService().reportUserArea(longitude, latitude);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                KLog.i(TAG, "上报经纬度成功" + result);
            }
        });
    }

    /**
     * Picks GPS over network when both are enabled, and returns with no report if neither is. With
     * permission, a cached last fix is reported at once. Only when there is none is
     * locationListener registered, with a minimum time of 60 000 ms (60 * 1000) and a minimum
     * distance of 5 m. On Android 6.0+ both fine and coarse location must be granted; otherwise
     * they are requested under LOCATION_CODE and the flow continues in onRequestPermissionsResult.
     */
    private void getLocation() {
        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
            KLog.i(TAG, "位置定位-定位方式GPS");
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
            KLog.i(TAG, "位置定位-定位方式Network");
        } else {
            KLog.i(TAG, "位置定位-没有可用的位置提供器");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果是6.0以上，则检查定位权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                Location location = locationManager.getLastKnownLocation(locationProvider);
                if (location != null) {
                    reportLocation(location.getLongitude(), location.getLatitude());
                    KLog.i(TAG, "获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                } else {
                    KLog.i(TAG, "location为空");
                    //如果拿不到位置信息，可设置监听器来监听位置的改变
                    locationManager.requestLocationUpdates(locationProvider, 60 * 1000, 5, locationListener);
                }
            } else {
                //申请定位权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            }
        } else {
            //如果不是Android6.0以上系统就直接获取吧
            //要在清单文件加上权限申请
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                reportLocation(location.getLongitude(), location.getLatitude());
                KLog.i(LogTag.COMMON, "获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
            } else {
                //设置监听器Location每60秒获取一次或者每隔5米获取一次位置信息
                locationManager.requestLocationUpdates(locationProvider, 60 * 1000, 5, locationListener);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the request made by getLocation. The two results follow its
        // fine-then-coarse order, and a denial finishes this activity.
        if (requestCode == LOCATION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Unlike getLocation, this prefers network over GPS, only logs a last known fix
                // without reporting it, and requests updates with zero minimum time and distance.
                // If neither provider is enabled, locationProvider keeps the value getLocation
                // chose. A SecurityException from these calls is caught and printed.
                try {
                    List<String> providers = locationManager.getProviders(true);
                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        //使用网络定位信息
                        locationProvider = LocationManager.NETWORK_PROVIDER;
                    } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        //使用GPS定位信息
                        locationProvider = LocationManager.GPS_PROVIDER;
                    }
                    Location localtion = locationManager.getLastKnownLocation(locationProvider);
                    if (localtion != null) {
                        KLog.i(LogTag.COMMON, "获取上次的位置-经纬度：" + localtion.getLongitude() + "   " + localtion.getLatitude());
                    } else {
                        locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                KLog.i(LogTag.COMMON, "缺少地理位置权限");
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowNotification = false;
        // Notification for incoming messages stops once the screen is no longer visible. If the
        // whole app has left the foreground, the automatic greeting stop is scheduled 60 000 ms
        // (1000 * 60) later, and onRestart cancels it if the user returns first.
        isStop = true;
        if (!SnsApplication.isOnForground()) {
            handler.postDelayed(runnable, 1000 * 60);
        }
    }

    /**
     * Created by addLocationListener during onCreate, so it is non-null whenever getLocation or
     * onRequestPermissionsResult registers it.
     */
    private LocationListener locationListener;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes auto-greeting only if it is stopped and the stop was the automatic one that
        // runnable flags with 1. A stop by the user, by logout or by AutoChatEvent writes 0 and is
        // not undone here.
        if (SnsAutoHelloService.getInstance().isStop()) {
            if (SPUtils.getInstance().getInt("AutoHello.autoStop", 0) == 1) {
                openAutoChat();
                SnsAutoHelloService.getInstance().startAutoHello(this);
            }
        }
        // Cancels a pending automatic stop; this does nothing when none was posted.
        handler.removeCallbacks(runnable);

    }

    public void onEventMainThread(Message message) {
        if (!isShowNotification) {
            return;
        }
        final String senderUserId = message.getSenderUserId();
        if (SnsRepository.getInstance().getUserId().equals(senderUserId)) {
            return;
        }
        String objectName = message.getObjectName();

        // Maps the IM object name to a case: gift 0, text 1, RC:HQVCMsg 2, family gift 3. Any
        // other name stays -1, matches no case and shows nothing.
        int mtype = -1;
        // Exceptions thrown synchronously here, such as content of an unexpected class or gift
        // JSON without giftName, end in the empty catch at the bottom. Code inside the case 3
        // callbacks runs later and is outside that catch.
        try {
            switch (objectName) {
                case "RC:TxtMsg":
                    mtype = 1;
                    break;
                case "RC:HQVCMsg":
                    mtype = 2;
                    break;
                case "TT:GiftMsg":
                    mtype = 0;
                    break;
                case "TT:FamilyGiftMsg":
                    mtype = 3;
                    break;
                default:
                    break;
            }

            switch (mtype) {
                case 0:
                    // Gift content is JSON, and its giftName is appended to a fixed new-message
                    // label. The three senders online_notice, system and kefu never raise a
                    // notification in cases 0 to 2.
                    GiftMessage giftMessage = (GiftMessage) message.getContent();
                    String content = giftMessage.getContent();
                    JSONObject jsonObjectg = new JSONObject(content);
                    if (!senderUserId.equals("online_notice")
                            && !senderUserId.equals("system") && !senderUserId.equals("kefu")) {
                        getUserInfo(senderUserId, "新消息[礼物]" + jsonObjectg.getString("giftName"));
                    }
                    break;
                case 1:
                    TextMessage textMessage = (TextMessage) message.getContent();
                    if (!senderUserId.equals("online_notice")
                            && !senderUserId.equals("system") && !senderUserId.equals("kefu")) {
                        getUserInfo(senderUserId, textMessage.getContent());
                    }
                    break;
                case 2:
                    if (!senderUserId.equals("online_notice")
                            && !senderUserId.equals("system") && !senderUserId.equals("kefu")) {
                        getUserInfo(senderUserId, "新消息[语音]");
                    }
                    break;
                // Family gifts need two lookups in sequence: the user's family first, then the
                // sender's short profile. A null family result ends the chain with no
                // notification.
                case 3: {
                    // 家族消息
                    // 获取我的家族信息
                    Call call = SnsRepository.getInstance().getFamilyService().myFamilyInfo();
                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MyFamilyInfoBean>() {
                        @Override
                        public void onSuccess(MyFamilyInfoBean result) {
                            if (result == null) {
                                return;
                            }
                            // 获取发送者信息
                            Call call = SnsRepository.getInstance().getUserListService().userDetailSimpleByUserId(senderUserId);
                            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfoSimple>() {
                                @Override
                                public void onSuccess(UserInfoSimple userInfoSimple) {
                                    String nickName = userInfoSimple.getNickName();
                                    FamilyGiftMessage giftMessage = (FamilyGiftMessage) message.getContent();
                                    String content = giftMessage.getContent();
                                    // The defaults stand when the JSON lacks a key or fails to
                                    // parse, because the exception is swallowed. Example: sender A
                                    // with content giftName Rose, count 3 and nickName B gives the
                                    // line A:Rose×3送给B.
                                    String giftName = "";
                                    int count = 1;
                                    String nickName2 = "";
                                    try {
                                        JSONObject jsonObjectg = new JSONObject(content);
                                        giftName = jsonObjectg.getString("giftName");
                                        count = jsonObjectg.getInt("count");
                                        nickName2 = jsonObjectg.getString("nickName");
                                    } catch (JSONException e) {
                                    }
                                    getFamilyMessage(userInfoSimple.getNickName(), result.getImgUrl(), result.getGroupId(), result.getFid() + "", nickName + ":" + giftName + "×" + count + "送给" + nickName2);
                                }
                            });
                        }
                    });
                }
            }

        } catch (Exception e) {

        }
    }

    /***
     * 用户消息提示处理
     * @param userID
     * @param content
     */
    private void getUserInfo(String userID, String content) {
        // A notification needs the message alert setting on. The sender's nickname and avatar come
        // from getUserInfoSimple before MyNotification shows the text.
        if (!SnsRepository.getInstance().isOpenMessageWarring()) {
            return;
        }
        SnsRepository.getInstance().getUserInfoSimple(userID, new UserInfoSimpleCallback() {
            @Override
            public void onGotUserInfoSimple(UserInfoSimple userInfoSimple) {
                MyNotification.getInstance().show(userInfoSimple.getNickName(), userInfoSimple.getHeadImgUrl(), content, userID);
            }
        });
    }

    /***
     * 家族消息提示处理
     */
    private void getFamilyMessage(String userName, String headImgUrl, String groupId, String fid, String content) {
        KLog.i(TAG, "家族消息");
        // The family do-not-disturb setting suppresses family notifications, separately from the
        // general message alert check in getUserInfo.
        if (SnsRepository.getInstance().isFamilyDontDisturb()) {
            return;
        }
        MyNotification.getInstance().showFamilyMessage(userName, headImgUrl, content, groupId, fid);
    }

    /**
     * 检查完善信息
     */
    private void checkUserInit() {
        // A profile with isInit 0 opens CompletionActivity on top of this screen, which stays
        // underneath because it is not finished.
        Call call = SnsRepository.getInstance().getUserService().myUserInfoSimple();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                if (result.getIsInit() == 0) {
                    Intent intent = new Intent(MainActivity.this, CompletionActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private FloatingPermissionDialog floatingPermissionDialog;

    /**
     * On Android 6.0+ without overlay permission, queues a dialog whose button opens the system
     * overlay settings for this package and dismisses the dialog through the field. Separately, it
     * reports the SDK level and the overlay state as 1 or 0. That report is sent at once, so it
     * records the state before the user can act on the dialog.
     */
    private void checkWindowPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                //启动Activity让用户授权
                floatingPermissionDialog = new FloatingPermissionDialog(this, new FloatingPermissionDialog.CommitOnListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        MainActivity.this.startActivityForResult(intent, 0);
                        floatingPermissionDialog.dismiss();
                    }
                });
                dialogManager.addQueue(floatingPermissionDialog);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //上报悬浮窗的能力
            int sdkVersionCode = Build.VERSION.SDK_INT;
            int canDrawOverlays = Settings.canDrawOverlays(this) ? 1 : 0;
            Call call = SnsRepository.getInstance().getUserSettingsService().reportSettingCanDrawOverlays(sdkVersionCode, canDrawOverlays);
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                @Override
                public void onSuccess(Object result) {
                    KLog.i(LogTag.COMMON, "reportSettingCanDrawOverlays success，sdkVersionCode=" + sdkVersionCode + ",canDrawOverlays=" + (canDrawOverlays == 1));
                }
            });
        }
    }

    /**
     * Creates the badge after 1500 ms, then polls the unread total every 1000 ms starting at 2000
     * ms. The Timer thread only issues the IM request; the badge is touched in the request's
     * callback.
     */
    private void initTimer() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showBadgeView(2, 1);
            }
        };
        mHandler.postDelayed(runnable, 1500);
        unreadTimer = new Timer();
        unreadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getUnreadCount();
            }
        }, 2000, 1000);
    }

    /**
     * A positive total updates both the launcher shortcut badge and the nav badge; zero clears the
     * shortcut badge and hides the nav badge. Results are ignored until showBadgeView has created
     * badge, and errors are dropped so the next tick simply retries.
     */
    private void getUnreadCount() {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (badge == null) {
                    return;
                }
                if (integer > 0) {
                    ShortcutBadgerUtils.setBadge(MainActivity.this, integer);
                    badge.setBadgeNumber(integer);
                    if (intNotRead != integer) {
                        intNotRead = integer;

                    }
                } else {
                    ShortcutBadgerUtils.clearBadge(MainActivity.this);
                    badge.hide(false);

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }

    /**
     * Attaches a badge to the menu item at viewPosition (2 from initTimer), only on the first
     * call. The horizontal offset is half the item width minus the icon width: an item of 180 px
     * with an icon of 72 px gives 18. When that comes to 0, as when both views are still
     * unmeasured, 80 is used. The badge starts hidden with number n. An out-of-range index leaves
     * badge null.
     */
    private void showBadgeView(int viewPosition, int n) {
        if (badge != null) {
            return;
        }
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        if (viewPosition < menuView.getChildCount()) {
            View itemView = menuView.getChildAt(viewPosition);
            int width = itemView.findViewById(R.id.icon).getWidth();
            int itemRight = itemView.getWidth();
            int x = (itemRight / 2) - width;
            if (x == 0) {
                x = 80;
            }
            badge = new QBadgeView(this).bindTarget(itemView).setGravityOffset(x, 0, false).setShowShadow(false).setBadgeNumber(n);
            badge.hide(false);
        }
    }

    /**
     * Starts a permission chain: this batch, then storage in requestStoragePermissions, then fine
     * location in requestLocationPermissions, with getLocation only after that last grant.
     * RxPermissions emits one value, true only if every permission in the batch is granted, so one
     * denial here ends the chain with a toast. The battery-optimization exemption is requested on
     * Android 6.0+ independently of the chain.
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        rxPermissions.request(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            KLog.i(LogTag.COMMON, "网络权限 已打开");
                            requestStoragePermissions();
                        } else {
                            ToastUtils.showShort("权限被拒绝");
                        }
                    }
                });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!ApplyForWhiteListUtils.isIgnoringBatteryOptimizations(this)) {
                ApplyForWhiteListUtils.requestIgnoreBatteryOptimizations();
            }

        }
    }

    /**
     * Click handler of the auto-greeting panel, working as a toggle once storage permission is
     * granted. If greeting is running, it stops it and writes AutoHello.autoStop = 0 so onRestart
     * will not restart it. Otherwise it needs at least one recording and at least one greeting
     * text; a missing one shows a dialog that leads to the page for adding it. Only when both
     * exist does checkCanAutoChat ask the server.
     */
    private void requestPermissionsFile() {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if (!SnsAutoHelloService.getInstance().isStop()) {
                                SPUtils.getInstance().put("AutoHello.autoStop", 0);
                                closeAutoChat();
                                SnsAutoHelloService.getInstance().stopAutoHello();
                                return;
                            }
                            List<RecordBean> nameList = AutoRecordDao.getInstance().getFilesAllName();
                            List<String> list = AutoRecordDao.getInstance().getHelloTxtList(MainActivity.this);
                            if (nameList.size() <= 0) {
                                CommonDialog dialog = new CommonDialog(MainActivity.this, "录音选择", "暂无录音文件，是否前往添加");
                                dialog.isShowCancel();
                                dialog.setOnClickOk(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Tracker.onClick(v);
                                        Intent intent = new Intent(MainActivity.this, MyRecordActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                return;
                            }
                            if (list.size() <= 0) {
                                CommonDialog dialog = new CommonDialog(MainActivity.this, "打招呼选择", "暂无打招呼语，是否前往添加");
                                dialog.isShowCancel();
                                dialog.setOnClickOk(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Tracker.onClick(v);
                                        Intent intent = new Intent(MainActivity.this, SayHelloTextSettingActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                return;
                            }
                            checkCanAutoChat();
                        } else {
                            ToastUtils.showShort("需获得相关权限");
                        }
                    }
                });
    }

    private void requestLocationPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            KLog.i(LogTag.COMMON, "定位权限 已打开");
                            getLocation();
                        } else {
                            ToastUtils.showShort("[定位]权限被拒绝");
                        }
                    }
                });
    }

    /**
     * Location is requested whether or not storage was granted, so a storage denial only produces
     * a toast and does not block getLocation.
     */
    private void requestStoragePermissions() {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        requestLocationPermissions();
                        if (granted) {
                            KLog.i(LogTag.COMMON, "储存 权限已打开");

                        } else {
                            ToastUtils.showShort("[储存]权限被拒绝");
                        }
                    }
                });
    }

    /**
     * 上传推送ID
     */
    private void UploadPushID() {
        // Maps the manufacturer, ignoring case, to the brand label sent with the push ID: Xiaomi,
        // HUAWEI, MEIZU, or order for any other maker. Registration is skipped while no push ID is
        // stored, and the result is ignored.
        String devid = SnsRepository.getInstance().getDevId();
        String devBrand;
        String MANUFACTURER = Build.MANUFACTURER;
        if (MANUFACTURER.equalsIgnoreCase("XiaoMi")) {
            devBrand = "Xiaomi";
        } else if (MANUFACTURER.equalsIgnoreCase("HuaWei")) {
            devBrand = "HUAWEI";
        } else if (MANUFACTURER.equalsIgnoreCase("MeiZu")) {
            devBrand = "MEIZU";
        } else {
            devBrand = "order";
        }
        String pushId = SnsRepository.getInstance().getPushId();
        if (!TextUtils.isEmpty(pushId)) {
            Call call = SnsRepository.getInstance().getDeviceService().regPushInfo(devBrand, pushId);
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                }
            });
        }
    }

    /**
     * Runs only for users whose stored sex is 1, and at most once per calendar day. The day key is
     * the 1-based month followed by the day of month, so March 5 gives 35. The key is saved before
     * the request is sent, so a failed request is not retried that day.
     */
    private void getIsSign() {
        int meSex = SnsRepository.getInstance().getUserSex();
        if (meSex != 1) {
            return;
        }
        String signTime = SnsRepository.getInstance().getSignTime();
        Calendar calendar = Calendar.getInstance();

        KLog.i(TAG, "签到时间:" + ((calendar.get(Calendar.MONTH) + 1) + "" + calendar.get(Calendar.DAY_OF_MONTH)));
        if (signTime != null && signTime.equals(((calendar.get(Calendar.MONTH) + 1) + "" + calendar.get(Calendar.DAY_OF_MONTH)))) {
            return;
        }

        Calendar calendar_now = Calendar.getInstance();
        SnsRepository.getInstance().setSignTime(((calendar_now.get(Calendar.MONTH) + 1) + "" + calendar_now.get(Calendar.DAY_OF_MONTH)));
        Call call = SnsRepository.getInstance().getUserService().isTodaySignIn();
        SnsRepository.getInstance().execute(call, new HttpCallBack<TaskMsg>() {
            @Override
            public void onSuccess(TaskMsg result) {
                // Status 0 queues the daily sign-in dialog; errors are ignored.
                if (result.getStatus() == 0) {
                    TaskSignDayNewDialog dialog = new TaskSignDayNewDialog(MainActivity.this);
                    dialogManager.addQueue(dialog);
                }
            }

            @Override
            public void onError(int code, String reason) {

            }
        });
    }

    //通过OpenInstallAdapter方式获取拉起参数及渠道参数
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {

        @Override
        public void onWakeUp(AppData appWakeUpData) {
            // Receives the wake-up data for onCreate's launch intent and for each onNewIntent;
            // here the data is only read and logged.
            String channelCode = appWakeUpData.getChannel(); //获取渠道参数
            String bindData = appWakeUpData.getData();       //获取绑定数据
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appWakeUpData.toString());
        }
    };

    /**
     * Stops the service started by runnableservice and the unread poll, then drops the location
     * updates. Their removal is guarded because locationManager exists only once getLocation has
     * run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also unregisters from the io.rong bus and drops the wake-up adapter. A failure while
        // removing location updates is only logged.
        stopService(intent);
        if (unreadTimer != null) {
            unreadTimer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        wakeUpAdapter=null;
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
        KLog.i(TAG, "退出登录");
    }

    /**
     * A sticky subscriber also receives the latest matching event posted before registration. This
     * one and most handlers below hand their dialog to dialogManager's queue instead of showing it
     * at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDialogEvent(DialogEvent even) {
        KLog.i(TAG, "DialogEvent:");
        Message1Dialog message1Dialog = new Message1Dialog(this, even.getData());
        dialogManager.addQueue(message1Dialog);
    }

    private Message2Dialog message2Dialog;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent2(Dialog2Event even) {
        // Kept in a field, unlike the other dialogs, so a later Dialog2Event replaces the
        // reference.
        message2Dialog = new Message2Dialog(this, even);
        dialogManager.addQueue(message2Dialog);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRedEvent(RedDialogEvent even) {
        RedDialog redDialog = new RedDialog(MainActivity.this, even);
        dialogManager.addQueue(redDialog);

    }

    /**
     * Overloads on event type, so RedDialogEvent and TaskRedDialogEvent each get their own dialog
     * class.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRedEvent(TaskRedDialogEvent even) {
        TaskRedDialog redDialog = new TaskRedDialog(MainActivity.this, even);
        dialogManager.addQueue(redDialog);
    }

    /**
     * Not sticky, with priority 98 among subscribers. isProcess is a shared handled flag: once it
     * is 1, any later delivery of the same event object is skipped, so the settlement screen opens
     * at most once per event from here.
     */
    @Subscribe(priority = 98, threadMode = ThreadMode.MAIN)
    public void onCallCommentEvent(CallCommentEvent even) {
        KLog.i(TAG, "通话评价Main" + isStop);
        if (even.getIsProcess() == 1) {
            return;
        }
        Intent intent = new Intent(MainActivity.this, CallSettlementActivity.class);
        intent.putExtra("even", even);
        startActivity(intent);
        even.setIsProcess(1);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppUpgradeEvent event) {
        AppUpgradeDialog appUpgradeDialog = new AppUpgradeDialog(MainActivity.this, event);
        dialogManager.addQueue(appUpgradeDialog);
    }

    /**
     * Users with stored sex 2 get a queued dialog while the app is in the foreground and a
     * notification otherwise. Every other user accepts the room on the server, but only while in
     * the foreground. Error code 1000 shows a too-few-diamonds toast and posts
     * RechargeCallInEvent, which the next handler turns into a recharge prompt.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuiVideoInviEvent event) {
        if (SnsRepository.getInstance().getUserSex() == 2) {
            if (SnsApplication.isOnForground()) {
                KLog.i(TAG, "SuiVideoDialog" + event);
                SuiVideoDialog suiVideoDialog = new SuiVideoDialog(this, event);
                dialogManager.addQueue(suiVideoDialog);
            } else {
                MyNotification.getInstance().showSuiLiao(event);
            }

        } else {
            if (!SnsApplication.isOnForground()) {
                return;
            }
            Call call = SnsRepository.getInstance().getCallService().suiVideo_accept(event.getRoomId());
            SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                @Override
                public void onError(int code, String message) {
                    KLog.i(LogTag.COMMON, code + "," + message);
                    if (code == 1000) {
                        ToastUtils.showLong("钻石不足，请充值");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RechargeCallInEvent());
                    } else {
                        ToastUtils.showShort("接听失败：" + message);
                    }
                }

                @Override
                public void onSuccess(Boolean result) {

                }
            });
        }
    }

    /**
     * Shown directly, not queued; confirming opens RechargeNewActivity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RechargeCallInEvent even) {
        CommitDialog dialog = new CommitDialog(this, "提示", "当前钻石不足，是否去充值？");
        dialog.show();
        dialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, RechargeNewActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch into this existing instance can carry new wake-up data, so that intent is
        // passed on as well.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    public void onEventMainThread(LoginMessageEvent even) {
    }

    /**
     * Unannotated like the Message handler. It writes AutoHello.autoStop = 0 so no later restart
     * resumes greeting, stops the service if it is running, then replaces this screen with
     * LoginActivity. The isFinishing check keeps a second logout event from launching the login
     * screen again.
     */
    public void onEventMainThread(LogoutMessageEvent even) {
        if (isFinishing()) return;
        SPUtils.getInstance().put("AutoHello.autoStop", 0);
        closeAutoChat();
        if (!SnsAutoHelloService.getInstance().isStop()) {
            SnsAutoHelloService.getInstance().stopAutoHello();
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onInvitation(InvitationCallEvent event) {
        InvitationCallDialog invitationCallDialog = new InvitationCallDialog(this, event);
        dialogManager.addQueue(invitationCallDialog);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CMDUserChatUpMessageEvent event) {
        KLog.i(TAG, "一键搭讪用户数量：" + event.getUserList().size() + ",文本" + event.getTxt());
        NewRecommendAnchorDialog callInDialog = new NewRecommendAnchorDialog(MainActivity.this, event);
        dialogManager.addQueue(callInDialog);
    }

    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at 10 000 ms sets firstTime, and a press at 11
        // 500 ms, 1500 ms later, calls removeAllActivity. Because firstTime starts at 0, the first
        // press only shows the toast.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
            ToastUtils.showLong("再按一次退出程序");
            firstTime = secondTime;//更新firstTime
        } else {//两次按键小于2秒时，退出应用
            SnsApplication.removeAllActivity();
        }
    }

    /**
     * The four checks are independent, so several warning dialogs can open at once. Each one logs
     * the warning to the server and exits the process on confirm.
     */
    private void AntiStore() {
        if (EasyProtectorLib.checkIsXposedExist()) {
            showDialog("检测到你正在使用Xposed,框架，请先关闭后重新启动程序");
        }

        if (EasyProtectorLib.checkIsRunningInEmulator(this, null)) {
            showDialog("本应用不支持模拟器登录");
        }

        if (EasyProtectorLib.checkIsDebug(this)) {
            showDialog("请先关闭调试模式");
        }

        if (isWifiProxy(this)) {
            showDialog("请勿使用代理网络登录");
        }
    }

    /**
     * Posts the warning with the user id to the error log, then shows a dialog whose confirm
     * button ends the process with System.exit(0).
     */
    public void showDialog(String msg) {
        SnsRepository.getInstance().postErrorLog("UserID：" + SnsRepository.getInstance().getId() + "：警告：" + msg);
        CommitDialog dialog = new CommitDialog(this, "提醒", msg);
        dialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                System.exit(0);
            }
        });
        dialog.show();
    }

    /**
     * 判断wifi是否开启了代理
     * 方法一：判断代理的ip和端口
     *
     * @param context
     * @return true 开启 false未开启
     */
    private boolean isWifiProxy(Context context) {
        // On ICE_CREAM_SANDWICH and later, the proxy comes from the JVM properties http.proxyHost
        // and http.proxyPort, with a missing port read as -1; older releases use
        // android.net.Proxy. A proxy counts only if the host is non-empty and the port is not -1.
        // A host with port 8888 gives true, a host with no port gives false, and a non-numeric
        // port string makes Integer.parseInt throw out of this method.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = android.net.Proxy.getHost(context);
            proxyPort = android.net.Proxy.getPort(context);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    // 依次尝试打开开发者模式界面
    private void startDevelopmentActivity() {
        // Tries three ways in order and stops at the first startActivity that does not throw: the
        // standard development settings action, the settings app's DevelopmentSettings component,
        // then an action string under com.android.settings. If all three fail, nothing happens.
        Intent mIntent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
        try {
            startActivity(mIntent);
            return;
        } catch (Exception e) {
        }

        // 通过组件名打开
        ComponentName mCom1 = new ComponentName("com.android.settings",
                "com.android.settings.DevelopmentSettings");
        mIntent = new Intent();
        mIntent.setComponent(mCom1);
        mIntent.setAction("android.intent.action.View");
        try {
            startActivity(mIntent);
            return;
        } catch (Exception e) {
        }

        try {
            startActivity(new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
            return;
        } catch (Exception e) {
        }
    }

    /***
     * 是否显示自动打招呼按钮
     */
    private void isShowAutoChat() {
        // The server decides whether the auto-greeting panel shows; on false only the take-back
        // button is hidden. On true the panel shows. If the auto-open preference is set, greeting
        // starts when a recording and a greeting text both exist; otherwise a setup tip shows for
        // 15 000 ms, and its close button can hide it sooner. The panel click is wired only on
        // true.
        Call call = SnsRepository.getInstance().getAutoHelloService().showAutoButton(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (!result) {
                    iv_take_back.setVisibility(View.GONE);
                    return;
                }
                iv_take_back.setVisibility(View.VISIBLE);
                
                cl_auto_chat.setVisibility(View.VISIBLE);

                List<RecordBean> nameList = AutoRecordDao.getInstance().getFilesAllName();
                List<String> list = AutoRecordDao.getInstance().getHelloTxtList(MainActivity.this);
                //自动打招呼
                boolean isAutoChat = SnsRepository.getInstance().isAutoOpenChat();
                KLog.i(TAG, "isAutoChat=" + isAutoChat);
                if (isAutoChat) {
                    if (nameList.size() > 0 && list.size() > 0) {
                        checkCanAutoChat();
                    }else {
                        cl_auto_chat_tip.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cl_auto_chat_tip.setVisibility(View.GONE);
                            }
                        },15000);
                        iv_auto_chat_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Tracker.onClick(view);
                                cl_auto_chat_tip.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                cl_auto_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        requestPermissionsFile();
                    }
                });
            }
        });
    }

    /***
     * 判断是否可以使用自动打招呼功能
     */
    private void checkCanAutoChat() {
        // Any success starts greeting, whatever the Boolean holds; an error shows the server's
        // reason as a toast.
        Call call = SnsRepository.getInstance().getAutoHelloService().canUse(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                openAutoChat();
                KLog.i(TAG, "开始打招呼,11111111");
                SnsAutoHelloService.getInstance().startAutoHello(MainActivity.this);
            }

            @Override
            public void onError(int code, String reason) {
                ToastUtils.showLong(reason);
            }
        });
    }

    /**
     * Posts an action_hello_open click log, switches the panel visuals to the running state and
     * resets the counter text to 0. Starting the service is left to the caller.
     */
    public void openAutoChat() {
        SnsRepository.getInstance().postClickLog("action_hello_open", " ");
        //打开自动打招呼
        iv_auto_icon.setImageResource(R.mipmap.icon_auto_chat_close);
        tv_open_auto.setText("自动打招呼\n成功：0人");
        iv_auto_chat.setImageResource(R.mipmap.icon_auto_chat_bg_close);
        iv_shrink.setImageResource(R.mipmap.icon_spread_open);
        tv_text.setBackgroundResource(R.drawable.bg_auto_chat_open);
        iv_take_back.setImageResource(R.mipmap.icon_take_back_open);

    }

    /**
     * Counterpart of openAutoChat: it logs action_hello_close and restores the idle visuals, but
     * does not stop the service itself.
     */
    public void closeAutoChat() {
        SnsRepository.getInstance().postClickLog("action_hello_close", " ");
        //停止自动
        iv_auto_icon.setImageResource(R.mipmap.icon_auto_chat_open);
        tv_open_auto.setText("自动打招呼");
        iv_auto_chat.setImageResource(R.mipmap.icon_auto_chat_bg_open);
        iv_shrink.setImageResource(R.mipmap.icon_spread_close);
        tv_text.setBackgroundResource(R.drawable.bg_auto_chat_close);
        iv_take_back.setImageResource(R.mipmap.icon_take_back_close);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoChatEvent event) {
        // While greeting runs, each event carries the greeted count shown on the panel. A stop
        // event halts the service and writes AutoHello.autoStop = 0 so onRestart does not restart
        // it. The handler already runs on the main thread, so runOnUiThread runs each update
        // immediately.
        if (!event.isStop()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KLog.i(TAG, "自动打招呼人数：" + event.getNumber());
                    tv_open_auto.setText("自动打招呼\n成功：" + event.getNumber() + "人");
                }
            });

        } else {
            SnsAutoHelloService.getInstance().stopAutoHello();
            SPUtils.getInstance().put("AutoHello.autoStop", 0);
            KLog.i(TAG, "关闭自动打招呼：MainActivityCreate");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeAutoChat();
                }
            });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CertificationEvent event) {
        // Opens the certification screen on every delivery, a sticky one included.
        startActivity(new Intent(this, InitCertificationActivity.class));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenUrlEvent event) {
        // url and title stay null if the JSON lacks either key or fails to parse, and the web view
        // is opened anyway.
        String url = null;
        String title = null;
        try {
            JSONObject jsonObject = new JSONObject(event.getJson());
            url = jsonObject.getString("url");
            title = jsonObject.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TITLE", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LuckDrawEventBean event) {
        // A parse failure leaves imgUrl and desc null. This dialog is shown directly rather than
        // queued.
        String imgUrl = null;
        String desc = null;
        try {
            JSONObject jsonObject = new JSONObject(event.getJson());
            imgUrl = jsonObject.getString("imgUrl");
            desc = jsonObject.getString("desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KLog.i(TAG, "简介：" + desc + "图片地址：" + imgUrl);

        TopUpDiscountDialog dialog = new TopUpDiscountDialog(this, imgUrl, desc);
        dialog.show();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        KLog.i(TAG, "ConversationActivity,PaySuccessEvent=" + event);
        // Reports the purchased diamond count, then marks the analytics profile with is_pay_user
        // set to 1.
        AppLogUtils.paySuccess(event.getDiamonds());
        JSONObject profile2Set = new JSONObject();
        try {
            profile2Set.put("is_pay_user", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.profileSet(profile2Set);
    }

    /**
     * 跳转首页fragment
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstFragmentEvent event) {
        // Selects the first bar item and navigates to the home destination, then runs
        // setupWithNavController again to rebind the bar and the controller.
        bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(0).getItemId());
        navController.navigate(R.id.navigation_home);
        NavigationUI.setupWithNavController(bottomNavigationView, navController);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.i(TAG, "onActivity：MainActivityStart");
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        switch (view.getId()) {
            // Expands the panel: it becomes visible, then slides in over 500 ms from an offset
            // equal to iv_auto_chat's measured width back to 0. The take-back button appears only
            // when the slide ends.
            case R.id.cl_shrink:
                cl_shrink.setVisibility(View.GONE);
                cl_auto_chat.setVisibility(View.VISIBLE);
                // 创建 ObjectAnimator 对象
                ObjectAnimator animator = ObjectAnimator.ofFloat(cl_auto_chat, "translationX", iv_auto_chat.getMeasuredWidth(), 0);
                animator.setDuration(500);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        iv_take_back.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {


                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
                break;
            case R.id.iv_take_back:
                // Collapses the panel: the button hides, and the panel slides out by the same
                // width over 500 ms. Then the shrink handle shows and the panel turns INVISIBLE,
                // which keeps it in layout.
                iv_take_back.setVisibility(View.GONE);
                // 创建 ObjectAnimator 对象
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(cl_auto_chat, "translationX", 0, iv_auto_chat.getMeasuredWidth());
                // 设置动画时长
                animator2.setDuration(500);
                animator2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cl_shrink.setVisibility(View.VISIBLE);
                        cl_auto_chat.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {


                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator2.start();
                break;
            default:
                break;
        }
    }
}
