/*
 * Shows a camera preview with an overlay frame. When the shutter is pressed, it passes the camera
 * view the card side to shoot (intType from the launching intent, default 0) and takes a picture.
 * After a 600 ms delay it opens CardPreviewActivity with the same intType and finishes itself;
 * onDestroy cancels a delay that is still pending.
 */
package com.caltebex.xqs.ui.me.Authentication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.xqs.R;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.CameraSurfaceView;
import com.caltebex.xqs.ui.View.CameraTopRectView;

public class IdCardCameraActivity extends BaseActivity {
    @BindView(R.id.rectOnCamera)
    CameraTopRectView rectOnCamera;
    @BindView(R.id.cameraSurfaceView)
    CameraSurfaceView cameraSurfaceView;
    @BindView(R.id.iv_take_pic)
    ImageView ivTakePic;
    private int intType = 0;
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XQS/CardCache";
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_camera);
        ButterKnife.bind(this);
        isNotTitle(true);
        // A missing extra yields 0, which is passed on unchanged to both the camera view and the
        // preview screen.
        intType = getIntent().getIntExtra("intType", 0);
    }

    @OnClick({R.id.iv_take_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_take_pic:
                cameraSurfaceView.pictureType(intType);
                cameraSurfaceView.takePicture();
                // give the camera time to save the picture before opening the preview
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(IdCardCameraActivity.this, CardPreviewActivity.class);
                        intent.putExtra("intType", intType);
                        startActivity(intent);
                        // finish removes the camera screen from the back stack, so leaving the
                        // preview does not return here.
                        finish();

                    }
                }, 600);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops the pending preview launch so it cannot start after this activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
