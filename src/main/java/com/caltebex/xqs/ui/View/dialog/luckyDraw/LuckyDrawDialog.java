/*
 * Offers a single lottery draw in a centered, transparent-backed dialog. The draw button requests
 * luckDrawAction through SnsRepository; on success it closes this dialog and then either opens
 * LuckyDrawResultDialog with the returned prize or shows a toast when no prize came back. The
 * close button only dismisses, and outside touches do not cancel. The context passed in is kept so
 * the result dialog can still be built on it after this one is gone.
 */
package com.caltebex.xqs.ui.View.dialog.luckyDraw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.LuckyDrawBean;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * Shown while a draw is available. "抽奖" draws on the server; the prize then replaces this dialog
 * in a LuckyDrawResultDialog. A failed request leaves this dialog open.
 */
public class LuckyDrawDialog extends Dialog {
    private Context context;

    public LuckyDrawDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lucky_draw);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.tv_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Call call = SnsRepository.getInstance().getLuckDrawService().luckDrawAction();
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<LuckyDrawBean>() {
                    @Override
                    public void onSuccess(LuckyDrawBean data) {
                        // The dialog is dismissed before the null check, so both outcomes close
                        // it; with null data only the toast remains.
                        dismiss();
                        if (data == null) {
                            ToastUtils.showShort("抽奖次数已用完");
                            return;
                        }
                        // data is non-null here, which LuckyDrawResultDialog relies on when it
                        // reads the prize name in onCreate.
                        new LuckyDrawResultDialog(context, data).show();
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
}
