/*
 * Shows the user's invite code and commission and offers two actions, inviting friends and
 * withdrawing commission. The code is loaded once in onCreate and the commission on every
 * onResume. Inviting fetches the share list and sends its first entry to WeChat as a web page
 * card. If the WeChat API object is missing or WeChat is not installed, the entry's URL is copied
 * to the clipboard.
 */
package com.caltebex.xqs.ui.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.Constants;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.BalanceBean;
import com.caltebex.xqs.data.http.model.ShareBean;
import com.caltebex.xqs.data.http.model.ShareCodeModel;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.recharge.WithdrawActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 邀请有奖：我的邀请码、我的佣金，邀请好友（分享到微信，没有微信时复制邀请链接），佣金提现
 */
public class InviteRewardActivity extends BaseActivity {
    /**
     * Filled by two separate requests. Each label keeps its layout text until its own request
     * succeeds.
     */
    private TextView tvShareCode;
    private TextView tvCommission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_reward);
        initTitle("邀请有奖");
        tvShareCode = findViewById(R.id.tv_share_code);
        tvCommission = findViewById(R.id.tv_commission);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                share();
            }
        });
        findViewById(R.id.btn_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(InviteRewardActivity.this, WithdrawActivity.class);
                intent.putExtra("withDrawType", false);
                startActivity(intent);
            }
        });
        getShareCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the amount is current after coming back from
        // WithdrawActivity or any other page.
        getCommission();
    }

    private void getShareCode() {
        Call<ApiBean<ShareCodeModel>> call = SnsRepository.getInstance().getShareService().mySharCode();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<ShareCodeModel>() {
            @Override
            public void onSuccess(ShareCodeModel shareCodeModel) {
                tvShareCode.setText("我的邀请码：" + shareCodeModel.getCode());
            }
        });
    }

    private void getCommission() {
        Call<ApiBean<BalanceBean>> call = SnsRepository.getInstance().getShareService().findMyCommission();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean balanceBean) {
                tvCommission.setText("我的佣金：" + balanceBean.getBalance() + "元");
            }
        });
    }

    private void share() {
        Call<ApiBean<List<ShareBean>>> call = SnsRepository.getInstance().getShareService().shareUrlList();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<ShareBean>>() {
            @Override
            public void onSuccess(List<ShareBean> list) {
                if (list == null || list.isEmpty()) {
                    ToastUtils.showShort("暂无分享内容");
                    return;
                }
                // Only the first entry is used, and any further entries are ignored.
                ShareBean shareBean = list.get(0);
                // wx_api is checked for null first, so isWXAppInstalled() is never called on a
                // missing object. If either check fails, the link goes to the clipboard.
                if (Constants.wx_api != null && Constants.wx_api.isWXAppInstalled()) {
                    shareWX(shareBean);
                } else {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("invite", shareBean.getUrl()));
                    ToastUtils.showShort("邀请链接已复制，快去发给好友吧");
                }
            }
        });
    }

    /**
     * Builds a WeChat web page message from the bean's URL, title and description, with the
     * launcher icon as thumbnail, and sends it through the shared API object. It is called only
     * after share() has passed both WeChat checks.
     */
    private void shareWX(ShareBean shareBean) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareBean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareBean.getTitle();
        msg.description = shareBean.getDesc();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, null);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "webpage" followed by the current millisecond count, so shares made at
        // different times carry different transaction tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the card to a chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        Constants.wx_api.sendReq(req);
    }
}
