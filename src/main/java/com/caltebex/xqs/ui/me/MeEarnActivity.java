/*
 * Builds the user's earnings screen. On creation it binds the views, subscribes to the event bus
 * and sends separate asynchronous requests, each of which fills its own views from its own
 * callback: profile verification flags, wallet balance, payout account, today's unsettled amount,
 * a scrolling feed of recent withdrawals and a server-driven menu. Callbacks can arrive in any
 * order, so no view waits on another response. The one exception is the Alipay click handler,
 * which reads the flags stored by the profile request. The balance is fetched again on every
 * restart, and the payout account whenever an EarnMessage is posted.
 */
package com.caltebex.xqs.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.applog.tracker.Tracker;
import com.chaychan.viewlib.NumberRunningTextView;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.IncomeMenuBean;
import com.caltebex.xqs.data.http.model.TodayStat;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.data.http.model.UserBankInfo;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.http.model.WithdrawalsDynamicModel;
import com.caltebex.xqs.event.EarnMessage;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.WebViewActivity;
import com.caltebex.xqs.ui.me.Authentication.IdCardAuthenticationOldActivity;
import com.caltebex.xqs.ui.me.IncomeList.MeIncomelListActivity;
import com.caltebex.xqs.ui.recharge.WithdrawActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.xj.marqueeview.MarqueeView;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.MultiItemTypeAdapter;
import com.xj.marqueeview.base.ViewHolder;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 我的赚钱
 */
public class MeEarnActivity extends BaseActivity {
    private final String TAG = "--MeEarnActivity";

    @BindView(R.id.rlJiesuan)
    RelativeLayout rlJiesuan;
    @BindView(R.id.tvButie)
    TextView       tvButie;
    @BindView(R.id.rlButie)
    RelativeLayout rlButie;
    @BindView(R.id.tvWithdraw)
    TextView       tvWithdraw;
    @BindView(R.id.nrtv_WithDraw)
    NumberRunningTextView nrtv_WithDraw;
    @BindView(R.id.tvWjs)
    TextView       tvWjs;
    @BindView(R.id.tvYjs)
    TextView       tvYjs;
    @BindView(R.id.tvMyCrystal)
    TextView       tvMyCrystal;
    @BindView(R.id.tvAlipayAccount)
    TextView    tvAlipayAccount;

    @BindView(R.id.tvEarnDetail)
    RelativeLayout tvEarnDetail;
    @BindView(R.id.tvWithdrawDetail)
    RelativeLayout tvWithdrawDetail;
    @BindView(R.id.rl_alipay)
    RelativeLayout           rlAlipay;
    @BindView(R.id.rl_id_card_info)
    RelativeLayout           rl_id_card_info;
    @BindView(R.id.vAliTip)
    View               vAliTip;
    @BindView(R.id.mv_marquee)
    MarqueeView   mvMarquee;
    @BindView(R.id.lv_menu)
    ListView lv_menu;
    @BindView(R.id.tv_warring)
    TextView tv_warring;

    /**
     * Set to true only by getBankInfo when it sees a non-empty Alipay account.
     * onViewClickedRlAlipay reads it to choose between the "already bound" toast and the bind
     * flow.
     */
    private boolean isBinDingAli;

