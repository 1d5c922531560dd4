/*
 * Acts as the app's single entry point for server calls, locally stored settings and the per-user
 * database. Retrofit service proxies are created lazily from RetrofitClient, and every enqueued
 * call goes through one of four execute variants. These unwrap the ApiBean envelope and either
 * hand errors to the caller or turn them into toasts. Login state, tokens and preferences live in
 * SPUtils, while user profiles flow from static LRU caches to a greenDAO database to the server,
 * with server results written back into the caches and database. RetrofitClient must be
 * initialised through init before any service is requested, and the stored numeric id must be set
 * before initDataBase opens the database that getUserInfoSimple and dbUpdateUserinfo read.
 */
package com.caltebex.xqs.data;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.bytedance.applog.AppLog;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.common.ResultCallback;
import com.caltebex.xqs.data.db.DaoMaster;
import com.caltebex.xqs.data.db.DaoSession;
import com.caltebex.xqs.data.db.UserInfoDao;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.ConversationInfo;
import com.caltebex.xqs.data.http.model.FamilySquareBean;
import com.caltebex.xqs.data.http.model.LoginToken;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.http.model.UserInfoSimple;
import com.caltebex.xqs.data.http.service.AutoHelloService;
import com.caltebex.xqs.data.http.service.CallService;
import com.caltebex.xqs.data.http.service.CosService;
import com.caltebex.xqs.data.http.service.DeviceService;
import com.caltebex.xqs.data.http.service.FamilyService;
import com.caltebex.xqs.data.http.service.GifService;
import com.caltebex.xqs.data.http.service.IMService;
import com.caltebex.xqs.data.http.service.IncomeDetailsService;
import com.caltebex.xqs.data.http.service.LoginService;
import com.caltebex.xqs.data.http.service.LuckDrawService;
import com.caltebex.xqs.data.http.service.PayService;
import com.caltebex.xqs.data.http.service.ProductService;
import com.caltebex.xqs.data.http.service.ShareService;
import com.caltebex.xqs.data.http.service.SystemService;
import com.caltebex.xqs.data.http.service.TakeMoneyService;
import com.caltebex.xqs.data.http.service.UserBlackService;
import com.caltebex.xqs.data.http.service.UserDynamicService;
import com.caltebex.xqs.data.http.service.UserFollowService;
import com.caltebex.xqs.data.http.service.UserListService;
import com.caltebex.xqs.data.http.service.UserPhotoAlbumService;
import com.caltebex.xqs.data.http.service.UserService;
import com.caltebex.xqs.data.http.service.UserSettingsService;
import com.caltebex.xqs.data.utils.RetrofitClient;
import com.caltebex.xqs.event.LogoutMessageEvent;
import com.caltebex.xqs.im.IMManager;
import com.caltebex.xqs.ui.LoginActivity;
import com.caltebex.xqs.ui.View.dialog.LoadingDialog;
import com.caltebex.xqs.ui.home.HomeFragment;
import com.caltebex.xqs.utils.rwFileUtils;
import com.faceunity.nama.module.AccessBeautyParameterModel;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import me.goldze.mvvmhabit.base.BaseModel;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Methods here reach other members through getInstance() rather than this, so callbacks created
 * before init replaces the instance act on the new one when they run.
 */
public class SnsRepository extends BaseModel {

    public static final String TAG = "SNS---SnsRepository";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object; init
     * sets it back to null so the next getInstance builds a new repository whose service fields
     * all start null.
     */
    private static volatile SnsRepository INSTANCE;

    /**
     * Profile memoised by the callback form of getMyUserInfo; it is assigned only there, so it
     * stays set for the life of this instance, through any logout, until init replaces the
     * instance.
     */
    private UserInfo myUserInfo = null;
    private LoginService loginService = null;
    private UserService userService = null;
    private UserListService userListService = null;
    private UserFollowService userFollowService = null;

    private UserBlackService userBlackService = null;
    private DeviceService deviceService = null;
    private CosService cosService=null;
    private PayService payService=null;
    private ShareService shareService=null;
    private IMService imService=null;
    private UserSettingsService userSettingsService=null;
    /**
     * Static, so both caches outlive the instance swap in init. With LruCache's default sizeOf of
     * 1 per entry the limit is 1024 entries, and the least recently used entry is evicted first.
     * userCache is keyed by user id and is filled only from HTTP results in getUserInfoSimple.
     */
    private static LruCache<String, UserInfoSimple> userCache = new LruCache<String, UserInfoSimple>(1024);
    /**
     * Keyed by conversation id; each entry carries its own expiry time and is replaced, not
     * removed, when getConversationInfo finds it stale.
     */
    private static LruCache<String,ConversationInfo> convInfoCache = new LruCache<String,ConversationInfo>(1024);
    private SystemService systemService;
    private ProductService productService;

    /**
     * Null until initDataBase succeeds with a non-zero stored id; dbUpdateUserinfo dereferences it
     * without a check, while getUserInfoSimple catches the resulting exception and falls through
     * to the server.
     */
    private DaoSession daoSession;

    private CallService callService;
    private IncomeDetailsService incomeDetailsService;
    private AutoHelloService autoHelloService;

    private UserPhotoAlbumService userPhotoAlbumService;

    private UserDynamicService userDynamicService;

    private LuckDrawService luckDrawService;
    private TakeMoneyService takeMoneyService;
    private GifService gifService;
    private FamilyService familyService;

