/*
 * Connects MeFragment2 to the views of its inflated layout. The constructor looks up each id under
 * the given root view, stores the typed view in the fragment's field where there is one, and
 * attaches a debouncing click listener that forwards taps to a fragment method. Each view that
 * gets a listener is also kept in a private field here, so that unbind can detach the listener
 * later. Some views share a handler: each count view shares its jump method with one label view,
 * and ten row layouts all call onViewClicked with the tapped view. unbind may run once, after
 * which the fragment's view fields are null and the listeners are removed.
 */
package com.caltebex.xqs.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaychan.viewlib.NumberRunningTextView;
import com.caltebex.xqs.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class MeFragment2_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, and that null is how a second unbind call is
   * detected.
   */
  private MeFragment2 target;

  /**
   * These holders, one per clickable view, exist so that unbind can remove each listener. For the
   * label and row views that are bound only for clicks, the fragment has no field, so the holder
   * is the only reference kept.
   */
  private View editBtnClickView;

  private View rechargeClickView;

  private View fansCountClickView;

  private View visitCountClickView;

  private View attentionCountClickView;

  private View avatarClickView;

  private View taskCenterClickView;

  private View inviteFriendsClickView;

  private View incomeClickView;

  private View chargesSettingClickView;

  private View beautySettingClickView;

  private View myRecordClickView;

  private View sayHelloClickView;

  private View attentionLabelClickView;

  private View fansLabelClickView;

  private View friendLabelClickView;

  private View myDynamicClickView;

  private View certificationClickView;

  private View callManagerClickView;

  private View settingClickView;

  /**
   * Must run on the UI thread because it changes views. Every lookup is required: if any id is
   * missing under source, or a view has a different type than the one asked for, an exception is
   * thrown. That stops the constructor, and the bindings after that point are never made.
   */
  @UiThread
  public MeFragment2_ViewBinding(final MeFragment2 target, View source) {
    this.target = target;

    // Reused for each click binding. It holds the looked-up view long enough to cast it, store it
    // for unbind and attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_mine_edit_btn, "field 'ivMineEditBtn' and method 'jumpActivityMeEdit'");
    target.ivMineEditBtn = Utils.castView(view, R.id.iv_mine_edit_btn, "field 'ivMineEditBtn'", TextView.class);
    editBtnClickView = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before the previous tap has been
    // handled, so a quick double tap calls jumpActivityMeEdit only once. Every listener below
    // works the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's final target parameter, not this.target. It
        // keeps calling the fragment even after unbind clears the field, until unbind removes the
        // listener itself.
        target.jumpActivityMeEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_recharge, "field 'tvUserRecharge' and method 'jumpRechargeActivity'");
    target.tvUserRecharge = Utils.castView(view, R.id.tv_user_recharge, "field 'tvUserRecharge'", TextView.class);
    rechargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpRechargeActivity();
      }
    });
    // Both the fans count and the fans label further down call jumpFollowerList.
    view = Utils.findRequiredView(source, R.id.tv_mine_fans_count, "field 'mineFansCount' and method 'jumpFollowerList'");
    target.mineFansCount = Utils.castView(view, R.id.tv_mine_fans_count, "field 'mineFansCount'", TextView.class);
    fansCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFollowerList();
      }
    });
    // Both the visit count and the friend-count label further down call jumpVisitList.
    view = Utils.findRequiredView(source, R.id.tv_mine_visit_count, "field 'mineVisitCount' and method 'jumpVisitList'");
    target.mineVisitCount = Utils.castView(view, R.id.tv_mine_visit_count, "field 'mineVisitCount'", TextView.class);
    visitCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpVisitList();
      }
    });
    // Both the attention count and the attention label further down call jumpFansList.
    view = Utils.findRequiredView(source, R.id.tv_mine_attention_count, "field 'mineAttentionCount' and method 'jumpFansList'");
    target.mineAttentionCount = Utils.castView(view, R.id.tv_mine_attention_count, "field 'mineAttentionCount'", TextView.class);
    attentionCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFansList();
      }
    });
    // The views from here to the avatar are bound only as fields, with no listener. unbind clears
    // them in the fragment and has no listener to detach for them.
    target.tvUserDiamond = Utils.findRequiredViewAsType(source, R.id.tv_user_diamond, "field 'tvUserDiamond'", TextView.class);
    target.nrtvUserDiamond = Utils.findRequiredViewAsType(source, R.id.nrtv_user_diamond, "field 'nrtvUserDiamond'", NumberRunningTextView.class);
    target.ivMeAvatarStatue = Utils.findRequiredViewAsType(source, R.id.iv_me_avatar_statue, "field 'ivMeAvatarStatue'", TextView.class);
    target.ivMeAvatarItem = Utils.findRequiredViewAsType(source, R.id.iv_me_avatar_item, "field 'ivMeAvatarItem'", ImageView.class);
    target.tvUserDiamondGreen = Utils.findRequiredViewAsType(source, R.id.tv_user_diamond_green, "field 'tvUserDiamondGreen'", TextView.class);
    target.ivUserDiamondGreen = Utils.findRequiredViewAsType(source, R.id.iv_user_diamond_green, "field 'ivUserDiamondGreen'", ImageView.class);
    target.tvUserDiamondGreenTip = Utils.findRequiredViewAsType(source, R.id.tv_user_diamond_green_tip, "field 'tvUserDiamondGreenTip'", TextView.class);
    target.rl_diamond_green = Utils.findRequiredViewAsType(source, R.id.rl_diamond_green, "field 'rl_diamond_green'", RelativeLayout.class);
    target.rl_recharge = Utils.findRequiredViewAsType(source, R.id.rl_recharge, "field 'rl_recharge'", RelativeLayout.class);
    target.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'ivUserSex'", ImageView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
    target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
    target.tvPersonalizedSignature = Utils.findRequiredViewAsType(source, R.id.tv_personalized_signature, "field 'tvPersonalizedSignature'", TextView.class);
    // The avatar is cast to QMUIRadiusImageView, so the fragment's ivAvatar field must accept that
    // type. Tapping it calls jump_ImagePlugin.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'jump_ImagePlugin'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", QMUIRadiusImageView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump_ImagePlugin();
      }
    });
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    // The task center row is the only row with a method of its own.
    view = Utils.findRequiredView(source, R.id.ll_task_center, "field 'llTaskCenter' and method 'TaskCenter'");
    target.llTaskCenter = Utils.castView(view, R.id.ll_task_center, "field 'llTaskCenter'", LinearLayout.class);
    taskCenterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TaskCenter();
      }
    });
    // From here, the rows pass the tapped view p0 to onViewClicked. One fragment method serves all
    // of them and has to tell them apart by that view.
    view = Utils.findRequiredView(source, R.id.ll_invite_friends, "field 'llInviteFriends' and method 'onViewClicked'");
    target.llInviteFriends = Utils.castView(view, R.id.ll_invite_friends, "field 'llInviteFriends'", LinearLayout.class);
    inviteFriendsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income, "field 'llIncome' and method 'onViewClicked'");
    target.llIncome = Utils.castView(view, R.id.ll_income, "field 'llIncome'", LinearLayout.class);
    incomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_charges_setting, "field 'llChargesSetting' and method 'onViewClicked'");
    target.llChargesSetting = Utils.castView(view, R.id.ll_charges_setting, "field 'llChargesSetting'", LinearLayout.class);
    chargesSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_beauty_setting, "field 'llBeautySetting' and method 'onViewClicked'");
    target.llBeautySetting = Utils.castView(view, R.id.ll_beauty_setting, "field 'llBeautySetting'", LinearLayout.class);
    beautySettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvCharges is bound without a listener, between the clickable rows.
    target.tvCharges = Utils.findRequiredViewAsType(source, R.id.tv_charges, "field 'tvCharges'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_record, "field 'll_my_record' and method 'onViewClicked'");
    target.ll_my_record = Utils.castView(view, R.id.ll_my_record, "field 'll_my_record'", LinearLayout.class);
    myRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_say_hello, "field 'll_say_hello' and method 'onViewClicked'");
    target.ll_say_hello = Utils.castView(view, R.id.ll_say_hello, "field 'll_say_hello'", LinearLayout.class);
    sayHelloClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The level icon and level text are bound as plain fields.
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    // From here, the views are bound only for clicks. The description names just a method, and the
    // fragment gets no field.
    view = Utils.findRequiredView(source, R.id.tv_mine_attention_count_label, "method 'jumpFansList'");
    attentionLabelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFansList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_fans_count_label, "method 'jumpFollowerList'");
    fansLabelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFollowerList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_friend_count_label, "method 'jumpVisitList'");
    friendLabelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpVisitList();
      }
    });
    // The dynamic, certification, call manager and setting rows join the onViewClicked group, with
    // no field in the fragment.
    view = Utils.findRequiredView(source, R.id.ll_my_dynamic, "method 'onViewClicked'");
    myDynamicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_certification, "method 'onViewClicked'");
    certificationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call_manager, "method 'onViewClicked'");
    callManagerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding the view tree after the views are
    // destroyed. Only fields that the constructor set are cleared here.
    target.ivMineEditBtn = null;
    target.tvUserRecharge = null;
    target.mineFansCount = null;
    target.mineVisitCount = null;
    target.mineAttentionCount = null;
    target.tvUserDiamond = null;
    target.nrtvUserDiamond = null;
    target.ivMeAvatarStatue = null;
    target.ivMeAvatarItem = null;
    target.tvUserDiamondGreen = null;
    target.ivUserDiamondGreen = null;
    target.tvUserDiamondGreenTip = null;
    target.rl_diamond_green = null;
    target.rl_recharge = null;
    target.ivUserSex = null;
    target.tvUserAge = null;
    target.tvUserNickname = null;
    target.tvPersonalizedSignature = null;
    target.ivAvatar = null;
    target.tvUserId = null;
    target.llTaskCenter = null;
    target.llInviteFriends = null;
    target.llIncome = null;
    target.llChargesSetting = null;
    target.llBeautySetting = null;
    target.tvCharges = null;
    target.ll_my_record = null;
    target.ll_say_hello = null;
    target.ivLevel = null;
    target.tvLevel = null;

    // Each listener is removed before its holder is nulled. The listeners capture the fragment, so
    // a view that outlives this binding would otherwise keep calling into it.
    editBtnClickView.setOnClickListener(null);
    editBtnClickView = null;
    rechargeClickView.setOnClickListener(null);
    rechargeClickView = null;
    fansCountClickView.setOnClickListener(null);
    fansCountClickView = null;
    visitCountClickView.setOnClickListener(null);
    visitCountClickView = null;
    attentionCountClickView.setOnClickListener(null);
    attentionCountClickView = null;
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    taskCenterClickView.setOnClickListener(null);
    taskCenterClickView = null;
    inviteFriendsClickView.setOnClickListener(null);
    inviteFriendsClickView = null;
    incomeClickView.setOnClickListener(null);
    incomeClickView = null;
    chargesSettingClickView.setOnClickListener(null);
    chargesSettingClickView = null;
    beautySettingClickView.setOnClickListener(null);
    beautySettingClickView = null;
    myRecordClickView.setOnClickListener(null);
    myRecordClickView = null;
    sayHelloClickView.setOnClickListener(null);
    sayHelloClickView = null;
    attentionLabelClickView.setOnClickListener(null);
    attentionLabelClickView = null;
    fansLabelClickView.setOnClickListener(null);
    fansLabelClickView = null;
    friendLabelClickView.setOnClickListener(null);
    friendLabelClickView = null;
    myDynamicClickView.setOnClickListener(null);
    myDynamicClickView = null;
    certificationClickView.setOnClickListener(null);
    certificationClickView = null;
    callManagerClickView.setOnClickListener(null);
    callManagerClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
  }
}
