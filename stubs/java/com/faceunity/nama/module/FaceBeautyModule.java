// Stand-in for the FaceUnity Nama SDK (not served): the face-beauty parameters handed to the
// renderer; only the blur level is kept.
package com.faceunity.nama.module;

public class FaceBeautyModule {
    private float mBlurLevel;

    public void setBlurLevel(float blurLevel) {
        mBlurLevel = blurLevel;
    }

    public float getBlurLevel() {
        return mBlurLevel;
    }

    public void setColorLevel(float colorLevel) {
    }

    public void setRedLevel(float redLevel) {
    }

    public void setCheekThinning(float cheekThinning) {
    }

    public void setEyeEnlarging(float eyeEnlarging) {
    }
}
