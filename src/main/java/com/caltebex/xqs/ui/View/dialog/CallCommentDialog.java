/*
 * Collects a post-call rating and sends it to the server. Moving the rating bar writes `star` and
 * calls `showStarTags`, which refills `starTags`, the list the grid's adapter shows. Submit reads
 * `star` and the grid's checked positions through `getCheckedTags`, then posts through
 * `SnsRepository`. `showStarTags` uses `adapter` and `gv_tags`, which `onCreate` sets, so it only
 * works once the dialog has been created.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.CallCommentTag;
import com.caltebex.xqs.ui.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * Rating after a call: 1-5 stars, the tags of the chosen star (a tag's start is the star's index,
 * 0 for one star up to 4 for five), "关注TA" (pre-checked by isFollow 1) and "匿名评价". Submit
 * sends call/callComment with the chosen tags joined by commas (none → no tag) and closes on
 * success.
 */
public class CallCommentDialog extends Dialog {
    private Context context;
    private int callId;
    private int isFollow;
    private String avatar;
    private String nickName;
    /**
     * Never null after the constructor. It holds every star's tags, and `showStarTags` filters it
     * again on each rating change.
     */
    private List<CallCommentTag> tags;
    /**
     * The adapter's backing list. It is cleared and refilled in place rather than replaced, so the
     * adapter sees the new items after `notifyDataSetChanged`.
     */
    private List<String> starTags = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private GridView gv_tags;
    /**
     * Zero means not rated yet. Submit refuses to send while it is zero or below.
     */
    private int star = 0;

    public CallCommentDialog(Context context, int callId, int isFollow, String avatar, String nickName, List<CallCommentTag> tags) {
        super(context);
        this.context = context;
        this.callId = callId;
        this.isFollow = isFollow;
        this.avatar = avatar;
        this.nickName = nickName;
        // A null tag list becomes an empty one, so the loop in `showStarTags` needs no null check
        // and simply shows no tags.
        this.tags = tags == null ? new ArrayList<CallCommentTag>() : tags;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_comment);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        ImageView ivHead = findViewById(R.id.iv_head);
        TextView tvNickName = findViewById(R.id.tv_nick_name);
        RatingBar rbStar = findViewById(R.id.rb_star);
        gv_tags = findViewById(R.id.gv_tags);
        CheckBox cbFollow = findViewById(R.id.cb_follow);
        CheckBox cbAnonymous = findViewById(R.id.cb_anonymous);
        // The avatar URL already carries its size suffix.
        GlideUtils.loadRounded(context, avatar, ivHead);
        tvNickName.setText(nickName);
        cbFollow.setChecked(isFollow == 1);

        // The adapter wraps the `starTags` field itself, not a copy, which is why `showStarTags`
        // mutates that list instead of assigning a new one.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, starTags);
        gv_tags.setAdapter(adapter);
        rbStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is rounded to a whole star. For example, 3.5 becomes 4 and 0.4
                // becomes 0, which leaves the dialog unrated again.
                star = Math.round(rating);
                showStarTags();
            }
        });

        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Blocks submitting until the user has picked at least one star.
                if (star <= 0) {
                    ToastUtils.showShort("请先评分");
                    return;
                }
                // `getCheckedTags` returns null when nothing is checked, so the request then
                // carries no tag value.
                Call call = SnsRepository.getInstance().getCallService().callComment(callId, star, getCheckedTags(),
                        cbFollow.isChecked() ? 1 : 0, cbAnonymous.isChecked() ? 1 : 0);
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.showShort("评价成功");
                        // The dialog is dismissed only in `onSuccess`, so if the request does not
                        // succeed it stays open and the user can submit again.
                        dismiss();
                    }
                });
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * Keeps the tags whose start equals `star - 1`. For example, with 3 stars only tags with start
     * 2 are shown; with `star` 0 the filter matches start -1.
     */
    private void showStarTags() {
        starTags.clear();
        for (CallCommentTag tag : tags) {
            if (tag.getStart() == star - 1) {
                starTags.add(tag.getTag());
            }
        }
        // Checked state is stored by position, not by tag. Without clearing it, a check on
        // position 0 for one star would carry over to the first tag of the newly chosen star.
        gv_tags.clearChoices();
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the positions of `starTags` and joins the checked ones with commas. For example, with
     * [a, b, c] and positions 0 and 2 checked, it returns "a,c"; with none checked it returns
     * null.
     */
    private String getCheckedTags() {
        StringBuilder builder = new StringBuilder();
        SparseBooleanArray checked = gv_tags.getCheckedItemPositions();
        for (int i = 0; i < starTags.size(); i++) {
            // The null check covers a grid that reports no checked-position state, in which case
            // no tag counts as checked.
            if (checked != null && checked.get(i)) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(starTags.get(i));
            }
        }
        return builder.length() == 0 ? null : builder.toString();
    }
}
