// Stand-in for the FaceUnity Nama SDK (not served): the makeup module; it keeps whether the makeup
// points are mirrored (1, front camera) or not (0).
package com.faceunity.nama.module;

public class MakeupModule {
    private int mIsMakeupFlipPoints;

    public void setIsMakeupFlipPoints(int isMakeupFlipPoints) {
        mIsMakeupFlipPoints = isMakeupFlipPoints;
    }

    public int getIsMakeupFlipPoints() {
        return mIsMakeupFlipPoints;
    }
}
