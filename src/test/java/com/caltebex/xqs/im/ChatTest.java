/*
 * Covers the private chat screen reached through RongIM.startConversation, backed by the fake
 * server for accounts and diamonds and by the Rong client for stored messages. signIn fills the
 * repository, opens the local database and connects the IM client, and open then builds
 * ConversationActivity from the recorded intent. Every screen built is kept in screens and torn
 * down after each test. stored and diamonds read messages and balances straight from the clients,
 * so assertions check real effects, not only the UI. The tests cover sending text and pictures,
 * settings that shape the screen, cancelled accounts, gifts, the report and block menu, and paid
 * calls with their rating.
 */
package com.caltebex.xqs.im;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.im.message.GiftMessage;
import com.caltebex.xqs.ui.recharge.RechargeNewActivity;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.xqs.ui.im.CallSettlementActivity;
import com.caltebex.xqs.ui.im.ConversationActivity;
import com.caltebex.xqs.ui.me.ReportUserActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.RongCallClient;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The private chat screen opened by RongIM.startConversation. */
public class ChatTest extends AppTestBase {

    /**
     * The session values are set before initDataBase and connect, and the Rong token is built from
     * the user id, so signing in again switches the local message store and IM identity to that
     * user.
     */
    private void signIn(String mobile, String userId, int id, int sex) {
        SnsRepository repo = SnsRepository.getInstance();
        repo.setUserToken(server.login(mobile));
        repo.setUserId(userId);
        repo.setId(id);
        repo.setUserSex(sex);
        repo.initDataBase(app);
        RongIMClient.getInstance().connect("rong-" + userId + "-t", 0, null);
    }

    /**
     * Every built conversation or call screen, closed after each test so lifecycles and listeners
     * do not leak into the next test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    /**
     * Under Robolectric, startConversation only records an intent, so the activity is built from
     * it and registered for teardown.
     */
    private ConversationActivity open(String targetId) {
        RongIM.getInstance().startConversation(app, Conversation.ConversationType.PRIVATE, targetId, null);
        Intent intent = nextStartedActivity();
        ActivityController<ConversationActivity> screen = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * The callback may fire later, so results are collected into a list and the helper waits for
     * the first delivery. Up to 100 messages are read, and in these tests index 0 is the earliest
     * sent.
     */
    private List<Message> stored(String targetId) {
        final List<List<Message>> out = new ArrayList<>();
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 100, new RongIMClient.ResultCallback<List<Message>>() {
            public void onSuccess(List<Message> messages) { out.add(messages); }

            public void onError(RongIMClient.ErrorCode errorCode) { }
        });
        idleUntil(() -> !out.isEmpty());
        return out.get(0);
    }

