/*
 * Rates a finished call. It reads a CallCommentEvent from the "even" extra, shows the other
 * party's avatar and nickname, and lists as checkboxes only the event's tags whose star value
 * equals the current whole-star rating. Each rating change rebuilds that list, so checks made
 * before a change are lost. Submitting sends the call id, star count, checked tag texts, and
 * follow and anonymous flags through SnsRepository, and the screen closes only on success.
 */
package com.caltebex.xqs.ui.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.CallCommentTag;
import com.caltebex.xqs.event.CallCommentEvent;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 通话结束后的评价页，extra "even" = CallCommentEvent
 */
public class CallSettlementActivity extends BaseActivity {
    public static String TAG = "SNS---CallSettlementActivity";
    private CallCommentEvent event;
    private RatingBar rbStar;
    private LinearLayout llTags;
    private CheckBox cbFollow;
    private CheckBox cbAnonymous;
    private final List<CheckBox> tagViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_settlement);
        initTitle("通话评价");
        event = (CallCommentEvent) getIntent().getSerializableExtra("even");
        // Without the event there is nothing to rate, so the screen finishes before any view is
        // bound.
        if (event == null) {
            finish();
            return;
        }
        KLog.i(TAG, "callId=" + event.getCallId());
        ImageView ivHead = findViewById(R.id.iv_head);
        TextView tvNickName = findViewById(R.id.tv_nick_name);
        rbStar = findViewById(R.id.rb_star);
        llTags = findViewById(R.id.ll_tags);
        cbFollow = findViewById(R.id.cb_follow);
        cbAnonymous = findViewById(R.id.cb_anonymous);

        GlideUtils.loadDefault(this, event.getHeadImgUrl(), ivHead);
        tvNickName.setText(event.getNickName() == null ? "" : event.getNickName());
        rbStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                showTags();
            }
        });
        // The first build runs at the initial rating, so tags for that value appear before the
        // user touches the bar.
        showTags();
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                submit();
            }
        });
    }

    /**
     * 只显示与当前星级相同的标签
     */
    private void showTags() {
        llTags.removeAllViews();
        // tagViews mirrors the checkboxes currently in llTags; submit reads selections only from
        // it, so both must be reset together.
        tagViews.clear();
        if (event.getTags() == null) {
            return;
        }
        // Fractional ratings are truncated: 3.5 stars counts as 3 and selects tags with a star
        // value of 3.
        int star = (int) rbStar.getRating();
        for (CallCommentTag tag : event.getTags()) {
            if (tag.getStart() == star) {
                CheckBox checkBox = new CheckBox(this);
                checkBox.setText(tag.getTag());
                llTags.addView(checkBox);
                tagViews.add(checkBox);
            }
        }
    }

    private void submit() {
        int star = (int) rbStar.getRating();
        // A rating below one whole star, 0 or 0.5, is rejected before any request.
        if (star < 1) {
            ToastUtils.showShort("请选择评分");
            return;
        }
        List<String> tags = new ArrayList<>();
        for (CheckBox checkBox : tagViews) {
            if (checkBox.isChecked()) {
                tags.add(checkBox.getText().toString());
            }
        }
        // Two checked tags A and B give "A,B"; with none checked null is sent rather than an empty
        // string.
        String tag = tags.isEmpty() ? null : TextUtils.join(",", tags);
        // Follow and anonymous are sent as 1 when checked and 0 otherwise.
        Call call = SnsRepository.getInstance().getCallService().callComment(event.getCallId(), star, tag, cbFollow.isChecked() ? 1 : 0, cbAnonymous.isChecked() ? 1 : 0);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort("评价成功");
                finish();
            }
        });
    }
}
