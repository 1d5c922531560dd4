/*
 * Shows a `TaskRedDialogEvent` reward: its content as the title when present, and its amount with
 * the diamond unit. One button opens `TaskCenterActivity` and the other only closes. Both paths
 * dismiss the dialog.
 */
package com.caltebex.xqs.ui.View.dialog;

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
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.event.TaskRedDialogEvent;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.xqs.ui.me.task.TaskCenterActivity;

/**
 * A task reward: its text and amount (diamonds). "去做任务" opens the task centre, "开心收下" only closes.
 */
public class TaskRedDialog extends DialogQueue {
    private Context context;
    private TaskRedDialogEvent event;

    public TaskRedDialog(Context context, TaskRedDialogEvent event) {
        super(context);
        this.context = context;
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_task_red);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMoney = findViewById(R.id.tv_money);
        // An empty content leaves the layout's title in place.
        if (!TextUtils.isEmpty(event.getContent())) {
            tvTitle.setText(event.getContent());
        }
        // The amount is shown as it is with the unit appended, for example 20 becomes "20钻石".
        tvMoney.setText(event.getAmount() + "钻石");
        findViewById(R.id.tv_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The activity is started with the dialog's context.
                context.startActivity(new Intent(context, TaskCenterActivity.class));
                // Dismisses after starting the activity, so the dialog is gone when the user comes
                // back.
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
