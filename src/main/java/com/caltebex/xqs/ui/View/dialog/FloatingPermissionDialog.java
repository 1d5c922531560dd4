/*
 * Asks for the overlay permission and hands the "open" action to a caller-supplied
 * `CommitOnListener`. Close just dismisses, and the dialog cannot be cancelled by an outside
 * touch.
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

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;

/**
 * Asks for the overlay permission. "去开启" only calls the listener, which opens the settings and
 * dismisses the dialog itself; dismissing here as well would drop the next queued dialog.
 */
public class FloatingPermissionDialog extends DialogQueue {
    /**
     * May be null. In that case the open button does nothing and the dialog stays on screen.
     */
    private CommitOnListener commitOnListener;

    public FloatingPermissionDialog(Context context, CommitOnListener commitOnListener) {
        super(context);
        this.commitOnListener = commitOnListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_floating_permission);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (commitOnListener != null) {
                    commitOnListener.onClick();
                }
            }
        });
        // Close is the only button here that dismisses the dialog itself.
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * A callback with no arguments, so the caller must already hold whatever it needs, such as the
     * dialog to dismiss.
     */
    public interface CommitOnListener {
        void onClick();
    }
}
