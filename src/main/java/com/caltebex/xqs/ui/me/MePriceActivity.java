/*
 * Lets the user view and change the per-minute diamond price of video and voice calls. getPrice
 * loads both prices from the user-info endpoint into the fields and labels; tapping a row opens an
 * input dialog prefilled from the matching field. The parsed number goes to the matching modify
 * call, after which getPrice reloads both.
 */
package com.caltebex.xqs.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.MyUserInfo;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.InputDialog;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 收费设置：视频 / 语音通话每分钟的钻石价格
 */
public class MePriceActivity extends BaseActivity {
    private TextView tvPriceVideo;
    private TextView tvPriceVoice;
    /**
     * Last loaded prices; 0 until getPrice first succeeds, so an early tap prefills the dialog
     * with "0".
     */
    private int priceVideo;
    private int priceVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_price);
        initTitle("收费设置");
        tvPriceVideo = findViewById(R.id.tv_price_video);
        tvPriceVoice = findViewById(R.id.tv_price_voice);
        findViewById(R.id.ll_price_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                showPriceDialog(true);
            }
        });
        findViewById(R.id.ll_price_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                showPriceDialog(false);
            }
        });
        getPrice();
    }

    private void getPrice() {
        Call<ApiBean<MyUserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfo();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MyUserInfo>() {
            @Override
            public void onSuccess(MyUserInfo result) {
                priceVideo = result.getPriceVideo();
                priceVoice = result.getPriceVoice();
                // Example: a video price of 30 shows as "30钻/分".
                tvPriceVideo.setText(priceVideo + "钻/分");
                tvPriceVoice.setText(priceVoice + "钻/分");
            }
        });
    }

    private void showPriceDialog(final boolean isVideo) {
        // isVideo picks the title, the prefill and later the endpoint, so both rows share this one
        // dialog path.
        InputDialog inputDialog = new InputDialog(this, isVideo ? "视频通话价格" : "语音通话价格", (isVideo ? priceVideo : priceVoice) + "");
        inputDialog.setOnClick(new InputDialog.OnCommitResult() {
            @Override
            public void onClick(String text) {
                int price;
                try {
                    // Empty text or text such as "12a" fails to parse and shows a toast without
                    // sending anything.
                    price = Integer.parseInt(text.trim());
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("请输入数字");
                    return;
                }
                modifyPrice(isVideo, price);
            }
        });
        inputDialog.show();
        inputDialog.setHintText("请输入每分钟价格（钻）");
        inputDialog.setMaxLeng(4);
    }

    /**
     * One endpoint per price kind; both share the same success handling.
     */
    private void modifyPrice(boolean isVideo, int price) {
        Call<ApiBean<Object>> call;
        if (isVideo) {
            call = SnsRepository.getInstance().getUserService().modifyPriceVideo(price);
        } else {
            call = SnsRepository.getInstance().getUserService().modifyPriceVoice(price);
        }
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort("设置成功");
                // Reloads from the server so both labels and the prefill fields hold the saved
                // values.
                getPrice();
            }
        });
    }
}
