/*
 * Shows the card photo that the camera saved at CameraSurfaceView.getCardPath(intType) and lets
 * the user retake it or keep it. The file at that path is the only hand-off between pages. Keeping
 * the photo leaves the file in place. Every other exit goes through the finish() override, which
 * deletes the file.
 */
package com.caltebex.xqs.ui.me.Authentication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.CameraSurfaceView;

import java.io.File;

import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 身份证照片预览：重拍回到相机，使用则回到 IdCardAuthenticationActivity（它在 onResume 里上传照片）。
 * 不使用就离开时删掉照片。
 */
public class CardPreviewActivity extends BaseActivity {
    /**
     * Tells which card side this page shows. It is read from the "intType" extra and passed back
     * to the camera on retake, so the camera and this page both use the same file path.
     */
    private int intType = 0;
    private boolean isUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_preview);
        initTitle("照片预览");
        intType = getIntent().getIntExtra("intType", 0);
        ImageView ivCardPreview = findViewById(R.id.iv_card_preview);
        Bitmap bitmap = BitmapFactory.decodeFile(CameraSurfaceView.getCardPath(intType));
        if (bitmap != null) {
            ivCardPreview.setImageBitmap(bitmap);
        } else {
            ToastUtils.showShort("照片保存失败，请重新拍摄");
        }
        findViewById(R.id.tv_retake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(CardPreviewActivity.this, IdCardCameraActivity.class);
                intent.putExtra("intType", intType);
                startActivity(intent);
                // finish() runs here with isUse still false, so the old photo is deleted before
                // the camera saves a new one.
                finish();
            }
        });
        findViewById(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (!new File(CameraSurfaceView.getCardPath(intType)).exists()) {
                    ToastUtils.showShort("照片保存失败，请重新拍摄");
                    return;
                }
                // This must be set before finish(), because finish() reads it to decide whether
                // the file is kept.
                isUse = true;
                finish();
            }
        });
    }

    @Override
    public void finish() {
        if (!isUse) {
            new File(CameraSurfaceView.getCardPath(intType)).delete();
        }
        super.finish();
    }
}
