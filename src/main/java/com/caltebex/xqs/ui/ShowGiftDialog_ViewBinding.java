/*
 * Binds btn_package_send in a ShowGiftDialog to its btnPackageSend field and routes clicks on it
 * to onViewClicked through a debouncing listener. The one-argument constructor searches the dialog
 * window's decor view.
 */
package com.caltebex.xqs.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.xqs.R;

public class ShowGiftDialog_ViewBinding implements Unbinder {
    private ShowGiftDialog target;

    private View btnPackageSendView;

    @UiThread
    public ShowGiftDialog_ViewBinding(ShowGiftDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowGiftDialog_ViewBinding(final ShowGiftDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id; the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_package_send, "field 'btnPackageSend' and method 'onViewClicked'");
        target.btnPackageSend = Utils.castView(view, R.id.btn_package_send, "field 'btnPackageSend'", Button.class);
        btnPackageSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ShowGiftDialog target = this.target;
        // Unbinding a second time throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPackageSend = null;

        // Removes the click listener so the view no longer calls back into the dialog.
        btnPackageSendView.setOnClickListener(null);
        btnPackageSendView = null;
    }
}
