/*
 * Binds MeIdentificationActivity's button and three text fields to their layout views, and wires
 * the button's debounced click to subIdentification. unbind clears those fields, detaches the
 * listener, and throws if it is called a second time.
 */
package com.caltebex.xqs.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.xqs.R;

public class MeIdentificationActivity_ViewBinding implements Unbinder {
  private MeIdentificationActivity target;

  private View identificationBtnClickView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run, or the
   * required lookups throw.
   */
  @UiThread
  public MeIdentificationActivity_ViewBinding(MeIdentificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeIdentificationActivity_ViewBinding(final MeIdentificationActivity target,
      View source) {
    this.target = target;

    View view;
    // The button is stored both in the activity and in identificationBtnClickView. The second copy
    // lets unbind remove the listener even after the activity's field has been cleared.
    view = Utils.findRequiredView(source, R.id.btn_identification, "field 'btnIdentification' and method 'subIdentification'");
    target.btnIdentification = Utils.castView(view, R.id.btn_identification, "field 'btnIdentification'", Button.class);
    identificationBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subIdentification();
      }
    });
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etIdBank = Utils.findRequiredViewAsType(source, R.id.et_id_bank, "field 'etIdBank'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeIdentificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIdentification = null;
    target.etRealName = null;
    target.etBankName = null;
    target.etIdBank = null;

    // The listener captures the activity, so it is removed before the holder is nulled.
    identificationBtnClickView.setOnClickListener(null);
    identificationBtnClickView = null;
  }
}
