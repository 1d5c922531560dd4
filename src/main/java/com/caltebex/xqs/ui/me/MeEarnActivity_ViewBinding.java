/*
 * Connects MeEarnActivity's view fields to the views of its layout and routes clicks to its
 * handler methods, then undoes both in unbind. The constructor looks each id up under the source
 * view and fails at once if a required view is absent or of the wrong type. For each of the seven
 * clickable views it also keeps the view in a field, so unbind can later detach its listener.
 * unbind nulls every bound field of the target, removes the listeners and may run only once.
 */
package com.caltebex.xqs.ui.me;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaychan.viewlib.NumberRunningTextView;
import com.caltebex.xqs.R;
import com.xj.marqueeview.MarqueeView;

/**
 * The seven View fields below exist only so unbind can reach the clickable views and remove their
 * listeners.
 */
public class MeEarnActivity_ViewBinding implements Unbinder {
  private MeEarnActivity target;

  private View rlJiesuanView;
  private View rlButieView;
  private View tvWithdrawView;
  private View tvEarnDetailView;
  private View tvWithdrawDetailView;
  private View rlAlipayView;
  private View rlIdCardInfoView;

  /**
   * Uses the window's decor view as the lookup root, so setContentView must already have run.
   * onCreate calls it before ButterKnife.bind.
   */
  public MeEarnActivity_ViewBinding(MeEarnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeEarnActivity_ViewBinding(MeEarnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description, naming the field and handler, when the id is
    // missing. castView then checks the view against the declared class.
    view = Utils.findRequiredView(source, R.id.rlJiesuan, "field 'rlJiesuan' and method 'onViewClickedRlJiesuan'");
    target.rlJiesuan = Utils.castView(view, R.id.rlJiesuan, "field 'rlJiesuan'", RelativeLayout.class);
    rlJiesuanView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedRlJiesuan();
      }
    });
    // Views without click handlers go through findRequiredViewAsType, which performs the lookup
    // and the type check in one call.
    target.tvButie = Utils.findRequiredViewAsType(source, R.id.tvButie, "field 'tvButie'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlButie, "field 'rlButie' and method 'onViewClickedRlButie'");
    target.rlButie = Utils.castView(view, R.id.rlButie, "field 'rlButie'", RelativeLayout.class);
    rlButieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedRlButie();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWithdraw, "field 'tvWithdraw' and method 'onViewClickedTvWithDraw'");
    target.tvWithdraw = Utils.castView(view, R.id.tvWithdraw, "field 'tvWithdraw'", TextView.class);
    tvWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedTvWithDraw();
      }
    });
    target.nrtv_WithDraw = Utils.findRequiredViewAsType(source, R.id.nrtv_WithDraw, "field 'nrtv_WithDraw'", NumberRunningTextView.class);
    target.tvWjs = Utils.findRequiredViewAsType(source, R.id.tvWjs, "field 'tvWjs'", TextView.class);
    target.tvYjs = Utils.findRequiredViewAsType(source, R.id.tvYjs, "field 'tvYjs'", TextView.class);
    target.tvMyCrystal = Utils.findRequiredViewAsType(source, R.id.tvMyCrystal, "field 'tvMyCrystal'", TextView.class);
    target.tvAlipayAccount = Utils.findRequiredViewAsType(source, R.id.tvAlipayAccount, "field 'tvAlipayAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvEarnDetail, "field 'tvEarnDetail' and method 'onViewClicked'");
    target.tvEarnDetail = Utils.castView(view, R.id.tvEarnDetail, "field 'tvEarnDetail'", RelativeLayout.class);
    tvEarnDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWithdrawDetail, "field 'tvWithdrawDetail' and method 'onViewClickedTvWithdrawDetail'");
    target.tvWithdrawDetail = Utils.castView(view, R.id.tvWithdrawDetail, "field 'tvWithdrawDetail'", RelativeLayout.class);
    tvWithdrawDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedTvWithdrawDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClickedRlAlipay'");
    target.rlAlipay = Utils.castView(view, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    rlAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedRlAlipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_id_card_info, "field 'rl_id_card_info' and method 'onViewClickedRlIDCard'");
    target.rl_id_card_info = Utils.castView(view, R.id.rl_id_card_info, "field 'rl_id_card_info'", RelativeLayout.class);
    rlIdCardInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedRlIDCard();
      }
    });
    // vAliTip is declared as a plain View, so no cast or type check is needed.
    target.vAliTip = Utils.findRequiredView(source, R.id.vAliTip, "field 'vAliTip'");
    target.mvMarquee = Utils.findRequiredViewAsType(source, R.id.mv_marquee, "field 'mvMarquee'", MarqueeView.class);
    target.lv_menu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'lv_menu'", ListView.class);
    target.tv_warring = Utils.findRequiredViewAsType(source, R.id.tv_warring, "field 'tv_warring'", TextView.class);
  }

  @Override
  public void unbind() {
    MeEarnActivity target = this.target;
    // Nulling target below makes a second call fail here rather than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlJiesuan = null;
    target.tvButie = null;
    target.rlButie = null;
    target.tvWithdraw = null;
    target.nrtv_WithDraw = null;
    target.tvWjs = null;
    target.tvYjs = null;
    target.tvMyCrystal = null;
    target.tvAlipayAccount = null;
    target.tvEarnDetail = null;
    target.tvWithdrawDetail = null;
    target.rlAlipay = null;
    target.rl_id_card_info = null;
    target.vAliTip = null;
    target.mvMarquee = null;
    target.lv_menu = null;
    target.tv_warring = null;

    // Removing the listeners stops the views from holding references to the handlers, and so to
    // the activity, after unbinding.
    rlJiesuanView.setOnClickListener(null);
    rlJiesuanView = null;
    rlButieView.setOnClickListener(null);
    rlButieView = null;
    tvWithdrawView.setOnClickListener(null);
    tvWithdrawView = null;
    tvEarnDetailView.setOnClickListener(null);
    tvEarnDetailView = null;
    tvWithdrawDetailView.setOnClickListener(null);
    tvWithdrawDetailView = null;
    rlAlipayView.setOnClickListener(null);
    rlAlipayView = null;
    rlIdCardInfoView.setOnClickListener(null);
    rlIdCardInfoView = null;
  }
}
