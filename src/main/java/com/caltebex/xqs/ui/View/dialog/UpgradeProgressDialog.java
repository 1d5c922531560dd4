/*
 * Shows download progress through `setTitle`, `setMax` and `setProgress`. Each setter stores its
 * value and updates the views only once they exist. `onCreate` then applies the stored values, so
 * the setters can be called in any order, before or after `show()`.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltebex.xqs.R;

/**
 * Download progress of a forced update, so it cannot be cancelled. The setters may be called
 * before show(): the values are kept and applied when the views exist. The percentage is
 * progress relative to max.
 */
public class UpgradeProgressDialog extends Dialog {
    /**
     * The defaults give a blank title and 0 out of 100 when no setter is called before `onCreate`.
     */
    private CharSequence title = "";
    private int max = 100;
    private int progress = 0;
    /**
     * The view fields stay null until `onCreate`, and the setters check them for that reason.
     */
    private TextView tv_title;
    private ProgressBar pb_progress;
    private TextView tv_progress;

    public UpgradeProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade_progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_title = findViewById(R.id.tv_title);
        pb_progress = findViewById(R.id.pb_progress);
        tv_progress = findViewById(R.id.tv_progress);
        tv_title.setText(title);
        // Applies the max and progress that may have been set before the views existed.
        showProgress();
    }

    /**
     * Overrides `Dialog.setTitle`. The window has no title feature, so the text goes to the
     * layout's own title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setMax(int max) {
        this.max = max;
        showProgress();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        showProgress();
    }

    private void showProgress() {
        // Before `onCreate` only the fields change; `onCreate` shows them later.
        if (pb_progress == null) {
            return;
        }
        pb_progress.setMax(max);
        pb_progress.setProgress(progress);
        // Integer division truncates. For example, progress 37 with max 200 gives 3700 / 200 = 18,
        // shown as "18%". A max of 0 or below shows "0%" instead of dividing by zero.
        int percent = max > 0 ? progress * 100 / max : 0;
        tv_progress.setText(percent + "%");
    }
}
