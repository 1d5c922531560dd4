// Stand-in for the FaceUnity Nama SDK's beauty-parameter store (not served): the user's beauty
// levels, kept in the SharedPreferences file "FaceBeautyParameter" so that every new instance reads
// what was last set. Unset levels read as the SDK's defaults.
package com.faceunity.nama.module;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessBeautyParameterModel {
    private final SharedPreferences mPreferences;

    public AccessBeautyParameterModel(Context context) {
        mPreferences = context.getSharedPreferences("FaceBeautyParameter", Context.MODE_PRIVATE);
    }

    public float getmBlurLevel() {
        return mPreferences.getFloat("blurLevel", 0.7f);
    }

    public void setmBlurLevel(float blurLevel) {
        mPreferences.edit().putFloat("blurLevel", blurLevel).apply();
    }

    public float getmColorLevel() {
        return mPreferences.getFloat("colorLevel", 0.3f);
    }

    public void setmColorLevel(float colorLevel) {
        mPreferences.edit().putFloat("colorLevel", colorLevel).apply();
    }

    public float getmRedLevel() {
        return mPreferences.getFloat("redLevel", 0.3f);
    }

    public void setmRedLevel(float redLevel) {
        mPreferences.edit().putFloat("redLevel", redLevel).apply();
    }

    public float getmCheekThinning() {
        return mPreferences.getFloat("cheekThinning", 0f);
    }

    public void setmCheekThinning(float cheekThinning) {
        mPreferences.edit().putFloat("cheekThinning", cheekThinning).apply();
    }

    public float getmEyeEnlarging() {
        return mPreferences.getFloat("eyeEnlarging", 0.4f);
    }

    public void setmEyeEnlarging(float eyeEnlarging) {
        mPreferences.edit().putFloat("eyeEnlarging", eyeEnlarging).apply();
    }
}
