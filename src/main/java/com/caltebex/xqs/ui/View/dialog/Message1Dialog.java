/*
 * Shows a single text passed in at construction and closes only through its button, since outside
 * touches do not cancel it.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;

/**
 * A server-pushed text (DialogEvent's data) under the title "系统消息", closed with "知道了".
 */
public class Message1Dialog extends DialogQueue {
    /**
     * The text shown in the content view.
     */
    private String content;

    public Message1Dialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message1);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(content);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The close button is the only in-dialog way out, because outside touches are
                // disabled above.
                dismiss();
            }
        });
    }
}
