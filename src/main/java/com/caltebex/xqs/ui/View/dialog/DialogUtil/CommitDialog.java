/*
 * A confirm dialog with a title, a message, and commit and cancel buttons. Each button runs its
 * callback, if one is set, and then dismisses the dialog. The setters work on views that are
 * looked up in onCreate, so they only take effect once the dialog has been created, for example
 * after show().
 */
package com.caltebex.xqs.ui.View.dialog.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;

public class CommitDialog extends Dialog {

    /**
     * Only setOnCancelClick sets this to true. If onCancelResult is assigned through the public
     * field instead, this stays false and the cancel callback is skipped.
     */
    private boolean isCancelOnClick = false;
    private String title;
    private String content;
    public OnCancelResult onCancelResult;
    public OnCommitResult onCLickResult;
    private TextView tv_commit;
    private TextView tv_cancel;
    private View v_View;
    private String commit;

    public CommitDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout draw its own shape. The window is
        // centred, full width and as tall as its content. Touches outside the dialog do not close
        // it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_commit);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        tv_commit = findViewById(R.id.tv_commit);
        tv_cancel = findViewById(R.id.tv_cancel);
        v_View = findViewById(R.id.v_View);
        tvTitle.setText(title);
        tvContent.setText(content);

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the click to the app-log tracker before the dialog handles it.
                Tracker.onClick(view);
                if (onCLickResult != null) {
                    onCLickResult.onClick();
                }
                // Runs after the callback returns, and also when no callback is set, so commit
                // always closes the dialog.
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (onCancelResult != null && isCancelOnClick) {
                    onCancelResult.onClick();
                }
                dismiss();
            }
        });
    }

    /**
     * tv_commit is null until onCreate has run, so calling this before the dialog is created
     * throws a NullPointerException.
     */
    public void setCommitText(String commit) {
        this.commit = commit;
        tv_commit.setText(commit);
    }

    public void setCancelText(String commit) {
        this.commit = commit;
        tv_cancel.setText(commit);
    }

    public void setOnClick(OnCommitResult onCLickResult) {
        this.onCLickResult = onCLickResult;
    }

    public void setOnCancelClick(OnCancelResult onCancelResult) {
        isCancelOnClick = true;
        this.onCancelResult = onCancelResult;
    }

    /**
     * Only hides the cancel button and its divider. Passing false does not bring back views hidden
     * by an earlier call with true.
     */
    public void isNotCancel(boolean flag) {
        if (flag) {
            tv_cancel.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }
    }


    public interface OnCommitResult {
        void onClick();
    }

    public interface OnCancelResult {
        void onClick();
    }

}
