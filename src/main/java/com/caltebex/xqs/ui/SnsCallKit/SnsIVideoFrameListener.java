/*
 * Video frame hook for RongCloud calls that passes camera frames through the FaceUnity renderer to
 * apply beauty effects. The constructor builds the renderer with beauty levels read from
 * SnsRepository and starts a placeholder handler thread. processVideoFrame finishes renderer setup
 * on the first frame it processes, then replaces each frame's OES texture with the rendered one. A
 * positive mSkippedFrames makes frames pass through and flips the tracked camera facing on the
 * last of them. callSurfaceDestroyed releases the renderer's surface resources.
 */
package com.caltebex.xqs.ui.SnsCallKit;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.caltebex.xqs.data.SnsRepository;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.module.FaceBeautyModule;
import com.faceunity.nama.utils.CameraUtils;

import io.rong.calllib.CallVideoFrame;
import io.rong.calllib.IVideoFrameListener;

import me.goldze.mvvmhabit.utils.KLog;

public class SnsIVideoFrameListener implements IVideoFrameListener {
    public static String TAG = "SNS---SnsIVideoFrameListener";
    private boolean mIsFirstFrame = false;
    FURenderer mFURenderer;
    Handler mGlHandler;
    int mCameraFacing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * -1 means no camera switch is pending; a positive value is the number of frames to pass
     * through before the facing flips.
     */
    int mSkippedFrames = -1;

    public SnsIVideoFrameListener(Context context) {
        FURenderer.setup(context);
        FURenderer.Builder builder = new FURenderer.Builder(context);
        // 设置摄像头方向
        builder.setInputImageOrientation(CameraUtils.getCameraOrientation(mCameraFacing))
                .setRunBenchmark(true)
                // 输入纹理类型
                .setInputTextureType(0).setCreateEglContext(true);
        mFURenderer = builder.build();
        //美颜参数
        FaceBeautyModule faceBeautyModule = new FaceBeautyModule();
        faceBeautyModule.setBlurLevel(SnsRepository.getInstance().getFaceBeautyModule().getmBlurLevel());//模糊
        faceBeautyModule.setColorLevel(SnsRepository.getInstance().getFaceBeautyModule().getmColorLevel());//美白
        faceBeautyModule.setRedLevel(SnsRepository.getInstance().getFaceBeautyModule().getmRedLevel());//红润
        faceBeautyModule.setCheekThinning(SnsRepository.getInstance().getFaceBeautyModule().getmCheekThinning());
        faceBeautyModule.setEyeEnlarging(SnsRepository.getInstance().getFaceBeautyModule().getmEyeEnlarging());
        mFURenderer.setFaceBeautyModule(faceBeautyModule);

        // Placeholder thread: the first processed frame quits its looper and rebinds mGlHandler to
        // the thread that delivers frames.
        HandlerThread glThread = new HandlerThread("effect");
        glThread.start();
        mGlHandler = new Handler(glThread.getLooper());
    }

    /**
     * Called once per frame. A beauty setting of 0 returns the frame untouched, before any
     * renderer call.
     */
    @Override
    public CallVideoFrame processVideoFrame(final CallVideoFrame frame) {
        //美颜开关
        if (SnsRepository.getInstance().getBeauty() == 0)
            return frame;

        // Example: with mSkippedFrames = 3, two frames go out unchanged. The third drops the count
        // to 0, flips the facing, updates the orientation and makeup point mirroring, and draws
        // once; that frame is still returned unchanged.
        if (mSkippedFrames > 0) {
            mSkippedFrames--;
            if (mSkippedFrames == 0 && mFURenderer != null) {
                mCameraFacing = (mCameraFacing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
                mFURenderer.onCameraChanged(mCameraFacing, CameraUtils.getCameraOrientation(mCameraFacing));
                if (mFURenderer.getMakeupModule() != null) {
                    mFURenderer.getMakeupModule().setIsMakeupFlipPoints(mCameraFacing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0);
                }
                mFURenderer.onDrawFrameSingleInput(frame.getOesTextureId(), frame.getWidth(), frame.getHeight());
            }
            return frame;
        }
        // Setup runs here rather than in the constructor, so it happens on the frame thread, the
        // same thread that later calls onDrawFrameSingleInput.
        if (!mIsFirstFrame) {
            mGlHandler.getLooper().quitSafely();
            mGlHandler = new Handler(Looper.myLooper());
            mFURenderer.onSurfaceCreated();
            mIsFirstFrame = true;
        }
        frame.setOesTextureId(mFURenderer.onDrawFrameSingleInput(frame.getOesTextureId(), frame.getWidth(), frame.getHeight()));
        return frame;
    }

    public void callSurfaceDestroyed() {
        try {
            if (mFURenderer != null) {
                mFURenderer.onSurfaceDestroyed();
            }
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }
}
