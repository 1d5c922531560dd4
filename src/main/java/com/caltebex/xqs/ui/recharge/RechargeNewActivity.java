/*
 * Runs a recharge screen where the user picks a diamond package from a server-supplied grid, picks
 * WeChat or Alipay, and places an order through the matching payment SDK. onCreate starts several
 * independent requests: user info, enabled pay channels, balance, product list and the
 * first-recharge promotion. Each one updates the UI from its own callback. The pay button only
 * gets its handler once the pay-type response has arrived and initView has run. productId and
 * payStyle hold the current choice: the product grid and the channel buttons write them, and the
 * pay button reads them. The balance is fetched again after an Alipay success and whenever the
 * screen resumes after its first appearance.
 */
package com.caltebex.xqs.ui.recharge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.Constants;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.LuckDrawInfoBean;
import com.caltebex.xqs.data.http.model.LuckyDrawBean;
import com.caltebex.xqs.data.http.model.PayType;
import com.caltebex.xqs.data.http.model.Product;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.http.model.WxPayInfo;
import com.caltebex.xqs.event.PaySuccessEvent;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.dialog.luckyDraw.LuckyDrawDialog;
import com.caltebex.xqs.ui.View.dialog.luckyDraw.LuckyDrawResultDialog;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.caltebex.xqs.utils.AppLogUtils;
import com.caltebex.xqs.utils.WXPayUtils;
import com.caltebex.xqs.utils.alipay.Pay;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Only some of the bound views are used through their ButterKnife fields. The two pay-channel
 * layouts are also fetched again with findViewById inside initView and used through those private
 * copies.
 */
public class RechargeNewActivity extends BaseActivity {
    @BindView(R.id.tv_wx_text)
    TextView tv_wx_text;
    @BindView(R.id.tv_ali_text)
    TextView tv_ali_text;
    @BindView(R.id.iv_wx_icon)
    ImageView iv_wx_icon;
    @BindView(R.id.iv_ali_icon)
    ImageView iv_ali_icon;

    /**
     * Holds the product list from the last successful list request, in the same order as the
     * adapter rows, so a clicked row's position can be mapped back to a product id.
     */
    List<Product> mList;
    @BindView(R.id.recharge_diamond_wechat)
    LinearLayout rechargeDiamondWechat;
    @BindView(R.id.recharge_diamond_zfb)
    LinearLayout rechargeDiamondZfb;
    @BindView(R.id.fragment_recharge_diamond_sure)
    TextView fragmentRechargeDiamondSure;
    @BindView(R.id.recharge_my_diamond)
    TextView rechargeMyDiamond;
    private LinearLayout recharge_diamond_wechat;
    private LinearLayout recharge_diamond_zfb;
    RecyclerView mRecyclerView;
    RechargeListAdapter mRechargeListAdapter;
    UserBalance mUserBalance;
    private String wxAppId;
    public Context mContext;
    /**
     * Product id sent with every order request. It stays 0 until the product list arrives, is then
     * set to the default product, and changes on each row click.
     */
    private int productId;
    // 支付渠道 0i微信  1支付宝
    private int payStyle = 0;
    private final String TAG = "--RechargeNewActivity";