    /**
     * Holds the account text from the last non-empty getBankInfo result and stays null until one
     * arrives.
     */
    private String strAlipayAccount;
    /**
     * These three flags start at 0 and are filled by getUserInfo. Until that response lands, the
     * Alipay click handler sees 0 and treats the user as unverified.
     */
    private int    isRealNameCertification;  //是否实名
    private int    isUserCertify;  //是否证件认证
    private int    isMobile;       //是否绑定手机号
    private List<WithdrawalsDynamicModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_earn);
        ButterKnife.bind(this);
        // Registration is what lets onEventMainThread receive EarnMessage posts. It is balanced by
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initTitle("我的收益");


        // Each call below only enqueues a request and returns. Results arrive later through
        // callbacks, so this order does not decide which view fills first.
        getUserInfo();

        getBalance();

        getBankInfo();

        getTodayStat();

        getWithdrawalsDynamic();

        getMenu();

        pushToken();

        // Runs once per creation, so the warning reflects the time the screen opened and is not
        // rechecked in onRestart.
        getData();

        // The label comes from the global sysOption. It is the same title that
        // onViewClickedRlButie passes to the web page it opens.
        tvButie.setText(SnsApplication.sysOption.getZhuBoWeekInfoTitle());
    }

    /**
     * The warning stays visible while the hour of the day is 0 to 3, or exactly 4 with minute 0.
     * For example, 3:59 and 4:00 show it, and 4:01 and the afternoon hide it.
     */
    private void getData(){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(calendar.MINUTE);
        //判断当前时间，如果是4：00之前，则提示结算时间，否则则不提示
        if (hour == 0 || hour <= 4){
            tv_warring.setVisibility(View.VISIBLE);
            if (hour == 4){
                if (minutes <= 0){
                    tv_warring.setVisibility(View.VISIBLE);
                }else{
                    tv_warring.setVisibility(View.GONE);
                }
            }
        }else{
            tv_warring.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户基本信息
     */
    private void getUserInfo() {
        Call<ApiBean<UserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfoSimple();
        // Stores the flags without touching any view. They are used later, when the Alipay row is
        // tapped.
        SnsRepository.getInstance().execute(call, userInfo -> {
            isRealNameCertification = userInfo.getVerifyIdcard();    //是否实名认证
            isUserCertify = userInfo.getUserCertify();               //是否上传手持证件照
            isMobile = userInfo.getVerifyMobile();                   //是否绑定手机号
        });
    }

    /**
     * 钱包余额
     */
    private void getBalance() {
        Call<ApiBean<UserBalance>> call = SnsRepository.getInstance().getUserService().balance();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack< UserBalance>(){
            @Override
            public void onSuccess(UserBalance result) {
                // The same balance feeds both the animated number and the withdrawable-amount
                // label. Appending "" turns the value into the text form setContent takes.
                nrtv_WithDraw.setContent(result.getBalance() + "");
                tvMyCrystal.setText("当前可提现："+ result.getBalance());
            }
        });
    }

    /**
     * This is re-run by onEventMainThread when an EarnMessage arrives, for example after an account is
     * bound.
     */
    private void getBankInfo() {
        Call<ApiBean<UserBankInfo>> call = SnsRepository.getInstance().getUserService().getBankInfo();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack< UserBankInfo>(){
            @Override
            public void onSuccess(UserBankInfo result) {
                // A null result and a null or empty account both show the "not bound" label. Only
                // a non-empty account sets isBinDingAli and stores the account.
                if (result == null) {
                    tvAlipayAccount.setText("未绑定支付宝");
                } else {
                    if (result.getAlipayAccount() != null && !result.getAlipayAccount().isEmpty()) {
                        isBinDingAli = true;
                        tvAlipayAccount.setText(result.getAlipayAccount() + "");
                        strAlipayAccount = result.getAlipayAccount();
                    } else {
                        tvAlipayAccount.setText("未绑定支付宝");
                    }
                }
            }
        });

        // Separate request from the bank-info call. The ID-card row is only ever made visible
        // here, never hidden, so on false it keeps whatever visibility the layout gave it.
        Call<ApiBean<Boolean>> sightCall = SnsRepository.getInstance().getUserService().isSight();
        SnsRepository.getInstance().execute(sightCall, new HttpSuccessCallBack< Boolean>(){
            @Override
            public void onSuccess(Boolean result) {
                if(result) {
                    rl_id_card_info.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 今日未结算收益
     */
    private void getTodayStat() {
        Call<ApiBean<TodayStat>> call = SnsRepository.getInstance().getUserService().statToday();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack< TodayStat>(){
            @Override
            public void onSuccess(TodayStat todayStat) {
                // Any value at or below zero is shown as "0", replacing the text set just before.
                // For example, -3 and 0 both show "0", while 12 shows "12".
                int wjs=todayStat.getUnsettledCrystal();
                tvWjs.setText(wjs + "");

                if (wjs<=0){
                    tvWjs.setText("0");
                }
            }
        });
    }

    /**
     * 提现动态
     */
    private void getWithdrawalsDynamic() {
        Call<ApiBean<List<WithdrawalsDynamicModel>>> call = SnsRepository.getInstance().getShareService().animation();
        KLog.i(TAG, "请求发送");

        SnsRepository.getInstance().execute(call, new HttpCallBack<List<WithdrawalsDynamicModel>>() {
            @Override
            public void onSuccess(List<WithdrawalsDynamicModel> dynamicList) {
                KLog.i(TAG, "请求成功");
                // A null or empty list hides the marquee entirely. Otherwise a fresh adapter is
                // built from the returned list on each success.
                if (dynamicList != null && dynamicList.size() > 0) {
                    mvMarquee.setVisibility(View.VISIBLE);
                    CommonAdapter adapter = new MeEarnActivity.SimpleTextAdapter(MeEarnActivity.this, dynamicList);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            // Tapping any item toggles flipping, stopping a running marquee or
                            // restarting a stopped one.
                            if (mvMarquee.isStart()) {
                                mvMarquee.stopFilp();
                            } else {
                                mvMarquee.startFlip();
                            }
                        }
                    });
                    mvMarquee.setAdapter(adapter);
                } else {
                    mvMarquee.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                KLog.i(TAG, msg);
            }
        });
    }

    /**
     * Renders one withdrawal record per item_simple_text row: rounded avatar, nickname, and the
     * amount followed by "元" (for example, 50 becomes "50元"). Images load through the application
     * context rather than the stored context.
     */
    public class SimpleTextAdapter extends CommonAdapter<WithdrawalsDynamicModel> {
        private Context context;

        public SimpleTextAdapter(Context context, List<WithdrawalsDynamicModel> list) {
            super(context, R.layout.item_simple_text, list);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder holder, WithdrawalsDynamicModel item, int position) {
            ImageView img_head = holder.getView(R.id.iv_head);
            TextView tv_nick_name = holder.getView(R.id.tv_nick_name);
            TextView tv_money = holder.getView(R.id.tv_money);
            GlideUtils.loadRounded(SnsApplication.getContext(), item.getAvatar(), img_head);
            tv_nick_name.setText(item.getNickname());
            tv_money.setText(item.getAmount() + "元");
        }
    }

    /**
     * Sends a device check request and logs the returned flag on success. onError returns without
     * action, so a failure leaves no trace on screen or in the log.
     */
    private void pushToken() {
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getDeviceService().check("");
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>(){
            @Override
            public void onSuccess(Boolean result) {
                KLog.i(TAG, "反作弊token上传成功" + result);
            }

            @Override
            public void onError(int code, String msg) {
                return;
            }
        });
    }

    private void getMenu() {
        // This list is created per call and shared by the adapter and the click listener. Because
        // the ArrayAdapter is backed by this same list, the position in onItemClick indexes
        // exactly the row that was tapped.
        List<IncomeMenuBean> menuBeanList = new ArrayList<>();
        Call<ApiBean<List<IncomeMenuBean>>> call = SnsRepository.getInstance().getIncomeDetailsService().cusMenuV2();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack< List<IncomeMenuBean>>(){
            @Override
            public void onSuccess(List<IncomeMenuBean> list) {
                menuBeanList.clear();

                if (list != null) {
                    menuBeanList.addAll(list);
                    for (int i = 0; i < menuBeanList.size(); i++) {
                        KLog.i(TAG, "标题：" + menuBeanList.get(i).getTitle() + ",红点：" + menuBeanList.get(i) + ",地址：" + menuBeanList.get(i).getUrl());
                    }

                    // When the server returns an empty list, the ListView gets neither an adapter
                    // nor a click listener.
                    if (menuBeanList.size() > 0) {
                        MenuAdapter adapter = new MeEarnActivity.MenuAdapter(MeEarnActivity.this, R.layout.item_earn_menu, menuBeanList);
                        lv_menu.setAdapter(adapter);

                        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Reports the click to the analytics tracker before the web page
                                // is opened.
                                Tracker.onItemClick(parent, view, position, id);
                                Intent intent = new Intent(MeEarnActivity.this, WebViewActivity.class);
                                intent.putExtra("EXTRA_URL", menuBeanList.get(position).getUrl());
                                intent.putExtra("EXTRA_TITLE", menuBeanList.get(position).getTitle());
                                // Unlike the other launches in this screen, menu pages start with
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds menu rows from the layout id given to the constructor, showing the item title and a
     * red-dot marker.
     */
    public class MenuAdapter extends ArrayAdapter<IncomeMenuBean> {

        private int resourceId;

        public MenuAdapter(Context context, int id, List<IncomeMenuBean> list) {
            super(context, id, list);
            resourceId = id;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IncomeMenuBean bean = getItem(position);
            // Inflates a fresh row on every call and does not reuse convertView.
            convertView = LayoutInflater.from(MeEarnActivity.this).inflate(resourceId, parent, false);
            TextView tv_menu_title = convertView.findViewById(R.id.tv_menu_title);
            View view_menu = convertView.findViewById(R.id.v_menu_red);

            tv_menu_title.setText(bean.getTitle());
            // A mark of 0 hides the red dot, and any other value, such as 1 or 5, shows it.
            if (bean.getMark() == 0) {
                view_menu.setVisibility(View.GONE);
            } else {
                view_menu.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Only the balance is refreshed on return. The other figures, the menu and the warning keep
     * their values from onCreate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getBalance();
    }

    @OnClick(R.id.tvWithdraw)
    public void onViewClickedTvWithDraw() {
        Intent intent = new Intent(this, WithdrawActivity.class);
        // Tells WithdrawActivity, through the "withDrawType" extra set to true, which withdrawal
        // mode to use.
        intent.putExtra("withDrawType", true);
        startActivity(intent);
    }

    @OnClick(R.id.tvWithdrawDetail)
    public void onViewClickedTvWithdrawDetail() {
        Intent intent = new Intent(this, MeWithdrawalListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_alipay)
    public void onViewClickedRlAlipay() {
        // An already bound account only gets a toast. Otherwise the tip view is shown first, and
        // then all three verification flags must be nonzero. For example, isMobile 1 with
        // isUserCertify 0 gives the real-name toast and returns, leaving the tip visible.
        if (isBinDingAli) {
            ToastUtils.showLong("已绑定支付宝");
        } else {
            vAliTip.setVisibility(View.VISIBLE);

            if (isMobile == 0 || isUserCertify == 0 || isRealNameCertification == 0) {
                ToastUtils.showLong("请先进行实名认证");
                return;
            }

            new MeDialogBindAlipayFragment().AlipayDialog(this, strAlipayAccount);
        }
    }

    @OnClick(R.id.rlJiesuan)
    public void onViewClickedRlJiesuan() {
        Intent intentWebActivityJiesuan = new Intent(this, WebViewActivity.class);
        // The web page address and the activity title come from the global sysOption loaded
        // elsewhere in the app.
        intentWebActivityJiesuan.putExtra("EXTRA_URL", SnsApplication.sysOption.getZhuBoDivideUrl());
        intentWebActivityJiesuan.putExtra("EXTRA_TITLE", "分成比例说明");
        startActivity(intentWebActivityJiesuan);
    }

    @OnClick(R.id.rlButie)
    public void onViewClickedRlButie() {
        Intent intentWebActivity = new Intent(this, WebViewActivity.class);
        intentWebActivity.putExtra("EXTRA_URL", SnsApplication.sysOption.getZhuBoWeekInfoUrl());
        intentWebActivity.putExtra("EXTRA_TITLE", SnsApplication.sysOption.getZhuBoWeekInfoTitle());
        startActivity(intentWebActivity);
    }

    @OnClick(R.id.rl_id_card_info)
    public void onViewClickedRlIDCard() {
        Intent intentID = new Intent(this, IdCardAuthenticationOldActivity.class);
        startActivity(intentID);
    }

    @OnClick(R.id.tvEarnDetail)
    public void onViewClicked() {
        Intent intent = new Intent(this, MeIncomelListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate, so a destroyed activity no
        // longer receives EarnMessage posts.
        EventBus.getDefault().unregister(this);
    }

    /**
     * By the event bus naming convention this runs on the main thread. It re-sends both the
     * payout-account request and the ID-card row request.
     */
    public void onEventMainThread(EarnMessage msg) {
        getBankInfo();
    }
}
