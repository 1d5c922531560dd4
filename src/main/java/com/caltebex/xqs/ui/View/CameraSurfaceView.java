/*
 * Camera preview for photographing an ID card. The default camera opens when the surface is
 * created, previews rotated 90 degrees and is released when the surface is destroyed or the view
 * leaves the window. takePicture saves the JPEG bytes to the file for the side chosen through
 * pictureType and then restarts the preview for another shot.
 */
package com.caltebex.xqs.ui.View;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 身份证拍照预览。takePicture 把相机给的照片存到 getCardPath(pictureType) 给 CardPreviewActivity 读；
 * 打不开相机或拿不到照片数据时不存，提示重拍。
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SNS--CameraSurfaceView";
    /**
     * 0：人像面，1：国徽面
     */
    public static final int TYPE_POSITIVE = 0;
    public static final int TYPE_BACK = 1;

    private Camera mCamera;
    /**
     * Side that the next takePicture saves as; defaults to the portrait side.
     */
    private int type = TYPE_POSITIVE;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static String getCardPath(int type) {
        // Fixed file names under the external storage root, so each new shot of a side overwrites
        // the last one.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XQS/CardCache";
        return dir + (type == TYPE_BACK ? "/idCardBack.jpg" : "/idCardPositive.jpg");
    }

    public void pictureType(int type) {
        this.type = type;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // With no camera, mCamera stays null and takePicture only shows a toast.
            if (Camera.getNumberOfCameras() > 0) {
                mCamera = Camera.open();
                // Rotates the preview only; the JPEG bytes handed to the callback are not rotated
                // by this call.
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (Exception e) {
            KLog.e(TAG, "打开相机失败:" + e);
            // Releases a partly opened camera so a later surfaceCreated can open it again.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    public void takePicture() {
        // The side is copied at call time, so changing type before the callback runs does not
        // change where this photo goes.
        final int pictureType = type;
        if (mCamera == null) {
            ToastUtils.showShort("拍照失败，请重试");
            return;
        }
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    if (data != null && data.length > 0) {
                        savePicture(data, pictureType);
                    } else {
                        ToastUtils.showShort("拍照失败，请重试");
                    }
                    try {
                        // The Camera API stops the preview after taking a picture; restarting it
                        // allows the next shot.
                        camera.startPreview();
                    } catch (Exception e) {
                        KLog.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            KLog.e(TAG, "拍照失败:" + e);
            ToastUtils.showShort("拍照失败，请重试");
        }
    }

    private void savePicture(byte[] data, int pictureType) {
        File file = new File(getCardPath(pictureType));
        File dir = file.getParentFile();
        // The folder is created on the first save; a write failure is only logged, with no toast.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            KLog.i(TAG, "照片已保存:" + file.getAbsolutePath());
        } catch (Exception e) {
            KLog.e(TAG, "照片保存失败:" + e);
        }
    }

    private void releaseCamera() {
        // The null check makes repeat calls harmless, since both surfaceDestroyed and
        // onDetachedFromWindow call this.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseCamera();
    }
}
