// Stand-in for the FaceUnity Nama SDK (not served): a renderer that keeps the beauty parameters it
// is given and passes every frame through unchanged (the input texture is returned as the output
// texture).
package com.faceunity.nama;

import android.content.Context;

import com.faceunity.nama.module.FaceBeautyModule;
import com.faceunity.nama.module.MakeupModule;

public class FURenderer {
    private FaceBeautyModule mFaceBeautyModule;
    private final MakeupModule mMakeupModule = new MakeupModule();
    private boolean mIsSurfaceCreated;
    private int mFrameCount;

    public static void setup(Context context) {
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
    }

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
        public Builder(Context context) {
        }

        public Builder setInputImageOrientation(int inputImageOrientation) {
            return this;
        }

        public Builder setRunBenchmark(boolean runBenchmark) {
            return this;
        }

        public Builder setInputTextureType(int inputTextureType) {
            return this;
        }

        public Builder setCreateEglContext(boolean createEglContext) {
            return this;
        }

        public FURenderer build() {
            return new FURenderer();
        }
    }
}
