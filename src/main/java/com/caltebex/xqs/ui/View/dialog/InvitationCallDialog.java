/*
 * Shows an incoming call invitation described by an `InvitationCallEvent`. Accept starts a
 * one-to-one `RongCallKit` call with the inviter and refuse only dismisses. Every button path ends
 * in `dismiss`.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.event.InvitationCallEvent;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.xqs.ui.utils.GlideUtils;

import io.rong.callkit.RongCallKit;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * A user invites this one to a call: avatar, name and text. "接受" calls the inviter (mediaType 1
 * voice, otherwise video), "拒绝" only closes.
 */
public class InvitationCallDialog extends DialogQueue {
    private Context context;
    /**
     * Read again on each click, so the values used are the event's at click time.
     */
    private InvitationCallEvent event;

    public InvitationCallDialog(Context context, InvitationCallEvent event) {
        super(context);
        this.context = context;
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invitation_call);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        ImageView ivHead = findViewById(R.id.iv_head);
        TextView tvNickName = findViewById(R.id.tv_nick_name);
        TextView tvContent = findViewById(R.id.tv_content);
        // The avatar is loaded into the rounded image view straight from the event's URL.
        GlideUtils.loadRounded(context, event.getHeadImgUrl(), ivHead);
        tvNickName.setText(event.getNickName());
        tvContent.setText(event.getContent());
        findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // An empty or null user id shows a toast instead of starting a call. The dialog
                // still closes afterwards.
                if (TextUtils.isEmpty(event.getUserId())) {
                    ToastUtils.showShort("未知用户id");
                } else {
                    // Only `mediaType` 1 maps to audio. Every other value, including 0, starts a
                    // video call.
                    RongCallKit.startSingleCall(context, event.getUserId(), event.getMediaType() == 1
                            ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, false);
                }
                // Runs in both branches, so accept always closes the dialog whether or not a call
                // was started.
                dismiss();
            }
        });
        findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }
}
