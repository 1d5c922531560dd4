/*
 * A text-entry dialog that checks the input before accepting it. Commit rejects empty text or text
 * longer than intMaxCound with a toast and keeps the dialog open. Valid text goes to
 * OnCommitResult and then the dialog closes. Cancel runs its callback only if one was registered
 * through setOnCancelClick. The setters use views found in onCreate, so call them after the dialog
 * is created.
 */
package com.caltebex.xqs.ui.View.dialog.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;

import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 输入弹窗
 */
public class InputDialog extends Dialog {

    private String hintText;
    private boolean isCancelOnClick = false;
    private final Context context;
    private String title;
    private String content;
    /**
     * The default limit of 7 applies only to the commit check. setMaxLeng also adds a typing
     * filter.
     */
    private int intMaxCound = 7;
    private  EditText etContent;
    public InputDialog.OnCancelResult onCancelResult;
    public InputDialog.OnCommitResult onCLickResult;
    private TextView tv_commit;
    private TextView tv_cancel;
    private View v_View;
    private String commit;

    public InputDialog(Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_input);
        TextView tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        tv_commit = findViewById(R.id.tv_commit);
        tv_cancel = findViewById(R.id.tv_cancel);
        v_View = findViewById(R.id.v_View);

        tvTitle.setText(title);

        // Null or empty content leaves the field blank, so any hint set on it shows.
        if (!TextUtils.isEmpty(content)){
            etContent.setText(content);
        }
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                String strContent=etContent.getText().toString();
                // Empty text is checked before length. With the default limit of 7, "" shows
                // "内容不能为空" and an 8-character entry shows "请输入7个以内字符". In both cases the method
                // returns without dismissing.
                if (TextUtils.isEmpty(strContent)){
                    ToastUtils.showLong("内容不能为空");
                    return;
                }else if (strContent.length()>intMaxCound){
                    ToastUtils.showLong("请输入"+intMaxCound+"个以内字符");
                    return;
                }
                // Reached only when the text has 1 to intMaxCound characters. setOnClick must have
                // been called first, because the callback is used without a null check.
                onCLickResult.onClick(strContent);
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
     * etContent is assigned in onCreate, so calling this before the dialog is created throws a
     * NullPointerException.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        etContent.setHint(hintText);
    }

    public void setCommitText(String commit) {
        this.commit = commit;
        tv_commit.setText(commit);
    }

    public void setCancelText(String commit) {
        this.commit = commit;
        tv_cancel.setText(commit);
    }

    /**
     * Updates the limit used by the commit check and adds a LengthFilter that stops typing past
     * it. For example, setMaxLeng(4) blocks a fifth character, and the commit toast then reports
     * 4. setMaxEms also caps the field's width at that many ems. etContent must already exist.
     */
    public void setMaxLeng(int intMaxCound) {
        this.intMaxCound=intMaxCound;
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(intMaxCound)};
        etContent.setFilters(filters);
        etContent.setMaxEms(intMaxCound);
    }
    public void setOnClick(InputDialog.OnCommitResult onCLickResult) {
        this.onCLickResult = onCLickResult;
    }

    public void setOnCancelClick(InputDialog.OnCancelResult onCancelResult) {
        // Without this flag, a cancel callback assigned through the public field is never called.
        isCancelOnClick = true;
        this.onCancelResult = onCancelResult;
    }

    /**
     * Only hides the cancel button and its divider. false does not restore them.
     */
    public void isNotCancel(boolean flag) {
        if (flag) {
            tv_cancel.setVisibility(View.GONE);
            v_View.setVisibility(View.GONE);
        }
    }


    public interface OnCommitResult {
        void onClick(String text);
    }

    public interface OnCancelResult {
        void onClick();
    }

}