    /**
     * Both OpenInstall values are filled in asynchronously by the install callback, so they may
     * still be null if an order is placed before that callback has fired.
     */
    private String channelCode;
    private String bindData;
    /**
     * The server's per-channel switches: a value of 1 shows the channel button, and any other
     * value leaves it at its layout default.
     */
    private int wxPaySwitchStatus = 0;
    private int aliPaySwitchStatus = 0;
    /**
     * True only until the first onResume, which skips the balance refresh that onCreate has
     * already requested.
     */
    private boolean isOnCreate = true;
    /**
     * Time in milliseconds of the last pay-button click that was accepted. Starting at 0 means the
     * first click always passes the two-second guard.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_new);
        ButterKnife.bind(this);
        // The install callback may arrive after the order requests are built, which is why
        // channelCode and bindData are read from fields at click time rather than captured here.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                channelCode = appData.getChannel();
                bindData = appData.getData();
            }
        });
        mContext = this;
        // These calls only start requests. Their callbacks can finish in any order, and initView
        // is deliberately not called here because it needs the pay-type response first.
        initTopBar();
        initData();
        initBalanceData();
        initProductListData();
        getLuckyDrawaInfo();
    }
    @BindView(R.id.ll_first_recharge)
    LinearLayout llFirstRecharge;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_diamonds)
    TextView tvDiamonds;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    /**
     * Shows the first-recharge promotion banner and starts its pulse animation, but only when the
     * server returns a non-empty label. Otherwise the banner keeps its layout visibility.
     */
    private void getLuckyDrawaInfo() {
        Call<ApiBean<LuckDrawInfoBean>> call = SnsRepository.getInstance().getLuckDrawService().luckDrawInfo();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<LuckDrawInfoBean>() {
            @Override
            public void onSuccess(LuckDrawInfoBean response) {
                if(response!=null&&!TextUtils.isEmpty(response.getLabel())){
                    llFirstRecharge.setVisibility(View.VISIBLE);
                    tvDiamonds.setText(response.getName()+"钻石");
                    tvDiscount.setText("现价："+response.getLabel());
                    tvOriginalPrice.setText("原价：￥"+response.getShowPrice());
                    // OR-ing the strike-through flag into the existing paint flags keeps the other
                    // flags, such as anti-aliasing, while crossing out the original price.
                    tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    startAnimation();
                }
            }
        });
    }

    @BindView(R.id.tv_service)
    TextView tvService;
    /**
     * The user-info response is only logged. The pay-type response copies the two channel switches
     * into fields and then builds the channel buttons and the pay handler through initView.
     */
    private void initData() {
        Call<ApiBean<UserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfoSimple();
        SnsRepository.getInstance().execute(call, userInfo -> {
            KLog.i(LogTag.COMMON, "头像地址" + userInfo.getHeadImgUrl());
        });
        Call<ApiBean<PayType>> payTypeCall = SnsRepository.getInstance().getPayService().payType();
        SnsRepository.getInstance().execute(payTypeCall, payType -> {
            wxPaySwitchStatus = payType.getWxPay();
            aliPaySwitchStatus = payType.getAliPay();
            initView();
            KLog.i(LogTag.COMMON, "aliPay:" + payType.getAliPay() + " wxPay:" + payType.getWxPay()+"wxAppId" + payType.getWxPayAppId());
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // WeChat is checked first and shown as selected, matching the default payStyle of 0. The
        // Alipay block below can override that selection when WeChat is off.
        recharge_diamond_wechat = findViewById(R.id.recharge_diamond_wechat);
        recharge_diamond_zfb = findViewById(R.id.recharge_diamond_zfb);
        if (wxPaySwitchStatus == 1) {
            recharge_diamond_wechat.setVisibility(View.VISIBLE);
            recharge_diamond_wechat.setBackgroundResource(R.drawable.button_green2);
            iv_wx_icon.setImageResource(R.mipmap.icon_wx_select);
            tv_wx_text.setTextColor(getResources().getColor(R.color.white));
            // Each channel click sets payStyle and restyles both buttons, so exactly one looks
            // selected. The Alipay button is restyled here even when Alipay is disabled and
            // hidden.
            recharge_diamond_wechat.setOnClickListener(v -> {
                Tracker.onClick(v);
                payStyle = 0;
                recharge_diamond_wechat.setBackgroundResource(R.drawable.button_green2);
                iv_wx_icon.setImageResource(R.mipmap.icon_wx_select);
                tv_wx_text.setTextColor(getResources().getColor(R.color.white));
                recharge_diamond_zfb.setBackgroundResource(R.drawable.button_blue);
                iv_ali_icon.setImageResource(R.mipmap.icon_ali_normal);
                tv_ali_text.setTextColor(getResources().getColor(R.color.color_0C72E3));
            });
        }
        if (aliPaySwitchStatus == 1) {
            recharge_diamond_zfb.setVisibility(View.VISIBLE);
            recharge_diamond_zfb.setOnClickListener(v -> {
                Tracker.onClick(v);
                payStyle = 1;
                recharge_diamond_wechat.setBackgroundResource(R.drawable.button_green);
                iv_wx_icon.setImageResource(R.mipmap.icon_wx_normal);
                tv_wx_text.setTextColor(getResources().getColor(R.color.green));
                recharge_diamond_zfb.setBackgroundResource(R.drawable.button_blue2);
                iv_ali_icon.setImageResource(R.mipmap.icon_ali_select);
                tv_ali_text.setTextColor(getResources().getColor(R.color.white));
            });
        }
        // When only Alipay is enabled, payStyle is forced to 1 and Alipay is drawn as selected.
        // Without this, the default 0 would send the click down the WeChat path even though no
        // WeChat button is visible.
        if(aliPaySwitchStatus == 1&& wxPaySwitchStatus == 0){
            payStyle = 1;
            recharge_diamond_zfb.setVisibility(View.VISIBLE);
            recharge_diamond_zfb.setBackgroundResource(R.drawable.button_blue2);
            iv_ali_icon.setImageResource(R.mipmap.icon_ali_select);
            tv_ali_text.setTextColor(getResources().getColor(R.color.white));
        }
        // With both channels off, the pay button gets no listener and tapping it does nothing.
        if (aliPaySwitchStatus == 1 || wxPaySwitchStatus == 1) {
            fragmentRechargeDiamondSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Two-second guard: a click at 10000 ms is accepted, a click at 11500 ms is
                    // ignored (difference 1500), and a click at 12100 ms is accepted (difference
                    // 2100). Ignored clicks do not move firstTime.
                    long currentTime = System.currentTimeMillis();
                    // 防止重复点击
                    if((currentTime - firstTime) < 2 * 1000){
                        return;
                    }else{
                        firstTime = currentTime;
                    }
                    // Every path through both switch cases, including success, request error and
                    // missing app, calls dismissLoading. Any new branch must do the same or the
                    // loading indicator stays up.
                    showLoading();
                    AppLogUtils.rehcarge(productId);
                    switch (payStyle) {
                        case 0:
                            //微信
                            if (isWeixinAvilible(mContext)) {
                                // The server creates the WeChat order for the selected product and
                                // returns already-signed prepay fields. The client only forwards
                                // them; it does not sign anything.
                                Call<ApiBean<WxPayInfo>> call = SnsRepository.getInstance().getPayService().wxpay3(productId,channelCode,bindData);
                                SnsRepository.getInstance().execute(call, new HttpCallBack<WxPayInfo>() {
                                    @Override
                                    public void onSuccess(WxPayInfo response) {
                                        Gson gson = new Gson();
                                        dismissLoading();
                                        OpenInstall.reportEffectPoint("WxOrder", 1);
                                        // The server fields are copied into the WeChat pay request
                                        // as they are, with the numeric timestamp turned into a
                                        // string. The result of the payment comes back outside
                                        // this callback, and this screen only sees it through the
                                        // PaySuccessEvent subscriber.
                                        new WXPayUtils.WXPayBuilder().setAppId(response.getAppid())
                                                .setPartnerId(response.getPartnerid())
                                                .setPrepayId(response.getPrepayid())
                                                .setNonceStr(response.getNoncestr())
                                                .setTimeStamp(response.getTimestamp() + "")
                                                .setSign((response.getSign()))
                                                .build().toWXPayNotSign(mContext);
                                    }

                                    @Override
                                    public void onError(int code,String message) {
                                        dismissLoading();
                                        KLog.i(TAG, "ErrCOde" + message);
                                    }
                                });
                            } else {
                                dismissLoading();
                                ToastUtils.showLong("暂未安装微信");
                            }
                            break;
                        case 1:
                            //支付宝
                            if (isAliPayInstalled(mContext)) {
                                // For Alipay the server returns the complete order string, which
                                // is handed to the Alipay helper unchanged.
                                Call<ApiBean<String>> call = SnsRepository.getInstance().getPayService().alipay2(productId,channelCode,bindData);
                                SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
                                    @Override
                                    public void onSuccess(final String response) {
                                        KLog.i(TAG, "支付宝参数" + response);
                                        dismissLoading();
                                        OpenInstall.reportEffectPoint("AliOrder", 1);
                                        // The listener below reports the outcome. Only the success
                                        // path refreshes the balance, while error and cancel only
                                        // show a toast.
                                        Pay.getIntance(RechargeNewActivity.this).toAliPay(response, new Pay.AliPayListener() {
                                            @Override
                                            public void onPaySuccess() {
                                                OpenInstall.reportEffectPoint("AliPaySuccess", 1);
                                                ToastUtils.showLong("支付成功");
                                                initBalanceData();
                                            }

                                            @Override
                                            public void onPayError(int error_code,String error_msg) {
                                                KLog.i(TAG, "支付宝支付异常：" + error_msg+":"+error_code);
                                                ToastUtils.showLong(error_msg);
                                            }

                                            @Override
                                            public void onPayCancel() {
                                                ToastUtils.showLong("取消支付");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int code,String message) {
                                        ToastUtils.showLong(message);
                                        dismissLoading();
                                    }
                                });
                            } else {
                                dismissLoading();
                                ToastUtils.showLong("暂未安装支付宝");
                            }
                            break;
                    }
                }
            });
        }

    }

    /**
     * Picks the initial selection: index 0 by default, replaced by any product flagged isDefault
     * == 1. For example, with three products where only index 2 is flagged, selectPosition is 2.
     * If several are flagged, the last one wins. With an empty list, productId is left unchanged
     * and the grid has no rows.
     */
    private void initProductListData() {
        Call<ApiBean<List<Product>>> call = SnsRepository.getInstance().getProductService().list();
        SnsRepository.getInstance().execute(call, products -> {
            if (products != null) {
                mRecyclerView = findViewById(R.id.rv_recharge_list);
                if (products != null) {
                    mList = products;
                    int selectPosition = 0;
                    if (mList.size() > 0) {
                        productId = mList.get(selectPosition).getId();
                        for (int i = 0; i < mList.size(); i++) {
                            KLog.i(TAG, "赠送钻石：" + mList.get(i).getFirstTimeDiamonds());
                            if (mList.get(i).getIsDefault() == 1) {
                                selectPosition = i;
                                productId = mList.get(i).getId();
                            }
                        }
                    }
                    // Two-column grid. The layout manager and adapter are created anew on every
                    // successful response, which replaces any previous grid.
                    mRecyclerView.setLayoutManager(new GridLayoutManager(RechargeNewActivity.this, 2));
                    mRechargeListAdapter = new RechargeListAdapter(mList, mContext, selectPosition);
                    // A row click updates both the highlight in the adapter and productId, keeping
                    // the visible selection and the ordered product in sync.
                    mRechargeListAdapter.setOnItemClickListener((view, position) -> {
                        mRechargeListAdapter.setSelectedIndex(position);
                        productId = mList.get(position).getId();
                    });
                    mRecyclerView.setAdapter(mRechargeListAdapter);
                }
            }
        });
    }

    /**
     * Writes the diamond count into the balance label. It is called on create, after an Alipay
     * success, and on every later resume.
     */
    private void initBalanceData() {
        Call<ApiBean<UserBalance>> call = SnsRepository.getInstance().getUserService().balance();
        SnsRepository.getInstance().execute(call, balance -> {
            mUserBalance = balance;
            rechargeMyDiamond.setText(balance.getDiamonds() + "");
        });
    }

    /**
     * The right-hand title action opens the recharge history screen.
     */
    private void initTopBar() {
        initTitle("充值");
        setTitleRight("充值明细", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent = new Intent(RechargeNewActivity.this, RechargeDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    private ScaleAnimation scaleAnimation;
    private void startAnimation() {
        // The banner scales from 100% to 99% around its own center over 500 ms and repeats
        // forever, which gives a faint pulse. onDestroy cancels it.
        scaleAnimation = new ScaleAnimation(1.0f, 0.99f,1.0f, 0.99f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        llFirstRecharge.startAnimation(scaleAnimation);
    }

    /**
     * Renders products as selectable cards. It keeps only the selected index; the activity owns
     * the click-to-product mapping through the item click listener.
     */
    public static class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.RecyclerHolder> {
        private List<Product> productList;
        /**
         * Position of the highlighted row. The constructor sets it from the activity's default
         * choice, and -1 means no selection in getSelectProduct.
         */
        private int selectedIndex = 0;

        /**
         * Redraws the whole list so the old row loses its highlight and the new one gains it.
         */
        public void setSelectedIndex(int index){
            selectedIndex = index;
            notifyDataSetChanged();
        }

        /**
         * Returns null instead of throwing when there is no selection, no list, or the index is
         * past the end. For example, index 3 on a three-item list gives null.
         */
        public Product getSelectProduct() {
            if (selectedIndex == -1) {
                return null;
            }
            if (productList == null) {
                return null;
            }
            if (productList.size() <= selectedIndex) {
                return null;
            }
            return productList.get(selectedIndex);
        }

        private Context mContext;

        public RechargeListAdapter(List<Product> products, Context context, int selectPosition) {
            productList = products;
            selectedIndex = selectPosition;
            mContext = context;
        }

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_diamond_new, parent, false);
            return new RecyclerHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerHolder holder,  int position) {
            // Each bind sets every style and visibility property explicitly in both the selected
            // and unselected branches, because recycled holders keep the state from their previous
            // row.
            Product entity = productList.get(position);
            holder.tv_recharge_diamond.setText(entity.getName() + "钻");
            KLog.i(LogTag.COMMON,"充值名称"+entity.getGiveDiamonds());
            // The price is divided by 100 before display, so a stored value of 600 is shown with
            // the amount 6.
            holder.tv_recharge_amount.setText("充 ¥"  + entity.getPrice() / 100);
            if(!TextUtils.isEmpty(entity.getIcon())){
                holder.iv_label.setVisibility(View.VISIBLE);
                GlideUtils.load(mContext,entity.getIcon(),holder.iv_label);
            }else{
                holder.iv_label.setVisibility(View.GONE);
            }
            // The listener captures the position at bind time. This still works because
            // setSelectedIndex calls notifyDataSetChanged, which rebinds every row.
            holder.itemView.setOnClickListener(view -> {
                Tracker.onClick(view);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            });
            // Selected cards use white text on the blue background or on the product's selected
            // image. Unselected cards use colored text on the normal border or on the second
            // image.
            if (selectedIndex == position) {
                holder.cl_layout.setBackgroundResource(R.drawable.button_blue2);
                holder.tv_recharge_amount.setTextColor(Color.WHITE);
                holder.tv_recharge_diamond.setTextColor(Color.WHITE);
                holder.tv_gifted_diamond.setTextColor(Color.WHITE);
                holder.tv_text.setTextColor(Color.WHITE);
                if(!TextUtils.isEmpty(entity.getBgImgUrl())){
                    GlideUtils.loadView(mContext, entity.getBgImgUrl(), holder.cl_layout);
                }
            } else {
                holder.cl_layout.setBackgroundResource(R.drawable.recharge_boder_normal);
                holder.tv_recharge_amount.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.tv_recharge_diamond.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_gifted_diamond.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.tv_text.setTextColor(mContext.getResources().getColor(R.color.red));
                if(!TextUtils.isEmpty(entity.getBgImgUrl2())){
                    GlideUtils.loadView(mContext, entity.getBgImgUrl2(), holder.cl_layout);
                }
            }
            // If either background image exists, the text is assumed to be part of the image and
            // is hidden with INVISIBLE, which keeps the card's layout size. Otherwise all text is
            // shown.
            if (TextUtils.isEmpty(entity.getBgImgUrl())&&TextUtils.isEmpty(entity.getBgImgUrl2())) {
                holder.tv_recharge_amount.setVisibility(View.VISIBLE);
                holder.tv_recharge_diamond.setVisibility(View.VISIBLE);
                holder.tv_gifted_diamond.setVisibility(View.VISIBLE);
                holder.tv_text.setVisibility(View.VISIBLE);
            }else{
                holder.tv_recharge_amount.setVisibility(View.INVISIBLE);
                holder.tv_recharge_diamond.setVisibility(View.INVISIBLE);
                holder.tv_gifted_diamond.setVisibility(View.INVISIBLE);
                holder.tv_text.setVisibility(View.INVISIBLE);
            }
            // Runs after the image check and overrides it for the bonus lines: a product with a
            // background image but 50 first-time diamonds still shows both bonus views. With no
            // bonus at all, they are removed with GONE.
            if (entity.getFirstTimeDiamonds() > 0 || entity.getGiveDiamonds() > 0) {
                holder.tv_text.setVisibility(View.VISIBLE);
                holder.tv_gifted_diamond.setVisibility(View.VISIBLE);
            } else {
                holder.tv_text.setVisibility(View.GONE);
                holder.tv_gifted_diamond.setVisibility(View.GONE);
            }
            // The first-time bonus takes priority over the regular gift. With firstTimeDiamonds 50
            // and giveDiamonds 20, the card shows "50钻"; with 0 and 20, it shows "20钻".
            if (entity.getFirstTimeDiamonds() > 0) {
                holder.tv_gifted_diamond.setText(entity.getFirstTimeDiamonds() + "钻");
            } else {
                holder.tv_gifted_diamond.setText(entity.getGiveDiamonds() + "钻");
            }
        }

        @Override
        public int getItemCount() {
            // Assumes productList is non-null. The activity only creates the adapter after a
            // non-null response.
            return productList.size();
        }

        static class RecyclerHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_layout;
            ConstraintLayout cl_layout;
            TextView tv_recharge_amount, tv_recharge_diamond, tv_gifted_diamond,tv_text;
            ImageView iv_label;

            public RecyclerHolder(View v) {
                super(v);
                ll_layout = v.findViewById(R.id.ll_layout);
                cl_layout = v.findViewById(R.id.cl_layout);
                tv_recharge_amount = v.findViewById(R.id.tv_recharge_amount);
                tv_recharge_diamond = v.findViewById(R.id.tv_recharge_diamond);
                tv_text = v.findViewById(R.id.tv_text);
                tv_gifted_diamond = v.findViewById(R.id.tv_gifted_diamond);
                iv_label = v.findViewById(R.id.iv_label);
            }
        }
        private OnItemClickListener mOnItemClickListener;

        /**
         * Lets the owning activity react to row clicks. Without a registered listener, clicks do
         * nothing.
         */
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

    }

    /**
     * Opens a private RongIM chat with the fixed customer-service user id from Constants.
     */
    @OnClick(R.id.tv_service)
    public void onViewClicked() {
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, Constants.KEFU_UID, "客服");
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Asks the WeChat SDK whether its app is installed. A false result makes the pay click
        // show a toast instead of sending the order request.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        return api.isWXAppInstalled();
    }

    //判断支付宝客户端是否已安装
    public static boolean isAliPayInstalled(Context context) {
        // Checks for Alipay by asking the package manager whether any activity handles the alipays
        // scheme. A null component means nothing can open it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Sticky delivery means a PaySuccessEvent posted before this subscriber registered is still
     * delivered on the main thread, where it re-enables the pay button.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent aliPayEvent) {
        fragmentRechargeDiamondSure.setEnabled(true);
        KLog.i(LogTag.COMMON, "ConversationActivity,PaySuccessEvent=" + aliPayEvent);
    }

    /**
     * Refreshes the balance on every resume except the first, so returning from a payment app or
     * the history screen shows the current diamond count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isOnCreate) {
            initBalanceData();
        }
        isOnCreate = false;
    }
    /**
     * Queries the lucky draw. A null response means no draws are left, a response with an empty
     * name opens the draw dialog, and a named response shows the result dialog.
     */
    public void LuckyDraw(View view) {
        Call<ApiBean<LuckyDrawBean>> call = SnsRepository.getInstance().getLuckDrawService().queryDraw();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<LuckyDrawBean>() {
            @Override
            public void onSuccess(LuckyDrawBean response) {
                if(response!=null){
                    if(TextUtils.isEmpty(response.getName())){
                        new LuckyDrawDialog(RechargeNewActivity.this).show();
                    }else {
                        new LuckyDrawResultDialog(RechargeNewActivity.this,response).show();
                    }
                }else{
                    ToastUtils.showShort("抽奖次数已用完");
                }
            }
        });
    }

    /**
     * Cancels the infinitely repeating banner animation so it does not keep running after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(scaleAnimation!=null){
            scaleAnimation.cancel();
        }
    }
}
