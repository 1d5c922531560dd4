// Stand-in for the FaceUnity Nama SDK (not served): the face-beauty parameters handed to the
// renderer, kept as given.
package com.faceunity.nama.module;

/**
 * Setters only store the value and getters return it; every level reads 0 until set.
 */
public class FaceBeautyModule {
    private float mBlurLevel;
    private float mColorLevel;
    private float mRedLevel;
    private float mCheekThinning;
    private float mEyeEnlarging;

    public void setBlurLevel(float blurLevel) {
        mBlurLevel = blurLevel;
    }

    public float getBlurLevel() {
        return mBlurLevel;
    }

    public void setColorLevel(float colorLevel) {
        mColorLevel = colorLevel;
    }

    public float getColorLevel() {
        return mColorLevel;
    }

    public void setRedLevel(float redLevel) {
        mRedLevel = redLevel;
    }

    public float getRedLevel() {
        return mRedLevel;
    }

    public void setCheekThinning(float cheekThinning) {
        mCheekThinning = cheekThinning;
    }

    public float getCheekThinning() {
        return mCheekThinning;
    }

    public void setEyeEnlarging(float eyeEnlarging) {
        mEyeEnlarging = eyeEnlarging;
    }

    public float getEyeEnlarging() {
        return mEyeEnlarging;
    }
}
