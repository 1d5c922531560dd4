/*
 * Binds IdCardCameraActivity's camera surface, overlay frame and shutter image from the given root
 * view, and sends shutter clicks to onViewClicked. unbind clears the fields and the listener
 * again.
 */
package com.caltebex.xqs.ui.me.Authentication;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.xqs.R;
import com.caltebex.xqs.ui.View.CameraSurfaceView;
import com.caltebex.xqs.ui.View.CameraTopRectView;

public class IdCardCameraActivity_ViewBinding implements Unbinder {
    private IdCardCameraActivity target;

    private View ivTakePicView;

    public IdCardCameraActivity_ViewBinding(IdCardCameraActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IdCardCameraActivity_ViewBinding(final IdCardCameraActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts the view, throwing if the id is missing or
        // the view has another type. Only the shutter's untyped view is kept, because it needs a
        // listener.
        target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraSurfaceView, "field 'cameraSurfaceView'", CameraSurfaceView.class);
        target.rectOnCamera = Utils.findRequiredViewAsType(source, R.id.rectOnCamera, "field 'rectOnCamera'", CameraTopRectView.class);
        view = Utils.findRequiredView(source, R.id.iv_take_pic, "field 'ivTakePic' and method 'onViewClicked'");
        target.ivTakePic = Utils.castView(view, R.id.iv_take_pic, "field 'ivTakePic'", ImageView.class);
        ivTakePicView = view;
        // Debounced, which helps keep a quick second tap from taking a second picture and posting
        // a second preview launch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IdCardCameraActivity target = this.target;
        // Calling unbind twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cameraSurfaceView = null;
        target.rectOnCamera = null;
        target.ivTakePic = null;

        // Clearing the listener drops its reference to the activity.
        ivTakePicView.setOnClickListener(null);
        ivTakePicView = null;
    }
}