    /**
     * The unsynchronized first check keeps the common path lock-free, and the second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static SnsRepository getInstance(){
        if (INSTANCE == null) {
            synchronized (SnsRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SnsRepository();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Points RetrofitClient at a new base URL and drops the singleton, so proxies cached in the
     * old instance's fields are not returned again; the next getInstance creates them afresh from
     * RetrofitClient.getInstance(), while the static caches are kept.
     */
    public static void init(String baseUrl){
        RetrofitClient.init(baseUrl);
        INSTANCE=null;
    }

    /**
     * Opens the database for whichever numeric id is stored in preferences, so setId must have run
     * first, as loginSuccess does. For a stored id of 1234 the file is data_1234.db, which gives
     * each account its own database file. The session is kept in daoSession for all later DAO
     * calls.
     */
    public void initDataBase(Context context){
        int user_id = SnsRepository.getInstance().getId();
        // getId returns 0 when no id is stored, and 0 is taken as not logged in; the method
        // returns early and daoSession keeps whatever value it had before.
        if(user_id==0){
            KLog.i(TAG,"\u672a\u767b\u5f55\uff0c\u6253\u5f00\u6570\u636e\u5e93\u5931\u8d25");
            return;
        }

        String dbName = "data_"+user_id+".db";
        KLog.i(TAG,"OpenDb \uff0cdbName="+dbName);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,dbName);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Inserts or updates the cached profile row for userId. A new row gets ctime and utime set to
     * now; an existing row keeps its ctime and has only nickName, headerImgUrl and utime replaced.
     * An empty or null userId is ignored. Requires initDataBase to have set daoSession.
     */
    public void dbUpdateUserinfo(String userId,String nickName,String headerImgUrl){
        if(TextUtils.isEmpty(userId)){
            return;
        }
        UserInfoDao userInfoDao = daoSession.getUserInfoDao();
        // load looks the row up by userId as its key, so repeated calls for the same user update
        // one row instead of adding duplicates.
        com.caltebex.xqs.data.db.UserInfo userInfo = userInfoDao.load(userId);
        if(userInfo==null){
            userInfo = new com.caltebex.xqs.data.db.UserInfo();
            userInfo.setUserId(userId);
            userInfo.setNickName(nickName);
            userInfo.setHeaderImgUrl(headerImgUrl);
            userInfo.setCtime(new Date());
            userInfo.setUtime(new Date());
            userInfoDao.insert(userInfo);
        }else{
            userInfo.setNickName(nickName);
            userInfo.setHeaderImgUrl(headerImgUrl);
            userInfo.setUtime(new Date());
            userInfoDao.update(userInfo);
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Each service getter follows this pattern: the proxy is created once per repository instance
     * from the current RetrofitClient and is reused afterwards, and init discards the proxies by
     * replacing the instance. LoginService supplies the logout and logout_unauthorized calls used
     * below.
     */
    public LoginService getLoginService() {
        if (loginService == null) {
            loginService = RetrofitClient.getInstance().create(LoginService.class);
        }
        return loginService;
    }

    public UserService getUserService() {
        // UserService backs the balance check, the own-profile fetch and the log, screenshot,
        // app_log and clickLog uploads in this class.
        if (userService == null) {
            userService = RetrofitClient.getInstance().create(UserService.class);
        }
        return userService;
    }

    public UserListService getUserListService() {
        // Supplies userDetailSimpleByUserId, the last fallback of getUserInfoSimple.
        if (userListService == null) {
            userListService = RetrofitClient.getInstance().create(UserListService.class);
        }
        return userListService;
    }

    public UserFollowService getUserFollowService() {
        if (userFollowService == null) {
            userFollowService = RetrofitClient.getInstance().create(UserFollowService.class);
        }
        return userFollowService;
    }

    public UserBlackService getUserBlackService() {
        if (userBlackService == null) {
            userBlackService = RetrofitClient.getInstance().create(UserBlackService.class);
        }
        return userBlackService;
    }

    public DeviceService getDeviceService() {
        if (deviceService == null) {
            deviceService = RetrofitClient.getInstance().create(DeviceService.class);
        }
        return deviceService;
    }

    public CosService getCosService() {
        if (cosService == null) {
            cosService = RetrofitClient.getInstance().create(CosService.class);
        }
        return cosService;
    }

    // 相册
    public UserPhotoAlbumService getUserPhotoAlbumService() {
        if (userPhotoAlbumService == null) {
            userPhotoAlbumService = RetrofitClient.getInstance().create(UserPhotoAlbumService.class);
        }
        return userPhotoAlbumService;
    }


    public SystemService getSystemService() {
        // Used here only by postErrorLog, whose log call goes through this service rather than
        // UserService.
        if (systemService == null) {
            systemService = RetrofitClient.getInstance().create(SystemService.class);
        }
        return systemService;
    }

    public ProductService getProductService() {
        if (productService == null) {
            productService = RetrofitClient.getInstance().create(ProductService.class);
        }
        return productService;
    }

    public PayService getPayService() {
        if (payService == null) {
            payService = RetrofitClient.getInstance().create(PayService.class);
        }
        return payService;
    }

    //  分享接口
    public ShareService getShareService() {
        if (shareService == null) {
            shareService = RetrofitClient.getInstance().create(ShareService.class);
        }
        return shareService;
    }

    public IMService getIMService() {
        // Supplies conversationInfo for getConversationInfo.
        if (imService == null) {
            imService = RetrofitClient.getInstance().create(IMService.class);
        }
        return imService;
    }

    public CallService getCallService() {
        if (callService == null) {
            callService = RetrofitClient.getInstance().create(CallService.class);
        }
        return callService;
    }

    public UserSettingsService getUserSettingsService() {
        if (userSettingsService == null) {
            userSettingsService = RetrofitClient.getInstance().create(UserSettingsService.class);
        }
        return userSettingsService;
    }

    public IncomeDetailsService getIncomeDetailsService() {
        if (incomeDetailsService == null) {
            incomeDetailsService = RetrofitClient.getInstance().create(IncomeDetailsService.class);
        }
        return incomeDetailsService;
    }

    public AutoHelloService getAutoHelloService() {
        if (autoHelloService == null) {
            autoHelloService = RetrofitClient.getInstance().create(AutoHelloService.class);
        }
        return autoHelloService;
    }

    //抽奖
    public LuckDrawService getLuckDrawService() {
        if (luckDrawService == null) {
            luckDrawService = RetrofitClient.getInstance().create(LuckDrawService.class);
        }
        return luckDrawService;
    }

    // 提现
    public TakeMoneyService getTakeMoneyService() {
        if (takeMoneyService == null) {
            takeMoneyService = RetrofitClient.getInstance().create(TakeMoneyService.class);
        }
        return takeMoneyService;
    }

    // gif服务
    public GifService getGifService() {
        if(gifService == null) {
            gifService = RetrofitClient.getInstance().create(GifService.class);
        }
        return gifService;
    }

    // 家族服务service
    public FamilyService getFamilyService() {
        if(familyService == null) {
            // Supplies squareInfo for getFamilySquare.
            familyService = RetrofitClient.getInstance().create(FamilyService.class);
        }
        return familyService;
    }

    public UserDynamicService getUserDynamicService() {
        if (userDynamicService == null) {
            userDynamicService = RetrofitClient.getInstance().create(UserDynamicService.class);
        }
        return userDynamicService;
    }

    //业务错误交给回调处理
    public <M> void execute(Call<ApiBean<M>> call, final HttpCallBack<M> callBack){
        // Reports every outcome to callBack and shows nothing to the user. HTTP 200 with the
        // success code calls onSuccess with the envelope's data. HTTP 200 with any other code
        // calls onError with that code and message, so a body with code 777 arrives as
        // onError(777, message). Any other HTTP status, such as 500, calls onError with the status
        // and its reason phrase. A 200 response must carry a parsable body, because result is
        // dereferenced directly.
        call.enqueue(new Callback<ApiBean<M>>() {
            @Override
            public void onResponse(Call<ApiBean<M>> call, Response<ApiBean<M>> response) {
                // Retrofit on Android runs these callbacks on the main thread by default, which
                // lets callers and the toasting variants update the UI directly.
                KLog.i(TAG,call.request().url()+" ,http_response_code="+response.code());
                if(response.code()==200){
                    ApiBean<M> result = response.body();
                    if(result.getCode() == ApiBean.CODE_SUCCESS) {
                        callBack.onSuccess(result.getData());
                    }else{
                        callBack.onError(result.getCode(),result.getMessage());
                    }
                }else{
                    KLog.e(TAG,"Http Error="+call.request().url()+",code="+response.code());
                    callBack.onError(response.code(),response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiBean<M>> call, Throwable t) {
                KLog.e(TAG,"Http Error="+call.request().url()+"  mesg="+t.getMessage());
                // -1 stands for a failure with no HTTP response at all; a server business code of
                // -1 reaches onError with the same value.
                callBack.onError(-1,t.getMessage());
            }
        });
    }

    //处理了常见的网络问题，出错时弹出提示
    public <M> void execute(Call<ApiBean<M>> call, final HttpSuccessCallBack<M> callBack){
        // Only success reaches callBack; every failure is consumed here and shown as a long toast,
        // so a caller waiting on this callback hears nothing on error. Business code 777 is
        // handled as a forced sign-out: the IM connection is logged out and LogoutMessageEvent is
        // posted, while the stored tokens are left untouched here.
        call.enqueue(new Callback<ApiBean<M>>() {
            @Override
            public void onResponse(Call<ApiBean<M>> call, Response<ApiBean<M>> response) {
                Log.i(TAG,call.request().url()+" ,http_response_code="+response.code());
                if(response.code()==200){
                    ApiBean<M> result = response.body();
                    if(result.getCode() == ApiBean.CODE_SUCCESS){
                        callBack.onSuccess(result.getData());
                    }else{
                        KLog.e(TAG,"请求失败："+result.getCode()+","+result.getMessage());
                        if(result.getCode() == 777){
                            KLog.i("--SnsRepository","账号已在其他设备登录");
                            RongIM.getInstance().logout();
                            ToastUtils.showLong("登录状态超时，请重新登录");
                            EventBus.getDefault().post(new LogoutMessageEvent());
                        }else {
                            ToastUtils.showLong("" + result.getMessage());
                        }
                    }
                }else{
                    KLog.e(TAG,"Http Error="+call.request().url()+",code="+response.code());
                    // A non-200 status is shown with its number, for example code=502, and is not
                    // passed on.
                    ToastUtils.showLong("服务器出错：code="+response.code());
                }
            }

            @Override
            public void onFailure(Call<ApiBean<M>> call, Throwable t) {
                KLog.e(TAG,"Http Error="+call.request().url()+"  mesg="+t.getMessage());
                // getMessage may be null, hence the emptiness check before contains; a message
                // containing Failed to connect to gets the connectivity toast, and anything else
                // is shown after a server-error prefix.
                if(!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("Failed to connect to")){
                    ToastUtils.showLong("网络连接不畅通，请检查您的网络");
                }else {
                    ToastUtils.showLong("服务器出错：" + t.getMessage());
                }
            }
        });
    }



    //带加载框，业务错误交给回调处理
    public <M> void execute(Call<ApiBean<M>> call, Context activity, final HttpCallBack<M> callBack){
        // Uses the same outcome mapping as the first execute, with a LoadingDialog shown on the
        // given Context for the duration of the call. The dialog is dismissed first in both
        // callbacks, and any exception from dismiss is swallowed so the caller still gets its
        // callback. A transport failure also shows a short toast before onError(-1, message).
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        call.enqueue(new Callback<ApiBean<M>>() {
            @Override
            public void onResponse(Call<ApiBean<M>> call, Response<ApiBean<M>> response) {
                try {
                    loadingDialog.dismiss();
                }catch (Exception e){}
                if(response.code()==200) {
                    ApiBean<M> result = response.body();
                    if(result.getCode() == ApiBean.CODE_SUCCESS) {
                        callBack.onSuccess(result.getData());
                    }else{
                        callBack.onError(result.getCode(),result.getMessage());
                    }
                }else{
                    KLog.e(TAG,"Http Error="+call.request().url()+",code="+response.code());
                    callBack.onError(response.code(),response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiBean<M>> call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                }catch (Exception e){}
                KLog.e(TAG,"Http Error="+call.request().url()+",mesg="+t.getMessage());
                ToastUtils.showShort("出错了："+t.getMessage());
                callBack.onError(-1,t.getMessage());
            }
        });
    }

    //带加载框，处理了常见的网络问题，出错时弹出提示
    public <M> void execute(Call<ApiBean<M>> call, Context activity, final HttpSuccessCallBack<M> callBack){
        // Success-only variant with a loading dialog on the given Context. A business error shows
        // a short toast with the server message, and code -1 also starts LoginActivity from that
        // Context. A non-200 response is only logged under LogTag.API, with no toast, and a
        // transport failure shows a long toast; in all these cases callBack is not called.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        call.enqueue(new Callback<ApiBean<M>>() {
            @Override
            public void onResponse(Call<ApiBean<M>> call, Response<ApiBean<M>> response) {
                try {
                    loadingDialog.dismiss();
                }catch (Exception e){
                    KLog.e(TAG,e);
                }
                if(response.code() == 200) {
                    ApiBean<M> result = response.body();
                    if(result.getCode() == ApiBean.CODE_SUCCESS){
                        callBack.onSuccess(result.getData());
                    }else{

                        ToastUtils.showShort("出错了："+result.getMessage());
                        // -1 from the server is the one business code that routes to the login
                        // screen here; 777 gets no special handling in this variant.
                        if(result.getCode()==-1){
                            Intent intent = new Intent();
                            intent.setClass(activity,LoginActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                }else{
                    KLog.e(LogTag.API, "Http Error="+call.request().url()+",code="+response.code());
                }
            }

            @Override
            public void onFailure(Call<ApiBean<M>> call, Throwable t) {
                KLog.e(LogTag.API, "Http Error="+call.request().url()+",mesg="+t.getMessage());
                ToastUtils.showLong("出错了："+t.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Stored under SnsApplication.USER_TOKEN_NAME, the same key getUserToken reads; the logout
     * paths pass null.
     */
    public void setUserToken(String token) {
        SPUtils.getInstance().put(SnsApplication.USER_TOKEN_NAME, token);
    }

    /**
     * Persists the session from a login response and prepares the per-user services. The order
     * matters: setId must precede initDataBase because initDataBase reads the id back from
     * preferences, and setRongToken starts the IM connection as soon as a non-empty token is
     * stored. loginToken.getUserInfo() must be non-null, since it is dereferenced five times here.
     */
    public void loginSuccess(LoginToken loginToken, Application app){

        String tk = loginToken.getToken();
        String rongToken = loginToken.getRongToken();

        SnsRepository.getInstance().setUserToken(tk);
        SnsRepository.getInstance().setRongToken(rongToken);

        SnsRepository.getInstance().setUserSex(loginToken.getUserInfo().getSex());
        SnsRepository.getInstance().setUserId(loginToken.getUserInfo().getUserId());
        SnsRepository.getInstance().setId(loginToken.getUserInfo().getId());
        SnsRepository.getInstance().initDataBase(app);

        // 当登录的时候 更新 推送消息开关为true
        SnsRepository.getInstance().setOpenMessageWarring(true);

        //统计登录信息
        AppLog.setUserUniqueID(loginToken.getUserInfo().getId()+"");
        // The analytics id is the numeric id as text, so 1234 becomes "1234", and sex is attached
        // as the only profile property before profileSet.
        JSONObject profiles = new JSONObject();
        try {
            profiles.put("sex", loginToken.getUserInfo().getSex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.profileSet(profiles);
    }

    public String getUserToken() {
        return SPUtils.getInstance().getString(SnsApplication.USER_TOKEN_NAME);
    }

    /**
     * The key is use_sex, distinct from the user_id and uid keys; the getter and setter must keep
     * using the same spelling.
     */
    public int getUserSex() {
        return SPUtils.getInstance().getInt("use_sex");
    }

    public void setUserSex(int sex) {
        SPUtils.getInstance().put("use_sex",sex);
    }

    /**
     * user_id holds the string user id from the login response, separate from the numeric id under
     * uid that names the database file.
     */
    public String getUserId() {
        return SPUtils.getInstance().getString("user_id");
    }

    public void setUserId(String user_id) {
        SPUtils.getInstance().put("user_id",user_id);
    }

    public String getFid() {
        return SPUtils.getInstance().getString("fid");
    }

    /**
     * The int is stored as text, so 42 becomes "42", which is why getFid reads a String.
     */
    public void setFid(int fid) {
        SPUtils.getInstance().put("fid", fid + "");
    }

    public int getId() {
        // Defaults to 0 when nothing is stored, and 0 is what initDataBase treats as not logged
        // in.
        return SPUtils.getInstance().getInt("uid",0);
    }

    public void setId(int uid) {
        SPUtils.getInstance().put("uid",uid);
    }

    public boolean IsOnekeyGreeting() {
        return SPUtils.getInstance().getBoolean("oneKey");
    }

    public void setOnekeyGreeting(boolean oneKey) {
        SPUtils.getInstance().put("oneKey",oneKey);
    }

    //是否接收所有消息通知
    public void setOpenMessageWarring(boolean messageTip) {
        // Reset to true by every loginSuccess, so a user's choice lasts only until the next login.
        SPUtils.getInstance().put("messageTip",messageTip);
    }

    //是否接收所有消息通知
    public boolean isOpenMessageWarring() {
        // Reads true when the value has never been set.
        return SPUtils.getInstance().getBoolean("messageTip",true);
    }

    // 是否开启家族消息免排扰模式 true---开启 false---关闭
    public void setFamilyDontDisturb (boolean flag) {
        SPUtils.getInstance().put("familyDontDisturb", flag);
    }

    public boolean isFamilyDontDisturb () {
        // Defaults to true, so do-not-disturb is on until setFamilyDontDisturb(false) is called.
        return SPUtils.getInstance().getBoolean("familyDontDisturb", true);
    }

    //是否自动打开聊天
    public void setAutoOpenChat(boolean autoOpen) {
        SPUtils.getInstance().put("autoChat", autoOpen);
    }

    //是否自动打开聊天
    public boolean isAutoOpenChat() {
        // Reads true when the value has never been set.
        return SPUtils.getInstance().getBoolean("autoChat", true);
    }

    /**
     * Every call stores the token; a non-empty one also starts connectIM, so the logout paths,
     * which clear it with null, connect nothing. The connect result is only logged.
     */
    public void setRongToken(final String rongToken) {
        SPUtils.getInstance().put(SnsApplication.RONG_TOKEN_NAME, rongToken);
        if (TextUtils.isEmpty(rongToken)) {
            return;
        }

        //连接融云服务
        IMManager.getInstance().connectIM(rongToken, 5, new ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                KLog.i(TAG,"connect success,userId="+userId);
            }

            @Override
            public void onFail(int errorCode) {
                KLog.e(TAG,"connect Fail,"+rongToken);
            }
        });
    }

    //判断钻石是否足够，足够与不足分别回调
    public void isEnoughDiamonds(final int useCost, final EnoughDiamondsCallBack callback) {
        // Always asks the server for the current balance; nothing is cached. A balance equal to
        // the cost counts as enough: with a cost of 50, a balance of 50 calls onEnough(50) and a
        // balance of 30 calls onUnEnough(30). Because the success-only execute is used, a failed
        // request shows a toast and calls neither method of callback.
        SnsRepository.getInstance().execute(SnsRepository.getInstance().getUserService().balance(), new HttpSuccessCallBack<UserBalance>() {

            @Override
            public void onSuccess(UserBalance userBalance) {

                if (userBalance.getDiamonds() >= useCost) {
                    callback.onEnough(userBalance.getDiamonds());
                } else {
                   callback.onUnEnough(userBalance.getDiamonds());
                }
            }
        });

    }

    //获取会话信息
    public void getConversationInfo(final String conversationId, final ConversationCallback callback){

        // Serves a cached entry only while its getExpTime() is later than the current epoch
        // milliseconds; otherwise it asks the server and caches the reply under the requested id.
        // A cache hit calls back synchronously and a fetch asynchronously, while a failed fetch is
        // reported by toast only, never to callback.
        ConversationInfo convInfo = convInfoCache.get(conversationId);
        if(convInfo!=null && convInfo.getExpTime()>System.currentTimeMillis()) {
            callback.onGotConversationInfo(convInfo);
        }else{
            try {
                Call call = SnsRepository.getInstance().getIMService().conversationInfo(conversationId);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<ConversationInfo>() {
                    @Override
                    public void onSuccess(ConversationInfo conversationInfo) {
                        Log.i("SNS---SnsRepository","会话信息："+conversationId+",from http"+conversationInfo.getTag1());
                        convInfoCache.put(conversationId,conversationInfo);
                        callback.onGotConversationInfo(conversationInfo);
                    }
                });
            }catch (Exception e){
                // This catch covers exceptions thrown while building or enqueuing the call; errors
                // of the request itself are handled inside execute.
                KLog.e(LogTag.COMMON+"获取用户信息失败",e);
            }
        }

    }

    //获取用户简单信息
    public void getUserInfoSimple(final String userId,final UserInfoSimpleCallback callback){
        // Resolves a display profile in four steps and stops at the first that answers: three
        // reserved ids with built-in profiles, the in-memory userCache, the local database, then
        // the server. Only the server step fills userCache and the database. A database hit is
        // returned without being cached in memory, so that user is read from the database on each
        // call. A database row is used as is, with no expiry, and the server is not asked again
        // for that user.
        KLog.i(LogTag.IM,"获取用户信息,SnsRepository："+userId+",getUserInfoSimple");
        // The reserved ids kefu, online_notice and system never touch the caches, the database or
        // the network; a new object is built on every call.
        if("kefu".equals(userId)){
            UserInfoSimple userInfoSimple = new UserInfoSimple();
            userInfoSimple.setUserId("kefu");
            userInfoSimple.setNickName("客服");
            userInfoSimple.setHeadImgUrl("https://files.example/headerImg/kefu.png");
            callback.onGotUserInfoSimple(userInfoSimple);
        }else if("online_notice".equals(userId)){
            UserInfoSimple userInfoSimple = new UserInfoSimple();
            userInfoSimple.setUserId("online_notice");
            userInfoSimple.setNickName("用户上线通知");
            userInfoSimple.setHeadImgUrl("https://files.example/headerImg/online_notice.png");
            callback.onGotUserInfoSimple(userInfoSimple);
        }else if("system".equals(userId)){
            UserInfoSimple userInfoSimple = new UserInfoSimple();
            userInfoSimple.setUserId("system");
            userInfoSimple.setNickName("系统消息");
            userInfoSimple.setHeadImgUrl("https://files.example/headerImg/sytem.png");
            callback.onGotUserInfoSimple(userInfoSimple);
        }else {
            UserInfoSimple userInfo = userCache.get(userId);
            if(userInfo!=null){
                callback.onGotUserInfoSimple(userInfo);
            }else{
                //查询本地数据库
                try {
                    // If initDataBase has not run, daoSession is null; the exception is logged and
                    // the lookup continues to the server instead of failing.
                    UserInfoDao userInfoDao = daoSession.getUserInfoDao();
                    com.caltebex.xqs.data.db.UserInfo dbUserInfo = userInfoDao.load(userId);
                    if(dbUserInfo!=null){
                        UserInfoSimple userInfoSimple = new UserInfoSimple();
                        userInfoSimple.setUserId(userId);
                        userInfoSimple.setNickName(dbUserInfo.getNickName());
                        userInfoSimple.setHeadImgUrl(dbUserInfo.getHeaderImgUrl());
                        callback.onGotUserInfoSimple(userInfoSimple);
                        return;
                    }
                }catch (Exception e){
                    KLog.e("SNS---SnsRepository 从数据库获取用户信息失败",e);
                }

                //去服务端接口获取
                try {
                    Call call = SnsRepository.getInstance().getUserListService().userDetailSimpleByUserId(userId);
                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfoSimple>() {
                        @Override
                        public void onSuccess(UserInfoSimple userInfoSimple) {
                            KLog.i("SNS---SnsRepository","获取用户信息："+userId+",from http");
                            // Cached under the requested userId, while the database row below uses
                            // the id in the response; if the server returned a different id, the
                            // memory cache and database would hold the profile under different
                            // keys.
                            userCache.put(userId,userInfoSimple);
                            callback.onGotUserInfoSimple(userInfoSimple);
                            // The callback has already run before the database write, so a failed
                            // write is only logged and never affects the caller.
                            try {
                                //更新到本地数据库
                                dbUpdateUserinfo(userInfoSimple.getUserId(), userInfoSimple.getNickName(), userInfoSimple.getHeadImgUrl());
                            }catch (Exception e){
                                KLog.e("SNS---SnsRepository",e);
                            }
                        }
                    });
                }catch (Exception e){
                    KLog.e(LogTag.COMMON+"获取用户信息失败",e);
                }

            }
        }
    }


    public void getMyUserInfo(final HttpSuccessCallBack<UserInfo> callBack){
       // Memoises the first successful result in myUserInfo and returns it from then on without a
       // request. Calls made before the first response arrives each send their own request, and
       // the last response to arrive is the one kept. A failed request shows a toast and never
       // calls callBack.
       if(myUserInfo!=null){
           callBack.onSuccess(myUserInfo);
       }else{
           execute(SnsRepository.getInstance().getUserService().myUserInfoSimple(), new HttpSuccessCallBack<UserInfo>() {

               @Override
               public void onSuccess(UserInfo userInfo) {
                   myUserInfo = userInfo;
                   callBack.onSuccess(userInfo);
               }
           });
       }
    }

    //确定当前是否有缓存的用户信息
    //如果没有，就需要用户自己去接口获取
    public UserInfo getMyUserInfo(){
        // Returns null until the callback form has succeeded once in this instance; callers that
        // get null must fetch through getMyUserInfo(callBack).
        return myUserInfo;
    }

    //上传日志
    public void postLog(final String logStr){
        // Fire-and-forget upload: the outcome is only logged, and the error-reporting execute
        // keeps failures silent for the user. screenshot, appLog and postClickLog follow the same
        // pattern with different UserService endpoints.
        execute(SnsRepository.getInstance().getUserService().log(logStr),new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(LogTag.COMMON,"logStr="+logStr+",rtn="+data);
            }

            @Override
            public void onError(int code, String message) {
                KLog.e(LogTag.COMMON,"logStr="+logStr+",errCode="+code+",message="+message);
            }
        });
    }

    public void screenshot(final String logStr){
        execute(SnsRepository.getInstance().getUserService().screenshot(logStr),new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(LogTag.COMMON,"logStr="+logStr+",rtn="+data);
            }

            @Override
            public void onError(int code, String message) {
                KLog.e(LogTag.COMMON,"logStr="+logStr+",errCode="+code+",message="+message);
            }
        });
    }
    public void appLog(final String logStr){
        execute(SnsRepository.getInstance().getUserService().app_log(logStr),new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(LogTag.COMMON,"logStr="+logStr+",rtn="+data);
            }

            @Override
            public void onError(int code, String message) {
                KLog.e(LogTag.COMMON,"logStr="+logStr+",errCode="+code+",message="+message);
            }
        });
    }

    //上传点击事件日志
    public void postClickLog(final String action, final String param){
        // Both action and param go to the server and into the log line.
        execute(SnsRepository.getInstance().getUserService().clickLog(action,param),new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(LogTag.COMMON,"action="+action+","+param+",rtn="+data);
            }

            @Override
            public void onError(int code, String message) {
                KLog.e(LogTag.COMMON,"action="+action+","+param+",errCode="+code+",message="+message);
            }
        });
    }

    //上传错误日志
    public void postErrorLog(final String logStr){
        // Same pattern, but the call goes through SystemService and is logged under this class's
        // TAG.
        execute(SnsRepository.getInstance().getSystemService().log(logStr),new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                KLog.i(TAG,"ErrorLogStr="+logStr+",rtn="+data);
            }

            @Override
            public void onError(int code, String message) {
                KLog.e(TAG,"ErrorLogStr="+logStr+",errCode="+code+",message="+message);
            }
        });
    }

    /**
     * The IM logout and the clearing of the analytics id happen at once, before the server
     * answers. Tokens are cleared and LogoutMessageEvent is posted on success and on any error,
     * a non-200 response or a network failure included.
     */
    public void logout(){
        RongIM.getInstance().logout();
        // Only this logout variant resets HomeFragment.hasNear.
        HomeFragment.hasNear = -1;
        execute(SnsRepository.getInstance().getLoginService().logout(),new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                //退出登录，清理缓存
                SnsRepository.getInstance().setRongToken(null);
                SnsRepository.getInstance().setUserToken(null);
                EventBus.getDefault().post(new LogoutMessageEvent());
            }

            @Override
            public void onError(int code, String message) {
                //退出登录，清理缓存
                SnsRepository.getInstance().setRongToken(null);
                SnsRepository.getInstance().setUserToken(null);
                EventBus.getDefault().post(new LogoutMessageEvent());
            }
        });

        //统计清理登录信息
        AppLog.setUserUniqueID("");
    }

    /**
     * Follows the same flow as logout against the logout_unauthorized endpoint, clearing tokens
     * and posting LogoutMessageEvent whatever the result. It does not reset HomeFragment.hasNear
     * or the analytics user id.
     */
    public void logout_unauthorized(){
        RongIM.getInstance().logout();
        execute(SnsRepository.getInstance().getLoginService().logout_unauthorized(),new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                //退出登录，清理缓存
                SnsRepository.getInstance().setRongToken(null);
                SnsRepository.getInstance().setUserToken(null);
                KLog.i(TAG,"退出登录 ");
                EventBus.getDefault().post(new LogoutMessageEvent());
            }

            @Override
            public void onError(int code, String message) {
                //退出登录，清理缓存
                SnsRepository.getInstance().setRongToken(null);
                SnsRepository.getInstance().setUserToken(null);
                EventBus.getDefault().post(new LogoutMessageEvent());
            }
        });
    }

    /**
     * Uses the success-only execute, so tokens are cleared only when the server confirms; on any
     * failure a toast is shown and the tokens stay stored. No LogoutMessageEvent is posted in
     * either case.
     */
    public void logout2(){
        RongIM.getInstance().logout();
        execute(SnsRepository.getInstance().getLoginService().logout(),new HttpSuccessCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                //退出登录，清理缓存
                SnsRepository.getInstance().setRongToken(null);
                SnsRepository.getInstance().setUserToken(null);
            }
        });
    }

    /**
     * Purely local sign-out: there is no server call and no LogoutMessageEvent; the IM logout and
     * token clearing happen immediately.
     */
    public void logout3(){
        RongIM.getInstance().logout();
        //退出登录，清理缓存
        SnsRepository.getInstance().setRongToken(null);
        SnsRepository.getInstance().setUserToken(null);

    }


    public String getRongToken() {
        return SPUtils.getInstance().getString(SnsApplication.RONG_TOKEN_NAME);
    }

    /**
     * Memoised device ids; an empty result is not remembered, so a missing file is looked up again
     * on every call.
     */
    String myDevId=null;
    String myUnitfDevId=null;

    /**
     * Reads the id from XQS/DevId/devId.txt under external storage until that yields non-empty
     * text, returning "" while the file is missing.
     */
    public String getDevId(){
        if(StringUtils.isEmpty(myDevId)){
            myDevId = getDevData();
        }
        return myDevId;
    }

    /**
     * Same memoisation as getDevId, for the id kept under the CSMX directory.
     */
    public String getUnionDevId(){
        if(StringUtils.isEmpty(myUnitfDevId)){
            myUnitfDevId = getUnionDevData();
        }
        return myUnitfDevId;
    }

    /**
     * Reads the whole file as text in 1024-byte chunks; if reading fails part way, the error is
     * printed and whatever was read so far is returned.
     */
    private String getDevData() {
        StringBuilder stringBuilder = new StringBuilder();
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String filePath = sdCard+"/XQS/DevId/devId.txt";
        File file =new File(filePath);
        if (!file.exists()) {
            KLog.i(TAG,filePath+" 文件不存在");
            return "";
        }
        try {
            FileInputStream fis = new FileInputStream(filePath);
            byte[] temp = new byte[1024];
            int len = fis.read(temp);
            while (len > 0) {
                stringBuilder.append(new String(temp, 0, len));
                len = fis.read(temp);
            }
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    /**
     * Creates the XQS/DevId directory when needed and writes devId.txt through rwFileUtils.
     * myDevId is not updated, so an instance that already read a non-empty id keeps returning the
     * old one until init replaces it.
     */
    public void setDevId(String devId){
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String filePath = sdCard+"/XQS/DevId/";
        File file =new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }


        rwFileUtils.saveFileData(filePath+"devId.txt",devId);
    }

    /**
     * Reads CSMX/DevId/devId.txt through rwFileUtils, a different directory from the one
     * getDevData uses.
     */
    private String getUnionDevData() {
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String filePath = sdCard+"/CSMX/DevId/devId.txt";
        return rwFileUtils.readFileData(filePath);
    }

    //保存到App共有目录
    public void setUnionDevId(String devId){
        // Writes to the CSMX directory read by getUnionDevData; like setDevId, it leaves the
        // memoised myUnitfDevId unchanged.
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String filePath = sdCard+"/CSMX/DevId/";
        File file =new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }


        rwFileUtils.saveFileData(filePath+"devId.txt",devId);
    }

    // 推送消息id
    public void setPushId(String pushId) {
        SPUtils.getInstance().put("pushId",pushId);
    }

    public String getPushId() {
        return  SPUtils.getInstance().getString("pushId");
    }

    // 美颜参数获取
    public AccessBeautyParameterModel getFaceBeautyModule() {
        // Builds a new model from the application Context on each call, so callers share nothing
        // through this method.
        return new AccessBeautyParameterModel(SnsApplication.getContext());
    }

    //签到记录
    public String getSignTime() {
        return SPUtils.getInstance().getString("signTime");
    }

    public void setSignTime(String signTime) {
        SPUtils.getInstance().put("signTime", signTime);
    }

    //美颜设置
    public int getBeauty() {
        // Reads 1 when no value has been stored.
        return SPUtils.getInstance().getInt("beautySetting", 1);
    }

    public void setBeauty(int beautyIndex) {
        SPUtils.getInstance().put("beautySetting", beautyIndex);
    }

    //通话画质设置
    public int getVideo() {
        // Reads 3 when no value has been stored.
        return SPUtils.getInstance().getInt("call_video_quality", 3);
    }

    public void setVideo(int videoIndex) {
        SPUtils.getInstance().put("call_video_quality", videoIndex);
    }

    public boolean getProtocolAgree() {
        // Reads false until setProtocolAgree(true) is called; startLogin below also reads false
        // until set.
        return SPUtils.getInstance().getBoolean("isProtocolAgree", false);
    }

    public void setProtocolAgree(boolean agree) {
        SPUtils.getInstance().put("isProtocolAgree", agree);
    }

    public boolean getStartLogin() {
        return SPUtils.getInstance().getBoolean("startLogin", false);
    }

    public void setStartLogin(boolean startLogin) {
        SPUtils.getInstance().put("startLogin", startLogin);
    }

    public long getLastPostTime() {
        // Reads 0 when no value has been stored.
        return SPUtils.getInstance().getLong("lastPostTime", 0L);
    }

    public void setLastPostTime(long lastPostTime) {
        SPUtils.getInstance().put("lastPostTime", lastPostTime);
    }

    public boolean isClearFamilyMessage() {
        // Reads true when never set, while the time stored under clearMessageTime reads 0 when
        // never set.
        return SPUtils.getInstance().getBoolean("isClearFamilyMessage", true);
    }

    public void setClearFamilyMessage(boolean clear) {
        SPUtils.getInstance().put("isClearFamilyMessage", clear);
    }

    public long getClearFamilyMessageTime() {
        return SPUtils.getInstance().getLong("clearMessageTime", 0L);
    }

    public void setClearFamilyMessageTime(long time) {
        SPUtils.getInstance().put("clearMessageTime", time);
    }

    // 获取家族广场信息，缓存15分钟内有效
    public void getFamilySquare(OnGetSquareInfo onGetSquareInfo) {
        // Serves the square info from preferences while it is under 15 minutes old; otherwise it
        // fetches the info and stores the new values with the current time. 15 * 60 * 1000 is
        // 900000 ms, so for data saved at time T, a call at T + 600000 uses the stored values and
        // one at T + 900001 goes to the server. An empty stored content forces a fetch, and a
        // missing save time reads 0, so the first call after install always fetches. A failed
        // fetch is shown as a toast and never reaches onGetSquareInfo.
        this.onGetSquareInfo = onGetSquareInfo;
        String imgUrl = SPUtils.getInstance().getString("squareImg");
        String title = SPUtils.getInstance().getString("squareTitle");
        String content = SPUtils.getInstance().getString("squareContent");
        long saveTime = SPUtils.getInstance().getLong("squareSaveTime", 0L);

        // Only content is checked for emptiness; an empty imgUrl or title alongside non-empty
        // content is still served from the cache.
        if(!TextUtils.isEmpty(content) && System.currentTimeMillis() - saveTime <= 15 * 60 * 1000) {
                FamilySquareBean bean = new FamilySquareBean();
                bean.setImgUrl(imgUrl);
                bean.setTitle(title);
                bean.setContent(content);
                onGetSquareInfo.onSuccess(bean);
                KLog.i(TAG, "获取缓存中广场信息");
        } else {
            Call<ApiBean<FamilySquareBean>> call = SnsRepository.getInstance().getFamilyService().squareInfo();
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<FamilySquareBean>() {
                @Override
                public void onSuccess(final FamilySquareBean familySquareBean) {

                    SPUtils.getInstance().put("squareImg", familySquareBean.getImgUrl());
                    SPUtils.getInstance().put("squareTitle", familySquareBean.getTitle());
                    SPUtils.getInstance().put("squareContent", familySquareBean.getContent());
                    SPUtils.getInstance().put("squareSaveTime", System.currentTimeMillis());
                    onGetSquareInfo.onSuccess(familySquareBean);
                    KLog.i(TAG, "获取网络中广场信息");
                }
            });
        }

    }

    private OnGetSquareInfo onGetSquareInfo;

    /**
     * Callback for getFamilySquare with only a success method, since failures end in a toast
     * inside execute.
     */
    public interface OnGetSquareInfo {
        void onSuccess(FamilySquareBean bean);
    }
}
