/*
 * Adds app-specific controls to the IM kit's conversation screen: a title bar, a header menu for
 * reporting, blocking and hiding, buttons for gifts, audio and video calls and gallery images, and
 * a recharge banner. When the view is created it asks the backend for the conversation's ChatInfo.
 * That response is kept in the chatInfo field and decides which panels show, whether input is
 * voice-only, and whether a block or lock dialog closes the screen. Sends are counted so that a
 * video-call guide and then a gift guide can pop up. Event bus subscribers, registered in onCreate
 * and removed in onDestroy, switch the banner and input controls when payment, balance,
 * call-review and first-message events arrive.
 */
package com.caltebex.xqs.ui.im;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.Constants;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.UserInfoSimpleCallback;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ChatInfo;
import com.caltebex.xqs.data.http.model.GifBean;
import com.caltebex.xqs.data.http.model.Gift;
import com.caltebex.xqs.data.http.model.UserInfoSimple;
import com.caltebex.xqs.event.Balance2NoticeEvent;
import com.caltebex.xqs.event.BalanceNoticeEvent;
import com.caltebex.xqs.event.CallCommentEvent;
import com.caltebex.xqs.event.FirstMesgEvent;
import com.caltebex.xqs.event.PaySuccessEvent;
import com.caltebex.xqs.event.RechargeMessageEvent;
import com.caltebex.xqs.im.message.GiftMessage;
import com.caltebex.xqs.ui.ShowGiftDialog;
import com.caltebex.xqs.ui.UserInfo.UserInfoActivity;
import com.caltebex.xqs.ui.View.dialog.CommonDialog;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.xqs.ui.View.dialog.SelectPhotoDialog;
import com.caltebex.xqs.ui.WebViewActivity;
import com.caltebex.xqs.ui.me.ReportUserActivity;
import com.caltebex.xqs.ui.recharge.RechargeNewActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.caltebex.xqs.utils.AppLogUtils;
import com.caltebex.xqs.utils.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.xj.marqueeview.MarqueeView;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.MultiItemTypeAdapter;
import com.xj.marqueeview.base.ViewHolder;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.event.CardOnclickEvent;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SnsConversationFragment extends ConversationFragment {
    public static int ERR_CODE_NO_BALANCE = 1777;
    public static String TAG = "SNS--SnsConversationFragment";

    private EditText etText;

    /**
     * Builds the header bottom sheet from the current chatInfo flags each time it is tapped, so
     * its labels always show the latest local state. Items are added in a fixed order, and the
     * click handler relies on that order: position 0 is report, 1 is block or unblock, and 2 is
     * the invisibility toggle, which exists only when that item was added.
     */
    View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            if (chatInfo == null) {
                ToastUtils.showShort("读取数据失败");
                return;
            }
            // The label shows the action still available. If getIsBlack() is 0 the item reads as
            // block; any other value reads as unblock. The invisibility label follows the same
            // rule with getInvisible().
            String blackText = chatInfo.getIsBlack() == 0 ? "拉黑" : "取消拉黑";
            String invisibleText = chatInfo.getInvisible() == 0 ? "对TA隐身" : "取消对TA隐身";
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
            builder.addItem("举报").addItem(blackText);
            // The invisibility item is appended last, and only when getIsShowInvisible() is 1. So
            // position 2 can only be clicked when this flag was 1 at the time the sheet was built.
            if (chatInfo.getIsShowInvisible() == 1) {
                builder.addItem(invisibleText);
            }
            builder.setSkinManager(QMUISkinManager.defaultInstance(getActivity()))
                    .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet sheet, View itemView, int position, String tag) {
                            if (position == 0) {
                                // 举报
                                Intent intent = new Intent(getActivity(), ReportUserActivity.class);
                                intent.putExtra("userId", mTargetId);
                                intent.putExtra("type", 0);
                                intent.putExtra("callId", 0);
                                startActivity(intent);
                            } else if (position == 1) {
                                // 拉黑 / 取消拉黑
                                if (chatInfo.getIsBlack() == 0) {
                                    final CommonDialog commonDialog = new CommonDialog(getContext(), "拉黑", "是否确定拉黑该用户");
                                    commonDialog.setOnClickOk(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Tracker.onClick(v);
                                            Call call = SnsRepository.getInstance().getUserBlackService().black(chatInfo.getTargetUid());
                                            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    // The local flag flips only when the call succeeds,
                                                    // so the next time the menu opens it offers the
                                                    // opposite action. This dialog is dismissed only on
                                                    // this success path.
                                                    chatInfo.setIsBlack(1);
                                                    ToastUtils.showShort("您已拉黑" + chatInfo.getTargetNickName());
                                                    commonDialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    commonDialog.isShowCancel();
                                    commonDialog.show();
                                } else {
                                    // The unblock call needs no confirmation. Setting isBlack back
                                    // to 0 on success makes the menu offer block again.
                                    Call call = SnsRepository.getInstance().getUserBlackService().unblack(chatInfo.getTargetUid());
                                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            chatInfo.setIsBlack(0);
                                            ToastUtils.showShort("您已取消拉黑" + chatInfo.getTargetNickName());
                                        }
                                    });
                                }
                            } else if (position == 2) {
                                // 隐身 / 取消隐身
                                if (chatInfo.getInvisible() == 0) {
                                    final CommonDialog commonDialog = new CommonDialog(getContext(), "隐身",
                                            "确认对该用户隐身，隐身后该用户将无法看到您在线");
                                    commonDialog.setOnClickOk(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Tracker.onClick(v);
                                            // userInvisible takes 1 here to hide from the target
                                            // and 0 at 177 to undo it. The local invisible flag
                                            // mirrors whichever value the server accepted.
                                            Call call = SnsRepository.getInstance().getUserListService().userInvisible(chatInfo.getTargetUid(), 1);
                                            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean aBoolean) {
                                                    chatInfo.setInvisible(1);
                                                    ToastUtils.showShort("您已对该用户隐身" + chatInfo.getTargetNickName());
                                                    commonDialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    commonDialog.isShowCancel();
                                    commonDialog.show();
                                } else {
                                    Call call = SnsRepository.getInstance().getUserListService().userInvisible(chatInfo.getTargetUid(), 0);
                                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            chatInfo.setInvisible(0);
                                            ToastUtils.showShort("您取消对该该用户隐身" + chatInfo.getTargetNickName());
                                        }
                                    });
                                }
                            }
                            // The sheet closes after any item is tapped. A confirmation dialog
                            // opened above is separate from the sheet, so it stays on screen.
                            sheet.dismiss();
                        }
                    }).build().show();
        }
    };
    /**
     * Kept as a field so the listener created inside the gallery button handler can dismiss the
     * dialog that owns it.
     */
    private SelectPhotoDialog dialog;

    /**
     * This conversation's chat response. It stays null until the response arrives, and the menu
     * checks for that.
     */
    public ChatInfo chatInfo;

    /**
     * The video-call guide banner shown on the third counted send. Its head image and marquee are
     * filled by showCallGuide.
     */
    private LinearLayout llOperationGuide;
    private ImageView ivOperationGuideHead;
    private MarqueeView mvMarquee;
    private MarqueeView mvGiftMarquee;

    /**
     * The target's head image URL, copied from the chat response and later loaded into the video
     * guide by showCallGuide.
     */
    private String targerHead;
    /**
     * Counts sends made while goVideo is 1. It is never reset, so each guide appears at most once
     * for each fragment instance.
     */
    private int intChatCount = 0;
    /**
     * The gift guide banner shown on the fifth counted send, filled by showGiftGuide.
     */
    private LinearLayout llGiftGuide;
    private ImageView ivGiftGuideHead;
    /**
     * Copied from the chat response. It stays 0 until that response arrives, and while it is 0 no
     * sends are counted.
     */
    private int goVideo;
    private Button audioBtn;
    private List<Gift> giftList;
    /**
     * The gift picked by showGiftGuide from the gift list. The gift guide's click handler sends
     * this gift.
     */
    private Gift gift;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the whole fragment, from this point until the matching unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Declared final so the asynchronous profile callback can set the title once the simple
        // user info is delivered.
        final TextView tvFriendName = view.findViewById(R.id.tv_friend_name);
        SnsRepository.getInstance().getUserInfoSimple(mTargetId, new UserInfoSimpleCallback() {
            @Override
            public void onGotUserInfoSimple(UserInfoSimple userInfoSimple) {
                tvFriendName.setText(userInfoSimple.getNickName());
            }
        });
        Button leftButton = view.findViewById(R.id.leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The back button finishes the hosting activity instead of popping just this
                // fragment.
                getActivity().finish();
            }
        });
        ImageView rightImage = view.findViewById(R.id.rightImage);
        rightImage.setOnClickListener(rightClickListener);
        // Captured by the chat response callback below, which fills it with the target's city.
        final TextView tvAddress = view.findViewById(R.id.tv_address);

        ImageView imageGift = view.findViewById(R.id.imageGift);
        imageGift.setOnClickListener(giftClickListener);
        //音频
        ImageView imageAudioCall = view.findViewById(R.id.imageAudioCall);
        imageAudioCall.setOnClickListener(imageAudioCallClickListener);
        //视频
        ImageView imageVideoCall = view.findViewById(R.id.imageVideoCall);
        imageVideoCall.setOnClickListener(imageVideoCallClickListener);
        //相册
        ImageView imageGallay = view.findViewById(R.id.imageGallay);
        imageGallay.setOnClickListener(imageGallayBtnClickListener);

        llOperationGuide = view.findViewById(R.id.ll_operation_guide);
        ivOperationGuideHead = view.findViewById(R.id.iv_operation_guide_head);
        mvMarquee = view.findViewById(R.id.mv_marquee);

        llGiftGuide = view.findViewById(R.id.ll_gift_guide);
        ivGiftGuideHead = view.findViewById(R.id.iv_gift_guide_head);
        mvGiftMarquee = view.findViewById(R.id.mv_gift_marquee);





        // The banner starts hidden. It is shown later only by the chat response (canChat 0 or a
        // lock) or by balance and recharge events.
        hiddenRechargeInfo();
        // The "system" and "online_notice" targets get no input extension. The same check runs
        // again at 429 after the response, because showExtend may have made the extension visible.
        if (mTargetId.equals("system") || mTargetId.equals("online_notice")) {
            if (mRongExtension != null) {
                mRongExtension.setVisibility(View.GONE);
            }
            hiddenRechargeInfo();
        }


        // The conversation type's name is sent with the target id, so the backend can answer for
        // private and other conversation types.
        final Conversation.ConversationType type = getConversationType();
        Call call = SnsRepository.getInstance().getIMService().chat(mTargetId, type.getName());

        // Everything below runs only when the request succeeds. If it fails, chatInfo stays null,
        // goVideo stays 0 and the banner stays hidden, so the menu toasts and sends are never
        // counted.
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<ChatInfo>() {
            @Override
            public void onSuccess(ChatInfo chatInfo) {
                // The parameter shadows the field, so the field must be named through the instance.
                SnsConversationFragment.this.chatInfo = chatInfo;
                // Stored for showCallGuide. showCallGuide can only run when goVideo is 1, and
                // goVideo is set in this same callback, so the URL has been assigned by the time
                // the guide needs it.
                targerHead = chatInfo.getTargetHeadImgUrl();
                goVideo = chatInfo.getGoVideo();
                // The IM user cache and the local database are refreshed only when both nickname
                // and head URL are non-empty. Both get the head URL with Constants.URL_IM_HEADER
                // appended, so they store the same string.
                if (!TextUtils.isEmpty(chatInfo.getTargetNickName()) && !TextUtils.isEmpty(chatInfo.getTargetHeadImgUrl())) {
                    Uri uri = Uri.parse(chatInfo.getTargetHeadImgUrl() + Constants.URL_IM_HEADER);
                    UserInfo userInfo = new UserInfo(mTargetId, chatInfo.getTargetNickName(), uri);
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                    SnsRepository.getInstance().dbUpdateUserinfo(mTargetId, chatInfo.getTargetNickName(),
                            chatInfo.getTargetHeadImgUrl() + Constants.URL_IM_HEADER);
                }
                // A canChat value of 0 shows the banner with the server's noChatTip. Any other
                // value hides the banner.
                if (chatInfo.getCanChat() == 0) {
                    showRechargeInfo(chatInfo.getNoChatTip());
                } else {
                    hiddenRechargeInfo();
                }
                // 仅支持语音
                if (chatInfo.getOnlyVoice() == 1) {
                    LinearLayout btnBar = view.findViewById(R.id.btn_bar);
                    // Each lookup is null-checked, so a layout that lacks one of these views
                    // simply skips that step.
                    if (btnBar != null) {
                        btnBar.setVisibility(View.GONE);
                    }
                    ImageView rcVoiceToggle = view.findViewById(R.id.rc_voice_toggle);
                    if (rcVoiceToggle != null) {
                        rcVoiceToggle.setVisibility(View.GONE);
                    }
                    Button rcAudioInputToggle = view.findViewById(R.id.rc_audio_input_toggle);
                    if (rcAudioInputToggle != null) {
                        rcAudioInputToggle.setVisibility(View.VISIBLE);
                    }
                    EditText rcEditText = view.findViewById(R.id.rc_edit_text);
                    if (rcEditText != null) {
                        rcEditText.setVisibility(View.GONE);
                    }

                    TextView tvTipBottom = view.findViewById(R.id.tv_TipBottom);
                    if (tvTipBottom != null) {
                        tvTipBottom.setVisibility(View.VISIBLE);
                        tvTipBottom.setText("打招呼第一条消息只能使用语音哦");
                    }


                }
                // The top tip and the header menu icon are shown and hidden together by
                // showChatTopTip and hiddenChatTopTip.
                if (chatInfo.getShowChatTopTip() == 1) {
                    showChatTopTip(chatInfo.getChatTopTip(), chatInfo.getChatTopTipUrl());
                } else {
                    hiddenChatTopTip();
                }
                // The log line prints targetUid, but tapping the card opens UserInfoActivity with
                // mTargetId.
                if (chatInfo.getShowNameCard() == 1) {
                    ll_card.setVisibility(View.VISIBLE);
                    Log.i(TAG, "跳转id：" + chatInfo.getTargetUid());
                    ll_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Tracker.onClick(view);
                            Intent intent = new Intent();
                            intent.putExtra("userId", mTargetId);
                            intent.setClass(getContext(), UserInfoActivity.class);
                            startActivity(intent);
                        }
                    });

                    if (chatInfo.getTargetHeadImgUrl() != null){

                        GlideUtils.loadRounded(SnsApplication.getContext(),chatInfo.getTargetHeadImgUrl(),iv_head);
                    }

                    // The age is appended with no check, so a missing age still shows as a number.
                    // The city, nickname and signature fields are only overwritten when the
                    // response carries a value.
                    tvAge.setText(chatInfo.getTargetAge() + "岁");
                    if (chatInfo.getTargetNickName() != null) {
                        tvName.setText(chatInfo.getTargetNickName());
                    }
                    if (!TextUtils.isEmpty(chatInfo.getTargetCity())) {
                        KLog.i(TAG, "资料卡地址" + chatInfo.getTargetCity());
                        tvAddress.setText(chatInfo.getTargetCity());
                    }

                    if (chatInfo.getTargetSignature() != null) {
                        tvDesc.setText(chatInfo.getTargetSignature());
                    }
                    // The paid-user badge is shown only when getTargetIsPayUser() is 1 and is
                    // hidden for any other value.
                    if (chatInfo.getTargetIsPayUser() == 1) {
                        iv_pay_user.setVisibility(View.VISIBLE);
                    } else {
                        iv_pay_user.setVisibility(View.GONE);
                    }


                } else {
                    ll_card.setVisibility(View.GONE);
                }
                RongExtension rongExtension = view.findViewById(R.id.rc_extension);
                if (rongExtension != null) {
                    // showExtend 1 shows the input extension; any other value hides it.
                    if (chatInfo.getShowExtend() == 1) {
                        rongExtension.setVisibility(View.VISIBLE);
                    } else {
                        rongExtension.setVisibility(View.GONE);
                    }
                }

                // A blocked target gets a dialog after isNotCancel(true) is called on it. The
                // return skips both the lock handling and the system-id check below.
                if (chatInfo.getIsBlack() == 1) {
                    if (getActivity() != null) {
                        CommitDialog commitDialog = new CommitDialog(getActivity(), "提示", "对方已被你拉进黑名单");
                        commitDialog.show();
                        commitDialog.isNotCancel(true);
                    }
                    return;
                }
                // A locked conversation shows the banner and a dialog with the server message.
                // Confirming the dialog always finishes the activity, and the method returns
                // before the system-id check.
                if (chatInfo.getIsLock() == 1) {
                    showRechargeInfo(chatInfo.getMessage());
                    if (getActivity() != null) {
                        CommitDialog commitDialog = new CommitDialog(getActivity(), "安全提示", chatInfo.getMessage());
                        commitDialog.show();
                        commitDialog.isNotCancel(true);
                        commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
                            @Override
                            public void onClick() {
                                // chatInfo here is the callback parameter captured by the inner
                                // class. When getIsLockLong() is 1 the conversation is removed
                                // first. finish runs in both onSuccess and onError, so the screen
                                // closes whether or not the removal succeeds.
                                if (chatInfo.getIsLockLong() == 1) {
                                    RongIM.getInstance().removeConversation(getConversationType(), mTargetId, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            getActivity().finish();
                                        }
                                    });
                                } else {
                                    getActivity().finish();
                                }

                            }
                        });
                    }

                    return;
                }
                // Reached only when neither the block nor the lock branch returned. It hides the
                // extension again in case showExtend above made it visible for one of these two
                // ids.
                if (mTargetId.equals("system") || mTargetId.equals("online_notice")) {
                    if (rongExtension != null) {
                        rongExtension.setVisibility(View.GONE);
                    }
                    hiddenRechargeInfo();
                }
            }
        });
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        // Passes through onVoiceInputToggleTouch2, which only calls the superclass version, so
        // touch handling behaves exactly as the superclass does.
        onVoiceInputToggleTouch2(v, event);
    }

    private void onVoiceInputToggleTouch2(View v, MotionEvent event) {
        super.onVoiceInputToggleTouch(v, event);

    }


    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
        super.onEmoticonToggleClick(v, extensionBoard);
        // After the superclass handles the emoticon toggle, a tap on the voice toggle is simulated
        // whenever the audio input button is not GONE.
        final Button rcAudioInputToggle = getActivity().findViewById(R.id.rc_audio_input_toggle);
        final ImageView if_voice = getActivity().findViewById(R.id.rc_voice_toggle);
        if (rcAudioInputToggle != null && rcAudioInputToggle.getVisibility() != View.GONE) {
            if_voice.performClick();
        }
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // Counting runs only when the chat response set goVideo to 1, and it happens before the
        // superclass sends, whether or not the send succeeds. For example, the 3rd send shows the
        // video guide and the 5th hides it and shows the gift guide. Sends after the 5th change
        // nothing.
        if (goVideo == 1) {

            intChatCount++;

            if (intChatCount == 3) {
                showCallGuide();
                // The animation is posted to the view's handler, so it starts after the
                // setVisibility call below has run.
                enterGuideAnmition(llOperationGuide);
                llOperationGuide.setVisibility(View.VISIBLE);
            }
            if (intChatCount == 5) {
                llOperationGuide.setVisibility(View.GONE);
                showGiftGuide();
                enterGuideAnmition(llGiftGuide);

            }
        }

        super.onSendToggleClick(v, text);
    }

    /**
     * Opens the recharge screen. showRechargeInfo attaches it to the banner only when getUserSex()
     * returns 1.
     */
    View.OnClickListener tipBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            Intent intent = new Intent(getActivity(), RechargeNewActivity.class);
            startActivity(intent);
        }
    };

    private void enterGuideAnmition(View view) {
        // Posting defers the work until the view has been laid out, so getWidth() returns its
        // measured width. For example, a 600 px wide banner starts at translationX 600, fully off
        // to the right, and slides to 0 over 500 ms.
        view.getHandler().post(new Runnable() {
            @Override
            public void run() {
                float tX = view.getWidth();
                ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationX", tX, 0);
                //动画持续时间
                mAnimator.setDuration(500);
                //启动动画
                mAnimator.start();
            }
        });


    }

    View.OnClickListener imageAudioCallClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            // An empty target id stops the audio call with a toast instead of calling
            // startSingleCall.
            if (TextUtils.isEmpty(mTargetId)) {
                ToastUtils.showShort("未知用户id");
                return;
            }
            RongCallKit.startSingleCall(getActivity(), mTargetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, false);
        }
    };

    View.OnClickListener imageVideoCallClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            if (TextUtils.isEmpty(mTargetId)) {
                ToastUtils.showShort("未知用户id");
                return;
            }
            RongCallKit.startSingleCall(getActivity(), mTargetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, false);
        }
    };

    View.OnClickListener imageGallayBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            // The listener given to the dialog dismisses the dialog through the field and then
            // opens the gallery picker.
            dialog = new SelectPhotoDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    dialog.dismiss();

                    // The picker allows up to 3 images from the gallery, with compression turned
                    // on, and loads them through the Glide engine.
                    PictureSelector.create(getActivity())
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(3)
                            .isCompress(true)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // An empty result sends nothing. Otherwise each image goes out
                                    // as its own image message, in the order it was selected.
                                    if (result.size() > 0) {
                                        for (int i = 0; i < result.size(); i++) {
                                            KLog.i(TAG, "图片路径：" + result.get(i).getPath());
                                            KLog.i(TAG, "图片路径：" + result.get(i).getAndroidQToPath());
                                            KLog.i(TAG, "图片路径：" + result.get(i).getCompressPath());
                                            // On Android 10 and later, the AndroidQToPath copy is
                                            // used when it is non-empty, with getPath as the
                                            // fallback. Older versions always use getPath. The
                                            // same file URI is passed as both URI arguments.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                Uri mUri = null;
                                                if (TextUtils.isEmpty(result.get(i).getAndroidQToPath())) {
                                                    mUri = Uri.parse("file://" + result.get(i).getPath());
                                                } else {
                                                    mUri = Uri.parse("file://" + result.get(i).getAndroidQToPath());
                                                }
                                                ImageMessage imageMessage = ImageMessage.obtain(mUri, mUri, true);
                                                // The message is always sent as a PRIVATE
                                                // conversation to mTargetId, whatever
                                                // getConversationType() returns.
                                                RongIM.getInstance().sendImageMessage(Conversation.ConversationType.PRIVATE, mTargetId, imageMessage, null, null, null);
                                            } else {
                                                Uri mUri = Uri.parse("file://" + result.get(i).getPath());
                                                ImageMessage imageMessage = ImageMessage.obtain(mUri, mUri, true);
                                                RongIM.getInstance().sendImageMessage(Conversation.ConversationType.PRIVATE, mTargetId, imageMessage, null, null, null);
                                            }
                                        }

                                    }

                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
            });
            dialog.show();
        }
    };

    View.OnClickListener giftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            // The conversation type and target id are handed to ShowGiftDialog, which does the
            // gift selection and sending itself.
            final Conversation.ConversationType type = getConversationType();
            if (TextUtils.isEmpty(mTargetId)) {
                ToastUtils.showShort("未知用户id");
                return;
            }
            final ShowGiftDialog giftDialog = new ShowGiftDialog(getActivity(), mTargetId, type);
            giftDialog.show();
        }
    };

    /**
     * The click is logged and the banner is shown before the gift list arrives. Only a gift whose
     * name equals the fixed string is used. If none matches, no image, marquee, click handler or 5
     * s hide is set up.
     */
    private void showGiftGuide() {
        AppLogUtils.showGiftGuide(getTargetId());
        SnsRepository.getInstance().postClickLog("showGiftGuide", getTargetId());
        llGiftGuide.setVisibility(View.VISIBLE);
        Call netData = SnsRepository.getInstance().getSystemService().giftList();
        SnsRepository.getInstance().execute(netData, new HttpCallBack<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> gifts) {
                // The loop does not break. If several gifts match, the last one ends up in the
                // gift field, and each match schedules its own hide.
                for (Gift gi : gifts) {
                    if (gi.getName().equals("玫瑰花")) {
                        gift = gi;

                        GlideUtils.load(getContext(),gi.getImgUrl(),ivGiftGuideHead);

                        List<String> mList = new ArrayList<>();
                        mList.add("送朵玫瑰花可好");
                        mList.add("送朵玫瑰花可好");
                        SimpleTextAdapter mAdapter = new SimpleTextAdapter(getContext(), mList);
                        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View itemView) {
                                Log.i(TAG, "onItemClick: position = " + position);
                                // Tapping a marquee line toggles its flipping between stopped and
                                // running.
                                if (mvGiftMarquee.isStart()) {
                                    mvGiftMarquee.stopFilp();
                                } else {
                                    mvGiftMarquee.startFlip();
                                }
                            }
                        });

                        mvGiftMarquee.setAdapter(mAdapter);

                        // Hides the gift guide 5000 ms after the gift list arrives. The video
                        // guide's own timer, set in showCallGuide, is 8000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llGiftGuide.setVisibility(View.GONE);
                            }
                        }, 5000);
                        llGiftGuide.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Tracker.onClick(view);
                                SnsRepository.getInstance().postClickLog("clickGiftGuide", getTargetId());
                                AppLogUtils.clickGiftGuide(getTargetId());
                                // The server is asked to give the chosen gift first. Only when
                                // that succeeds is a GiftMessage sent, with count 1 and the
                                // server's logId, so the chat message carries the server record's
                                // id.
                                Call netData2 = SnsRepository.getInstance().getIMService().giveGift(getTargetId(), gift.getId());
                                SnsRepository.getInstance().execute(netData2, new HttpCallBack<GifBean>() {
                                    @Override
                                    public void onSuccess(GifBean msg) {
                                        KLog.i(TAG, "礼物ID：" + msg.getLogId());
                                        GiftMessage giftMessage = GiftMessage.obtain(gift.getId(),
                                                gift.getName(), gift.getImgUrl(), gift.getSvgUrl(), 1, gift.getPrice(), msg.getLogId());
                                        Message sendMessage = Message.obtain(getTargetId(), Conversation.ConversationType.PRIVATE, giftMessage);
                                        String title = "[礼物]" + gift.getName();
                                        RongIM.getInstance().sendMessage(sendMessage, "收到礼物", title, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {
                                            }

                                            @Override
                                            public void onSuccess(Message message) {
                                                ToastUtils.showShort("赠送礼物成功！");
                                                // The sent message is posted again on
                                                // io.rong.eventbus, separate from the greenrobot bus
                                                // this fragment subscribes to.
                                                io.rong.eventbus.EventBus.getDefault().post(message);
                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                ToastUtils.showShort("赠送礼物失败，请重试");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        ToastUtils.showLong(message);
                                        // Every error shows the server message. Error code 7005
                                        // also opens the recharge screen.
                                        if (code == 7005) {
                                            getActivity().startActivity(new Intent(getContext(), RechargeNewActivity.class));
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showShort("获取礼物失败");
            }
        });

    }


    /**
     * Logs the guide impression, then fills the video guide with the target's rounded head image
     * and a one-line marquee. Tapping the banner starts a video call, just like the video button
     * does.
     */
    private void showCallGuide() {
        SnsRepository.getInstance().postClickLog("showVideoGuide", getTargetId());
        AppLogUtils.showVideoGuide(getTargetId());

        GlideUtils.loadRounded(getContext(),targerHead,ivOperationGuideHead);

        List<String> mList = new ArrayList<>();
        mList.add("一起来视频吧");
        SimpleTextAdapter mAdapter = new SimpleTextAdapter(getContext(), mList);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                Log.i(TAG, "onItemClick: position = " + position);
                if (mvMarquee.isStart()) {
                    mvMarquee.stopFilp();
                } else {
                    mvMarquee.startFlip();
                }
            }
        });

        mvMarquee.setAdapter(mAdapter);

        // Hides the video guide 8000 ms after it appears. It may already be hidden earlier,
        // because the fifth send hides it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llOperationGuide.setVisibility(View.GONE);
            }
        }, 8000);
        llOperationGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                if (TextUtils.isEmpty(mTargetId)) {
                    ToastUtils.showShort("未知用户id");
                    return;
                }
                SnsRepository.getInstance().postClickLog("clickVideoGuide", getTargetId());
                AppLogUtils.clickVideoGuide(getTargetId());
                RongCallKit.startSingleCall(getActivity(), mTargetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, false);
            }
        });


    }

    public void showChatTopTip(String tip, String url) {
        try {
            // getView() is null before the view exists or after it is destroyed. The resulting
            // exception is caught and logged, and the tip stays unchanged.
            TextView tv_Tip = getView().findViewById(R.id.tv_Tip);
            ImageView rightImage = getView().findViewById(R.id.rightImage);
            if (tv_Tip != null) {
                tv_Tip.setVisibility(View.VISIBLE);
                tv_Tip.setText(tip);
                // Tapping the tip opens the given URL in WebViewActivity with a fixed title.
                tv_Tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("EXTRA_URL", url);
                        intent.putExtra("EXTRA_TITLE", "平台规则");
                        startActivity(intent);
                    }
                });
                // The header menu icon becomes visible only when the tip view exists, so whether
                // the menu can be reached follows the tip.
                if (rightImage != null) {
                    rightImage.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    public void hiddenChatTopTip() {
        try {
            // Hides the tip and also the header menu icon. While the top tip is off, the report,
            // block and hide menu cannot be opened.
            TextView tv_Tip = getView().findViewById(R.id.tv_Tip);
            ImageView rightImage = getView().findViewById(R.id.rightImage);
            if (tv_Tip != null) {
                tv_Tip.setVisibility(View.GONE);
            }
            if (rightImage != null) {
                rightImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    public void showRechargeInfo(String tip) {
        try {
            final LinearLayout btnTopUps = findViewById(getView(), R.id.ll_top_ups);

            // The banner is tappable to open recharge only when getUserSex() returns 1. For any
            // other value its listener is cleared.
            if (SnsRepository.getInstance().getUserSex() == 1) {
                btnTopUps.setOnClickListener(tipBtnClickListener);
            } else {
                btnTopUps.setOnClickListener(null);
            }


            btnTopUps.setVisibility(View.VISIBLE);
            if (SnsRepository.getInstance().getUserSex() == 1) {
                btnTopUps.setOnClickListener(tipBtnClickListener);
            } else {
                btnTopUps.setOnClickListener(null);
            }

            // An empty or null tip leaves whatever text the banner already had.
            if (!TextUtils.isEmpty(tip)) {
                TextView tipTop = findViewById(getView(), R.id.tv_top_ups);
                tipTop.setText(tip);
            }

        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    public void hiddenRechargeInfo() {
        try {
            // Re-attaches the recharge listener before hiding the banner. Any exception, such as a
            // null view, is swallowed with no log.
            final LinearLayout btnTopUps = findViewById(getView(), R.id.ll_top_ups);
            btnTopUps.setOnClickListener(tipBtnClickListener);
            btnTopUps.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    public void closeKeyBoard() {
        // peekDecorView returns null when the window's decor has not been created yet, and in that
        // case nothing is done. Otherwise the soft keyboard is hidden for that window.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Priority 100 gives this subscriber the event before lower-priority main-thread subscribers.
     * Setting isProcess to 1 after launching the screen makes any later delivery of the same event
     * object return early, so the review screen opens only once.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onCallCommentEvent(final CallCommentEvent event) {
        KLog.i(TAG, "通话评价Conversation");
        if (event.getIsProcess() == 1) {
            return;
        }
        Intent intent = new Intent(getActivity(),
                CallSettlementActivity.class);
        intent.putExtra("even", event);
        startActivity(intent);
        event.setIsProcess(1);
    }

    /**
     * A successful payment hides the recharge banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        KLog.i(TAG, "PaySuccessEvent=" + event);
        hiddenRechargeInfo();
    }

    /**
     * Shows the banner with a fixed low-balance tip and a dialog whose commit button opens the
     * recharge screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RechargeMessageEvent event) {
        showRechargeInfo("钻石不足，请充值");
        final CommitDialog commitDialog = new CommitDialog(getContext(), "提示", "当前钻石不足，是否去充值");
        commitDialog.show();
        commitDialog.setCommitText("去充值");
        commitDialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setClass(getActivity(), RechargeNewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Users for whom getUserSex() returns 2 are ignored. For everyone else, a balance of 0 or less
     * shows the banner and closes the keyboard, for example 0 diamonds shows it and 5 hides it.
     */
    public void onEventMainThread(BalanceNoticeEvent event) {
        KLog.i(TAG, "BalanceNoticeEvent=" + event);
        if (SnsRepository.getInstance().getUserSex() == 2) {
            return;
        }
        if (event.getDiamonds() <= 0) {
            showRechargeInfo("钻石不足，请充值");
            closeKeyBoard();
        } else {
            hiddenRechargeInfo();
        }
    }

    /**
     * Works like the balance handler, but the server's tip text decides the case: a non-null tip
     * shows the banner with that text, and null hides it.
     */
    public void onEventMainThread(Balance2NoticeEvent event) {
        KLog.i(TAG, "Balance2NoticeEvent=" + event);
        if (SnsRepository.getInstance().getUserSex() == 2) {
            return;
        }
        if (event.getTips() != null) {
            showRechargeInfo(event.getTips());
            closeKeyBoard();
        } else {
            hiddenRechargeInfo();
        }
    }

    /**
     * A card click always opens the current target's profile from mTargetId, not from any data in
     * the event. The three service ids open nothing.
     */
    public void onEventMainThread(CardOnclickEvent event) {

        KLog.i(TAG, "跳转ID：" + mTargetId);
        if (TextUtils.isEmpty(mTargetId)) {
            return;
        }
        if (mTargetId.equals("online_notice") || mTargetId.equals("system") || mTargetId.equals("kefu")) {
        } else {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userId", mTargetId);
            startActivity(intent);
        }
    }

    /**
     * Undoes the voice-only layout when the first message to this target is reported. The GONE
     * check makes it a one-time switch, and events for other targets are ignored.
     */
    public void onEventMainThread(FirstMesgEvent event) {
        ImageView rcVoiceToggle = getView().findViewById(R.id.rc_voice_toggle);
        KLog.i(LogTag.COMMON, " === FirstMesgEvent 111===" + " >" + event.fromUserId + "," + event.toUserId + ",targetId=" + mTargetId);
        if (rcVoiceToggle == null) {
            return;
        }
        KLog.i(LogTag.COMMON, " === FirstMesgEvent === >");
        if (!event.toUserId.equals(mTargetId)) {
            return;
        }
        if (rcVoiceToggle.getVisibility() == View.GONE) {
            rcVoiceToggle.setVisibility(View.VISIBLE);
            // Shows the voice toggle again and simulates a tap on it before the button bar and
            // text field are restored.
            rcVoiceToggle.callOnClick();
            LinearLayout btnBar = getView().findViewById(R.id.btn_bar);

            btnBar.setVisibility(View.VISIBLE);
            EditText rcEditText = getView().findViewById(R.id.rc_edit_text);
            rcEditText.setVisibility(View.VISIBLE);

            TextView tvTipBottom = getView().findViewById(R.id.tv_TipBottom);
            if (tvTipBottom != null) {
                tvTipBottom.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A non-static inner adapter for the guide marquees. It binds each string to tv_title in the
     * item_chat_marquee layout.
     */
    public class SimpleTextAdapter extends CommonAdapter<String> {

        public SimpleTextAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_chat_marquee, datas);
        }

        @Override
        protected void convert(ViewHolder holder, String s, int position) {
            ((TextView) holder.getView(R.id.tv_title)).setText(s);
        }
    }
}
