/*
 * A general confirm dialog. The title and content come from the constructor. `isShowCancel` and
 * `setOnClickOk` only store state that the click handlers read, and `onCreate` reads that state
 * when it builds the views. The cancel button always just dismisses.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.app.Dialog;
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

/**
 * Title, content and OK, plus a cancel button after isShowCancel(). The OK listener belongs to the
 * caller, which dismisses the dialog itself when it is done (it may keep it open, for example when
 * a request fails); without a listener OK only dismisses. Both setters work before show().
 */
public class CommonDialog extends Dialog {
    private String title;
    private String content;
    /**
     * Read in `onCreate` to set the cancel button's visibility. It can only be turned on, through
     * `isShowCancel`.
     */
    private boolean showCancel = false;
    private View.OnClickListener onClickOk;
    /**
     * Both views are null until `onCreate` runs, which is why `isShowCancel` checks before
     * touching `tv_cancel`.
     */
    private TextView tv_ok;
    private TextView tv_cancel;

    public CommonDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        tvTitle.setText(title);
        tvContent.setText(content);
        tv_cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, not when the view is built, so a
                // listener set after `show()` still takes effect. With a listener, this handler
                // neither tracks the click nor dismisses.
                if (onClickOk != null) {
                    onClickOk.onClick(v);
                } else {
                    Tracker.onClick(v);
                    dismiss();
                }
            }
        });
    }

    public void setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
    }

    /**
     * Sets the flag for a later `onCreate` and, if the view already exists, shows the button at
     * once. There is no call that hides it again.
     */
    public void isShowCancel() {
        showCancel = true;
        if (tv_cancel != null) {
            tv_cancel.setVisibility(View.VISIBLE);
        }
    }
}
