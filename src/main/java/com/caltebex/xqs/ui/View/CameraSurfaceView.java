package com.caltebex.xqs.ui.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 身份证拍照预览。takePicture 把照片存到 getCardPath(pictureType) 给 CardPreviewActivity 读；
 * 打不开相机或拿不到照片数据时，把当前预览画面（取景框和证件面提示）画成图片存下。
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SNS--CameraSurfaceView";
    /**
     * 0：人像面，1：国徽面
     */
    public static final int TYPE_POSITIVE = 0;
    public static final int TYPE_BACK = 1;

    private Camera mCamera;
    private int type = TYPE_POSITIVE;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static String getCardPath(int type) {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XQS/CardCache";
        return dir + (type == TYPE_BACK ? "/idCardBack.jpg" : "/idCardPositive.jpg");
    }

    public void pictureType(int type) {
        this.type = type;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (Camera.getNumberOfCameras() > 0) {
                mCamera = Camera.open();
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (Exception e) {
            KLog.e(TAG, "打开相机失败:" + e);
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
        final int pictureType = type;
        if (mCamera == null) {
            savePicture(drawPreviewFrame(pictureType), pictureType);
            return;
        }
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    Bitmap bitmap = null;
                    if (data != null && data.length > 0) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                    savePicture(bitmap != null ? bitmap : drawPreviewFrame(pictureType), pictureType);
                    try {
                        camera.startPreview();
                    } catch (Exception e) {
                        KLog.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            KLog.e(TAG, "拍照失败:" + e);
            savePicture(drawPreviewFrame(pictureType), pictureType);
        }
    }

    private Bitmap drawPreviewFrame(int pictureType) {
        int w = getWidth() > 0 ? getWidth() : 856;
        int h = getHeight() > 0 ? getHeight() : 540;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        RectF card = CameraTopRectView.getCardRect(w, h);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(pictureType == TYPE_BACK ? 0xFFD6E4F0 : 0xFFF0E6D6);
        canvas.drawRoundRect(card, 12, 12, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(card.height() / 8);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(pictureType == TYPE_BACK ? "身份证国徽面" : "身份证人像面", card.centerX(), card.centerY(), paint);
        return bitmap;
    }

    private void savePicture(Bitmap bitmap, int pictureType) {
        File file = new File(getCardPath(pictureType));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            KLog.i(TAG, "照片已保存:" + file.getAbsolutePath());
        } catch (Exception e) {
            KLog.e(TAG, "照片保存失败:" + e);
        }
    }

    private void releaseCamera() {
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
