// Stand-in for the FaceUnity Nama SDK (not served): a renderer that keeps the settings and beauty
// parameters it is given and passes every frame through unchanged (the input texture is returned
// as the output texture).
package com.faceunity.nama;

import android.content.Context;

import com.faceunity.nama.module.FaceBeautyModule;
import com.faceunity.nama.module.MakeupModule;

public class FURenderer {
    private static boolean sIsSetup;

    private int mInputImageOrientation;
    private boolean mIsRunBenchmark;
    private int mInputTextureType;
    private boolean mIsCreateEglContext;
    private int mCameraFacing;
    private FaceBeautyModule mFaceBeautyModule;
    private final MakeupModule mMakeupModule = new MakeupModule();
    private boolean mIsSurfaceCreated;
    private int mFrameCount;

    private FURenderer(Builder builder) {
        mInputImageOrientation = builder.inputImageOrientation;
        mIsRunBenchmark = builder.runBenchmark;
        mInputTextureType = builder.inputTextureType;
        mIsCreateEglContext = builder.createEglContext;
    }

    public static void setup(Context context) {
        sIsSetup = true;
    }

    public static boolean isSetup() {
        return sIsSetup;
    }

    public void setFaceBeautyModule(FaceBeautyModule faceBeautyModule) {
        mFaceBeautyModule = faceBeautyModule;
    }

    public FaceBeautyModule getFaceBeautyModule() {
        return mFaceBeautyModule;
    }

    public MakeupModule getMakeupModule() {
        return mMakeupModule;
    }

    public void onCameraChanged(int cameraFacing, int cameraOrientation) {
        mCameraFacing = cameraFacing;
        mInputImageOrientation = cameraOrientation;
    }

    public int getCameraFacing() {
        return mCameraFacing;
    }

    public int getInputImageOrientation() {
        return mInputImageOrientation;
    }

    public int getInputTextureType() {
        return mInputTextureType;
    }

    public boolean isRunBenchmark() {
        return mIsRunBenchmark;
    }

    public boolean isCreateEglContext() {
        return mIsCreateEglContext;
    }

    /**
     * Only marks the surface and zeroes the frame count; no GL or SDK resources are prepared,
     * unlike the real renderer.
     */
    public void onSurfaceCreated() {
        mIsSurfaceCreated = true;
        mFrameCount = 0;
    }

    public void onSurfaceDestroyed() {
        mIsSurfaceCreated = false;
    }

    public boolean isSurfaceCreated() {
        return mIsSurfaceCreated;
    }

    public int onDrawFrameSingleInput(int texId, int width, int height) {
        mFrameCount++;
        return texId;
    }

    public int getFrameCount() {
        return mFrameCount;
    }

    public static class Builder {
        private int inputImageOrientation = 270;
        private boolean runBenchmark;
        private int inputTextureType;
        private boolean createEglContext;

        public Builder(Context context) {
        }

        public Builder setInputImageOrientation(int inputImageOrientation) {
            this.inputImageOrientation = inputImageOrientation;
            return this;
        }

        public Builder setRunBenchmark(boolean runBenchmark) {
            this.runBenchmark = runBenchmark;
            return this;
        }

        public Builder setInputTextureType(int inputTextureType) {
            this.inputTextureType = inputTextureType;
            return this;
        }

        public Builder setCreateEglContext(boolean createEglContext) {
            this.createEglContext = createEglContext;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(this);
        }
    }
}
