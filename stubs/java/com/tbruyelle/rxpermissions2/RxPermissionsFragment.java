// Stand-in for RxPermissions (library not served): the headless fragment that asks the system for
// the missing permissions and reports whether every one of them was granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class RxPermissionsFragment extends Fragment {

    private static final int FIRST_REQUEST_CODE = 42;

    interface ResultListener {
        void onResult(boolean allGranted);
    }

    private final SparseArray<ResultListener> pending = new SparseArray<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    public RxPermissionsFragment() {
    }

    void request(String[] permissions, ResultListener listener) {
        // Each request takes a new code, counting up from 42. The library's fragment always uses
        // the single code 42 and tells results apart by permission name.
        int requestCode = nextRequestCode++;
        pending.put(requestCode, listener);
        Log.i(RxPermissions.TAG, "requestPermissions " + requestCode + " " + java.util.Arrays.toString(permissions));
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResultListener listener = pending.get(requestCode);
        if (listener == null) {
            return;
        }
        pending.remove(requestCode);
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        Log.i(RxPermissions.TAG, "onRequestPermissionsResult " + requestCode + " allGranted=" + allGranted);
        listener.onResult(allGranted);
    }
}
