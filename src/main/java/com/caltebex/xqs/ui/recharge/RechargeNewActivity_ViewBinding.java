/*
 * Connects RechargeNewActivity's view fields to views under a layout root and disconnects them
 * again. The constructor looks up each view by id, requires it to exist with the expected type,
 * and wires tv_service to onViewClicked. unbind nulls every field and removes that listener, and
 * it can run only once per instance.
 */
package com.caltebex.xqs.ui.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltebex.xqs.R;

/**
 * Binds the payment channel views, the confirm button, the balance, the first-recharge banner and
 * the customer-service entry. Only tv_service gets a click listener here; the channel and confirm
 * listeners are set by the activity after the pay-type answer.
 */
public class RechargeNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private RechargeNewActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's field has been nulled.
   */
  private View tvServiceView;

  public RechargeNewActivity_ViewBinding(RechargeNewActivity target) {
    // Uses the activity window's decor view as the search root, so the content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeNewActivity_ViewBinding(final RechargeNewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when the id is missing or the view
    // has another type, so a layout mismatch fails at bind time.
    target.tv_wx_text = Utils.findRequiredViewAsType(source, R.id.tv_wx_text, "field 'tv_wx_text'", TextView.class);
    target.tv_ali_text = Utils.findRequiredViewAsType(source, R.id.tv_ali_text, "field 'tv_ali_text'", TextView.class);
    target.iv_wx_icon = Utils.findRequiredViewAsType(source, R.id.iv_wx_icon, "field 'iv_wx_icon'", ImageView.class);
    target.iv_ali_icon = Utils.findRequiredViewAsType(source, R.id.iv_ali_icon, "field 'iv_ali_icon'", ImageView.class);
    target.rechargeDiamondWechat = Utils.findRequiredViewAsType(source, R.id.recharge_diamond_wechat, "field 'rechargeDiamondWechat'", LinearLayout.class);
    target.rechargeDiamondZfb = Utils.findRequiredViewAsType(source, R.id.recharge_diamond_zfb, "field 'rechargeDiamondZfb'", LinearLayout.class);
    target.fragmentRechargeDiamondSure = Utils.findRequiredViewAsType(source, R.id.fragment_recharge_diamond_sure, "field 'fragmentRechargeDiamondSure'", TextView.class);
    target.rechargeMyDiamond = Utils.findRequiredViewAsType(source, R.id.recharge_my_diamond, "field 'rechargeMyDiamond'", TextView.class);
    target.llFirstRecharge = Utils.findRequiredViewAsType(source, R.id.ll_first_recharge, "field 'llFirstRecharge'", LinearLayout.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_diamonds, "field 'tvDiamonds'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onViewClicked'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    tvServiceView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's handling has
    // been reset, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RechargeNewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_wx_text = null;
    target.tv_ali_text = null;
    target.iv_wx_icon = null;
    target.iv_ali_icon = null;
    target.rechargeDiamondWechat = null;
    target.rechargeDiamondZfb = null;
    target.fragmentRechargeDiamondSure = null;
    target.rechargeMyDiamond = null;
    target.llFirstRecharge = null;
    target.tvDiscount = null;
    target.tvDiamonds = null;
    target.tvOriginalPrice = null;
    target.tvService = null;

    // Removes the listener so the view no longer calls into the activity.
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
  }
}
