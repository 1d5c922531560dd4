// Stand-in for the FaceUnity Nama SDK (not served): the makeup module, told whether the makeup
// points are mirrored (1, front camera) or not (0).
package com.faceunity.nama.module;

public class MakeupModule {
    public void setIsMakeupFlipPoints(int isMakeupFlipPoints) {
    }
}
