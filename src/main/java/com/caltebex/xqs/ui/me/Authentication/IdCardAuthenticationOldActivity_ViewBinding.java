/*
 * Wires IdCardAuthenticationOldActivity to its layout. It finds the two card images and the commit
 * button in the given root view, assigns them to the activity's fields and routes clicks on all
 * three to onViewClicked. unbind reverses this by clearing the fields and the listeners.
 */
package com.caltebex.xqs.ui.me.Authentication;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.xqs.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class IdCardAuthenticationOldActivity_ViewBinding implements Unbinder {
    private IdCardAuthenticationOldActivity target;

    private View ivIdCardBackView;
    private View ivIdCardPositiveView;
    private View qmuirbCommitView;

    public IdCardAuthenticationOldActivity_ViewBinding(IdCardAuthenticationOldActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set; the
        // activity calls ButterKnife.bind after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public IdCardAuthenticationOldActivity_ViewBinding(final IdCardAuthenticationOldActivity target,
            View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_id_card_back, "field 'ivIdCardBack' and method 'onViewClicked'");
        target.ivIdCardBack = Utils.castView(view, R.id.iv_id_card_back, "field 'ivIdCardBack'", ImageView.class);
        // The view is kept so unbind can remove its listener.
        ivIdCardBackView = view;
        // The debouncing listener ignores further clicks until the current one has been
        // dispatched. This helps keep a double tap from launching the camera or the commit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_card_positive, "field 'ivIdCardPositive' and method 'onViewClicked'");
        target.ivIdCardPositive = Utils.castView(view, R.id.iv_id_card_positive, "field 'ivIdCardPositive'", ImageView.class);
        ivIdCardPositiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qmuirb_commit, "field 'qmuirbCommit' and method 'onViewClicked'");
        target.qmuirbCommit = Utils.castView(view, R.id.qmuirb_commit, "field 'qmuirbCommit'", QMUIRoundButton.class);
        qmuirbCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IdCardAuthenticationOldActivity target = this.target;
        // A second call to unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivIdCardBack = null;
        target.ivIdCardPositive = null;
        target.qmuirbCommit = null;

        // Removing the listeners drops the anonymous classes' reference to the activity.
        ivIdCardBackView.setOnClickListener(null);
        ivIdCardBackView = null;
        ivIdCardPositiveView.setOnClickListener(null);
        ivIdCardPositiveView = null;
        qmuirbCommitView.setOnClickListener(null);
        qmuirbCommitView = null;
    }
}
