/*
 * An input dialog with a title, a text field filled with the given content, and OK and cancel
 * buttons. OK passes the field's current text to the CommitListener given in the constructor and
 * leaves the dialog open. The default cancel handler only dismisses. All views are built in
 * onCreate from values stored by the constructor.
 */
package com.caltebex.xqs.ui.View.dialog.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;

/**
 * 输入框弹窗
 */
public class EditText2Dialog extends Dialog {
    private View.OnClickListener onClickOk;
    private View.OnClickListener onClickCancel;
    private String btnOKText;
    private String btnCancelText;
    private boolean isShowCancel = true;
    private String title;
    private String content;
    /**
     * Must not be null when OK is tapped, because the OK handler calls it without a check.
     */
    private CommitListener listener;

    public EditText2Dialog(Context context, String title, String content, CommitListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edittext2);
        // The window settings come after setContentView. They give a centred, full-width dialog
        // with a transparent background that stays open on outside touches.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(R.id.txt_title);
        EditText et_content = findViewById(R.id.et_content);
        Button btnOK = findViewById(R.id.btn_ok);
        Button btnCancel = findViewById(R.id.btn_cancel);
        if (!isShowCancel) {
            btnCancel.setVisibility(View.GONE);
        }
        if (onClickCancel != null) {
            btnCancel.setOnClickListener(onClickCancel);
        } else {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    dismiss();
                }
            });
        }
        if (!TextUtils.isEmpty(btnOKText)) {
            btnOK.setText(btnOKText);
        }
        if (!TextUtils.isEmpty(btnCancelText)) {
            btnCancel.setText(btnCancelText);
        }
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The dialog is not dismissed here. The listener must call dismiss() itself once
                // it accepts the text, or the dialog stays on screen.
                listener.getInput(et_content.getText().toString());
            }
        });
        tvTitle.setText(title);
        // The text field starts with content, so the user edits it rather than typing from empty.
        // A null content shows an empty field.
        et_content.setText(content);
    }

    /**
     * Gets the raw field text on each OK tap. The text may be empty, and it is not validated.
     */
    public interface CommitListener {
        void getInput(String content);
    }
}
