/*
 * Shows a recharge offer with an optional image and a description, with buttons to open
 * `RechargeNewActivity` or close. It does not call `setCanceledOnTouchOutside`, so outside touches
 * follow the `Dialog` default, unlike the other centred dialogs here.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.caltebex.xqs.ui.recharge.RechargeNewActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;

/**
 * A recharge offer: image and description (either may be null), "去充值" opens the recharge
 * screen.
 */
public class TopUpDiscountDialog extends Dialog {
    /**
     * Used both to load the image and to start the recharge activity.
     */
    private Context context;
    private String imgUrl;
    private String desc;

    public TopUpDiscountDialog(Context context, String imgUrl, String desc) {
        super(context);
        this.context = context;
        this.imgUrl = imgUrl;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_top_up_discount);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView ivImage = findViewById(R.id.iv_image);
        TextView tvDesc = findViewById(R.id.tv_desc);
        // An empty or null image URL hides the image view instead of loading anything.
        if (TextUtils.isEmpty(imgUrl)) {
            ivImage.setVisibility(View.GONE);
        } else {
            GlideUtils.loadDefault(context, imgUrl, ivImage);
        }
        // A null description leaves the text view empty.
        tvDesc.setText(desc);
        findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Opens the recharge screen with the dialog's context, then dismisses.
                context.startActivity(new Intent(context, RechargeNewActivity.class));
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
