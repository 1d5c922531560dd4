// Stand-in for the wildma PictureSelector library (not served): opens PictureSelectActivity for a
// result under the caller's request code; the result Intent carries a PictureBean under
// PICTURE_RESULT ("picture_result").
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PictureSelector {
    public static final String PICTURE_RESULT = "picture_result";
    static final String ENABLE_CROP = "enable_crop";
    static final String CROP_WIDTH = "crop_width";
    static final String CROP_HEIGHT = "crop_height";
    static final String RATIO_WIDTH = "ratio_Width";
    static final String RATIO_HEIGHT = "ratio_Height";

    private final Activity mActivity;
    private final Fragment mFragment;
    private final int mRequestCode;

    private PictureSelector(Activity activity, Fragment fragment, int requestCode) {
        mActivity = activity;
        mFragment = fragment;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, null, requestCode);
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(fragment.getActivity(), fragment, requestCode);
    }

    /**
     * With cropEnabled the picture comes back cut to ratioWidth:ratioHeight and scaled to
     * cropWidth x cropHeight.
     */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(mActivity, PictureSelectActivity.class);
        intent.putExtra(ENABLE_CROP, cropEnabled);
        intent.putExtra(CROP_WIDTH, cropWidth);
        intent.putExtra(CROP_HEIGHT, cropHeight);
        intent.putExtra(RATIO_WIDTH, ratioWidth);
        intent.putExtra(RATIO_HEIGHT, ratioHeight);
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, mRequestCode);
        } else {
            mActivity.startActivityForResult(intent, mRequestCode);
        }
    }
}
