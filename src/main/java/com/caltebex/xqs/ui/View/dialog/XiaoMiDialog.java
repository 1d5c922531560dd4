/*
 * Shows a centered, title-less guide dialog whose open button sends the user to a system screen
 * for granting this app's permission and whose close button only dismisses it.
 * openPermissionEditor first targets MIUI's security-center editor through an explicit component
 * and this app's package name. Any exception from that launch is logged and replaced by the
 * standard app-details settings screen for the same package. Both buttons log the click through
 * Tracker before acting.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * MIUI V9-V11 guide to the "后台弹出界面" permission. "去设置" opens MIUI's permission editor for
 * this app, or the app details settings where that editor does not exist.
 */
public class XiaoMiDialog extends DialogQueue {
    private final String TAG = "SNS--XiaoMiDialog";
    private Context context;

    public XiaoMiDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_xiao_mi);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close the dialog, so it is left through either button or back.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                openPermissionEditor();
                // Runs after openPermissionEditor returns, so the dialog closes once either screen
                // has been started.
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

    private void openPermissionEditor() {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            KLog.e(TAG, e);
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(settings);
        }
    }
}