    @Test
    public void conversationShowsNicknameAndSendsTextAndPicture() throws Exception {
        signIn("13800000001", "u10001", 10001, 1);
        ConversationActivity activity = open("u10002");
        TextView title = activity.findViewById(R.id.tv_friend_name);
        idleUntil(() -> "小美".contentEquals(title.getText()) && activity.findViewById(R.id.rightImage).getVisibility() == View.VISIBLE);

        // Five texts are sent in a row. The operation guide must be visible after the third and
        // hidden once all five are in.
        for (int i = 1; i <= 5; i++) {
            ((EditText) activity.findViewById(R.id.rc_edit_text)).setText("你好" + i);
            activity.findViewById(R.id.rc_send_toggle).performClick();
            if (i == 3) assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_operation_guide).getVisibility());
        }
        RecyclerView list = activity.findViewById(R.id.rc_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("你好1", ((TextMessage) stored("u10002").get(0).getContent()).getContent());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_operation_guide).getVisibility());
        View giftGuide = activity.findViewById(R.id.ll_gift_guide);
        // The gift guide's click listener is attached asynchronously. Clicking it sends a sixth
        // message, which shows up in the store.
        idleUntil(giftGuide::hasOnClickListeners);
        giftGuide.performClick();
        idleUntil(() -> stored("u10002").size() == 6);

        // This makes Robolectric check each started activity against the manifest, so the picker
        // intent must resolve.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.imageGallay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", nextStartedActivity().getComponent().getClassName());
        File picture = new File(app.getCacheDir(), "pick.png");
        // An empty file is enough, because only its path is handed to the picker result.
        new FileOutputStream(picture).close();
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        // The picker's result is delivered through its static listener, just as the library would
        // call it, and it turns into the seventh stored message as an image.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        idleUntil(() -> stored("u10002").size() == 7);
        assertTrue(stored("u10002").get(6).getContent() instanceof ImageMessage);
        idleUntil(() -> list.getAdapter().getItemCount() == 7);
    }

    /** The server's chat settings shape the screen; a chat with a cancelled account is locked and removed. */
    @Test
    public void chatSettingsShapeTheScreenAndACancelledAccountLocksIt() throws Exception {
        // The greet-by-voice-only option hides text input and shows a tip. The other two options
        // hide the name card and the extension panel.
        server.setSysOption("greetByVoiceOnly", "true");
        server.setSysOption("showNameCard", "false");
        server.setSysOption("showExtend", "false");
        signIn("13800000001", "u10001", 10001, 1);
        ConversationActivity voiceOnly = open("u10002");
        TextView tip = voiceOnly.findViewById(R.id.tv_TipBottom);
        idleUntil(() -> "打招呼第一条消息只能使用语音哦".contentEquals(tip.getText()));
        assertEquals(View.GONE, voiceOnly.findViewById(R.id.rc_edit_text).getVisibility());
        assertEquals(View.GONE, voiceOnly.findViewById(R.id.ll_card).getVisibility());
        assertEquals(View.GONE, voiceOnly.findViewById(R.id.rc_extension).getVisibility());

        // User 10005 deletes its own account from its own session. The test then signs back in as
        // user 10001.
        SnsRepository.getInstance().setUserToken(server.login("13800000005"));
        SnsRepository.getInstance().getLoginService().deleteUser().execute();
        signIn("13800000001", "u10001", 10001, 1);
        Message hello = Message.obtain("u10005", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗"));
        hello.setSenderUserId("u10005");
        // Injecting a received message creates the conversation locally, so the locked screen has
        // history to remove.
        RongIMClient.getInstance().injectReceivedMessage(hello);
        ConversationActivity locked = open("u10005");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommitDialog
                && "对方已注销账号，无法继续聊天".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        // Confirming the dialog closes the screen and deletes that conversation's stored messages.
        idleUntil(locked::isFinishing);
        assertTrue(stored("u10005").isEmpty());
    }

    /**
     * Adds both diamond balances, because costs are checked against the total and may be drawn
     * from either field.
     */
    private int diamonds() throws Exception {
        UserBalance b = SnsRepository.getInstance().getUserService().balance().execute().body().getData();
        return b.getDiamonds() + b.getDiamonds2();
    }

    /**
     * Opens the gift panel, picks the gift at position and sends it. The dialog is returned so
     * callers can read counts shown in it.
     */
    private Dialog sendGift(ConversationActivity activity, int position) {
        activity.findViewById(R.id.imageGift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView gifts = dialog.findViewById(R.id.rv_gift_list);
        idleUntil(() -> gifts.findViewHolderForAdapterPosition(position) != null);
        gifts.findViewHolderForAdapterPosition(position).itemView.performClick();
        dialog.findViewById(R.id.btn_send_not_mike).performClick();
        return dialog;
    }

    @Test
    public void giftMovesDiamondsAndAppearsInChat() throws Exception {
        signIn("13800000001", "u10001", 10001, 1);
        ConversationActivity activity = open("u10002");
        int before = diamonds();
        TextView count = sendGift(activity, 1).findViewById(R.id.tv_package_diamond_count);
        idleUntil(() -> "赠送礼物成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The gift at position 1 costs 10 diamonds, and the package count then shows 490.
        assertEquals(before - 10, diamonds());
        assertEquals("490", count.getText().toString());
        GiftMessage gift = (GiftMessage) stored("u10002").get(0).getContent();
        assertTrue(gift.getContent().contains("棒棒糖"));
        RecyclerView list = activity.findViewById(R.id.rc_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);

        // After logout the IM send fails but the gift is still charged, so the total falls by 20
        // across both sends and a different toast appears.
        RongIMClient.getInstance().logout();
        sendGift(activity, 1);
        idleUntil(() -> "礼物已赠送，消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 20, diamonds());
    }

    @Test
    public void giftWithTooFewDiamondsOpensRecharge() throws Exception {
        signIn("13800000004", "u10004", 10004, 1);
        ConversationActivity activity = open("u10002");
        TextView banner = activity.findViewById(R.id.tv_top_ups);
        // This account's balance of 1 diamond triggers the top-up banner as soon as the chat
        // opens.
        idleUntil(() -> "钻石不足，充值后即可继续聊天".contentEquals(banner.getText()));
        activity.findViewById(R.id.ll_top_ups).performClick();
        assertEquals(RechargeNewActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Gifting with too few diamonds opens recharge and shows a toast, but charges nothing and
        // stores no message.
        sendGift(activity, 0);
        assertEquals(RechargeNewActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("钻石余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals(1, diamonds());
        assertTrue(stored("u10002").isEmpty());
    }

    /**
     * Searches the view tree depth-first for a TextView whose text matches exactly, then clicks
     * its nearest clickable ancestor. It returns false when nothing matches, so a polling caller
     * can retry until the sheet is laid out.
     */
    private boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.isClickable()) v = (View) v.getParent();
            return v.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * The top-right button opens a sheet dialog, and the item is found by its label in the
     * dialog's window.
     */
    private void menu(ConversationActivity activity, String item) {
        activity.findViewById(R.id.rightImage).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idleUntil(() -> clickText(sheet, item));
    }

    @Test
    public void menuReportsAndBlocks() {
        signIn("13800000001", "u10001", 10001, 1);
        ConversationActivity activity = open("u10002");
        idleUntil(() -> activity.findViewById(R.id.rightImage).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ll_card).performClick();
        // The name card opens the profile of the chat partner, whose id is passed as the userId
        // extra.
        assertEquals("u10002", nextStartedActivity().getStringExtra("userId"));
        menu(activity, "举报");
        Intent report = nextStartedActivity();
        assertEquals("u10002", report.getStringExtra("userId"));
        ReportUserActivity reportUser = Robolectric.buildActivity(ReportUserActivity.class, report).setup().get();
        RadioGroup types = reportUser.findViewById(R.id.rg_type);
        // Reads the private uid field reflectively to wait until the report screen has resolved
        // the reported user, since submitting earlier would lack it.
        idleUntil(() -> types.getChildCount() > 0 && ReflectionHelpers.<Integer>getField(reportUser, "uid") != 0);
        ((RadioButton) types.getChildAt(0)).setChecked(true);
        reportUser.findViewById(R.id.btn_submit).performClick();
        idleUntil(reportUser::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());

        menu(activity, "拉黑");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idleUntil(() -> "您已拉黑小美".equals(ShadowToast.getTextOfLatestToast()));
        // Opening a chat with a blocked user shows the CommitDialog instead of the normal screen.
        open("u10002");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommitDialog);
        // The menu on the first screen now offers to unblock, since that user is blocked.
        menu(activity, "取消拉黑");
        idleUntil(() -> "您已取消拉黑小美".equals(ShadowToast.getTextOfLatestToast()));

        ConversationActivity other = open("u10003");
        idleUntil(() -> other.findViewById(R.id.rightImage).getVisibility() == View.VISIBLE);
        // The menu is opened on the first screen again, so the block targets that screen's user
        // even though another chat is open.
        menu(activity, "拉黑");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idleUntil(() -> "您已拉黑小美".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callButtonsCheckDiamondsThenSettle() throws Exception {
        signIn("13800000004", "u10004", 10004, 1);
        ConversationActivity poor = open("u10002");
        // Without enough diamonds, the audio call shows a toast and starts no call screen.
        poor.findViewById(R.id.imageAudioCall).performClick();
        idleUntil(() -> "钻石不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        signIn("13800000001", "u10001", 10001, 1);
        ConversationActivity activity = open("u10002");
        int before = diamonds();
        activity.findViewById(R.id.imageVideoCall).performClick();
        Intent call = nextStartedActivity();
        assertEquals(RongCallKit.ACTION_SINGLE_VIDEO, call.getAction());
        assertEquals("u10002", call.getStringExtra(RongCallKit.EXTRA_TARGET_ID));
        // The call screen is built and registered so that remoteAccept and remoteHangUp run
        // against a live call. Hanging up leads to the settlement screen after 60 diamonds are
        // charged.
        screens.add(Robolectric.buildActivity(SingleCallActivity.class, call).setup());
        RongCallClient.getInstance().remoteAccept();
        RongCallClient.getInstance().remoteHangUp();
        Intent settlement = nextStartedActivity();
        assertEquals(CallSettlementActivity.class.getName(), settlement.getComponent().getClassName());
        assertEquals(before - 60, diamonds());

        CallSettlementActivity rating = Robolectric.buildActivity(CallSettlementActivity.class, settlement).setup().get();
        assertEquals("小美", ((TextView) rating.findViewById(R.id.tv_nick_name)).getText().toString());
        ((RatingBar) rating.findViewById(R.id.rb_star)).setRating(5);
        assertEquals(2, ((ViewGroup) rating.findViewById(R.id.ll_tags)).getChildCount());
        rating.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
