/*
 * Binds IdCardInfoActivity's two text views and hooks the commit button and the back link to
 * onViewClicked. Neither clickable view is stored in an activity field, so the binding keeps them
 * itself for unbind to detach.
 */
package com.caltebex.xqs.ui.me.Authentication;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.xqs.R;

public class IdCardInfoActivity_ViewBinding implements Unbinder {
    private IdCardInfoActivity target;

    private View qmuirbCommitView;
    private View tvGetbackView;

    public IdCardInfoActivity_ViewBinding(IdCardInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public IdCardInfoActivity_ViewBinding(final IdCardInfoActivity target, View source) {
        this.target = target;

        View view;
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
        target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
        // The description names only the method because no field is assigned; a missing id still
        // throws.
        view = Utils.findRequiredView(source, R.id.qmuirb_commit, "method 'onViewClicked'");
        qmuirbCommitView = view;
        // Debounced, which helps keep a fast double tap from sending reportInfo twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_getback, "method 'onViewClicked'");
        tvGetbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        IdCardInfoActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvCardName = null;
        target.tvCardNumber = null;

        // Detaching both listeners removes their reference to the activity.
        qmuirbCommitView.setOnClickListener(null);
        qmuirbCommitView = null;
        tvGetbackView.setOnClickListener(null);
        tvGetbackView = null;
    }
}
