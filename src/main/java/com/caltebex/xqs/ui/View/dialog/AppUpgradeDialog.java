/*
 * Shows the version name and description from an AppUpgradeEvent with an upgrade and a cancel
 * button. Upgrade first dismisses this dialog, then routes by the URL's ending: a download path
 * builds an UpgradeProgressDialog that AppUpdater's callbacks show on start, update as bytes
 * arrive and close on finish, error or cancel. Cancel only dismisses.
 */
package com.caltebex.xqs.ui.View.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.event.AppUpgradeEvent;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.OkHttpManager;

import java.io.File;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * Offers a new version. "升级" downloads an .apk URL with AppUpdater behind an
 * UpgradeProgressDialog (as the start page's forced update does); any other URL opens in the
 * browser.
 */
public class AppUpgradeDialog extends DialogQueue {
    private final String TAG = "SNS--AppUpgradeDialog";
    /**
     * Kept to open the browser and run the download after this dialog is dismissed.
     */
    private Context context;
    private AppUpgradeEvent event;

    public AppUpgradeDialog(Context context, AppUpgradeEvent event) {
        super(context);
        this.context = context;
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_upgrade);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close the dialog.
        setCanceledOnTouchOutside(false);

        TextView tvVersionName = findViewById(R.id.tv_version_name);
        TextView tvUpgradeDesc = findViewById(R.id.tv_upgrade_desc);
        tvVersionName.setText(event.getVersionName());
        tvUpgradeDesc.setText(event.getUpgradeDesc());
        findViewById(R.id.tv_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                String apkUrl = event.getApkUrl();
                // The dialog closes before any branch, even when the URL turns out empty.
                dismiss();
                if (TextUtils.isEmpty(apkUrl)) {
                    ToastUtils.showShort("升级地址为空");
                    return;
                }
                // The test is a case-sensitive suffix match on the whole string, so a URL with a
                // query after the file name goes to the browser.
                if (apkUrl.endsWith("apk")) {
                    download(apkUrl);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
                    // NEW_TASK lets the view intent start from a context that may not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }

    private void download(String apkUrl) {
        final UpgradeProgressDialog progressDialog = new UpgradeProgressDialog(context);
        progressDialog.setTitle("更新中...");
        // The progress bar runs from 0 to 100 percent.
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setUrl(apkUrl);
        new AppUpdater(context, updateConfig).setHttpManager(OkHttpManager.getInstance()).setUpdateCallback(new UpdateCallback() {
            @Override
            public void onDownloading(boolean isDownloading) {
                // A toast is shown only when a download is already running.
                if (isDownloading) {
                    ToastUtils.showLong("已经在下载中,请勿重复下载。");
                }
            }

            @Override
            public void onStart(String url) {
                progressDialog.show();
            }

            @Override
            public void onProgress(long progress, long total, boolean isChange) {
                if (isChange && total > 0) {
                    // Example: 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25; updates need
                    // isChange and a known total above zero.
                    progressDialog.setProgress(Math.round(progress * 1.0f / total * 100));
                }
            }

            @Override
            public void onFinish(File file) {
                try {
                    // An error while closing the progress dialog is only logged.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    KLog.e(TAG, e);
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showLong("下载失败，请稍后重试");
                progressDialog.dismiss();
            }

            @Override
            public void onCancel() {
                ToastUtils.showLong("取消升级");
                progressDialog.dismiss();
            }
        }).start();
    }
}
