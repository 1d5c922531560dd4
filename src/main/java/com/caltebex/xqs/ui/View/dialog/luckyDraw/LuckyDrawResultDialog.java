/*
 * Displays one LuckyDrawBean's name in a centered, transparent-backed dialog with two actions. The
 * use button opens RechargeNewActivity unless the dialog's own context already is that activity,
 * then dismisses; close just dismisses. The bean is read in onCreate, so it must be non-null when
 * the dialog is shown.
 */
package com.caltebex.xqs.ui.View.dialog.luckyDraw;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.caltebex.xqs.data.http.model.LuckyDrawBean;
import com.caltebex.xqs.ui.recharge.RechargeNewActivity;

/**
 * The prize won (bean name); "去使用" opens the recharge screen where it applies.
 */
public class LuckyDrawResultDialog extends Dialog {
    private Context context;
    private LuckyDrawBean bean;

    public LuckyDrawResultDialog(Context context, LuckyDrawBean bean) {
        super(context);
        this.context = context;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lucky_draw_result);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        // No setCanceledOnTouchOutside(false) call is made here, unlike the draw dialog, so
        // outside touches follow the dialog's default behaviour.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(bean.getName());
        findViewById(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The recharge screen may be the one showing this dialog; it is not opened again.
                if (!(context instanceof RechargeNewActivity)) {
                    context.startActivity(new Intent(context, RechargeNewActivity.class));
                }
                // Dismiss comes after the start call, so the dialog closes in both branches,
                // including when the recharge screen is already underneath.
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
