/*
 * Shows a `Dialog2Event` with a title, an optional image and text, and an optional action button.
 * The button is shown only when the event has an action and the dialog's context is an `Activity`,
 * because the dispatcher `MessageActionUtil` takes an `Activity`.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.app.Activity;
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
import com.caltebex.xqs.event.Dialog2Event;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.caltebex.xqs.utils.MessageActionUtil;

/**
 * A server-pushed title, image and text. When the event carries an action, "去看看" runs it through
 * MessageActionUtil (the same dispatcher as the home banner) and closes; otherwise that button is
 * hidden.
 */
public class Message2Dialog extends DialogQueue {
    private Context context;
    private Dialog2Event event;

    public Message2Dialog(Context context, Dialog2Event event) {
        super(context);
        this.context = context;
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message2);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvAction = findViewById(R.id.tv_action);
        ImageView ivImage = findViewById(R.id.iv_image);
        // An empty or null image URL hides the image view, so no empty frame is left in the
        // layout.
        if (TextUtils.isEmpty(event.getImgUrl())) {
            ivImage.setVisibility(View.GONE);
        } else {
            GlideUtils.loadDefault(context, event.getImgUrl(), ivImage);
        }
        tvTitle.setText(event.getTitle());
        tvContent.setText(event.getContent());
        // The action button is hidden when there is no action and also when the context is not an
        // `Activity`. The listener below is still attached but cannot be reached while the button
        // is gone.
        if (TextUtils.isEmpty(event.getAction()) || !(context instanceof Activity)) {
            tvAction.setVisibility(View.GONE);
        }
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The `Activity` cast holds only because the button is visible just for an
                // `Activity` context. The action and its param are passed as they arrive in the
                // event.
                MessageActionUtil.MessageActionUtil((Activity) context, event.getAction(), event.getParam());
                // Dismisses after handing off the action, so the dialog does not stay above
                // whatever the action opens.
                dismiss();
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
}
