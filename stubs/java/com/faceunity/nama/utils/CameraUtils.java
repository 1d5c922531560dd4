// Stand-in for the FaceUnity Nama SDK's camera helper (not served): the sensor orientation of the
// first camera facing the given way, or the usual 270 (front) / 90 (back) when there is none.
package com.faceunity.nama.utils;

import android.hardware.Camera;

public class CameraUtils {

    public static int getCameraOrientation(int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                return info.orientation;
            }
        }
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
    }
}
