/*
 * Robolectric tests for the random matching screen, run against a test server that reports the
 * waiting room a signed-in user publishes. The tests check when that room is withdrawn: after
 * another account accepts it, after cancel or back, or when diamonds run short. They also check
 * that a join-room event on the EventBus turns the screen into a RongCallKit video call. Other
 * tests accept a room through the invitation dialog, and check that beauty settings reach the
 * FURenderer of the next video call. All helpers share the SnsRepository singleton, so setting
 * another token mid-test acts as another user.
 */
package com.caltebex.xqs.ui.SnsCallKit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.common.ResultCallback;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.event.RechargeCallInEvent;
import com.caltebex.xqs.event.SuiVideoInviEvent;
import com.caltebex.xqs.event.SuiVideoJoinRoomEvent;
import com.caltebex.xqs.im.IMManager;
import com.caltebex.xqs.ui.View.dialog.SuiVideoDialog;
import com.caltebex.xqs.ui.me.faceunit.activity.FUBeautyActivity;
import com.faceunity.nama.FURenderer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.RongCallClient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Random video and voice matching, and the beauty filter on call video. */
public class RandomVideoTest extends AppTestBase {

    /**
     * Sets token, user id and sex on the shared repository and connects the IM client with a token
     * built from the id, e.g. "rong-u10001-t"; call it before building any screen.
     */
    private void signIn(String mobile, String userId, int sex) {
        SnsRepository.getInstance().setUserToken(server.login(mobile));
        SnsRepository.getInstance().setUserId(userId);
        SnsRepository.getInstance().setUserSex(sex);
        io.rong.imlib.RongIMClient.getInstance().connect("rong-" + userId + "-t", 0, null);
    }

    /** Waits for the cancel answer that ends the screen's publish loop. */
    private void publishingStopped(SuiVideoActivity screen) {
        // Reads the private field by reflection on each idle pass; the wait ends once it turns
        // true.
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(screen, "isAcceptAnInvitation"));
    }

    /**
     * Returns the next started activity's intent after the post, so a subscriber must react to the
     * event by starting one.
     */
    private Intent joined(String targetUserId) {
        SuiVideoJoinRoomEvent event = new SuiVideoJoinRoomEvent();
        event.setTargetUserId(targetUserId);
        EventBus.getDefault().post(event);
        return nextStartedActivity();
    }

    @Test
    public void callerPublishesUntilAcceptedThenCalls() throws Exception {
        signIn("13800000001", "u10001", 1);
        ActivityController<SuiVideoActivity> caller = Robolectric.buildActivity(SuiVideoActivity.class).setup();
        idleUntil(() -> server.waitingRoom() != null);
        RecyclerView avatars = caller.get().findViewById(R.id.rv_user_list);
        idleUntil(() -> avatars.getChildCount() > 0);

        // The accept request goes out with whatever token is set, so the caller's own token is
        // kept to restore after acting as the second account.
        String mine = SnsRepository.getInstance().getUserToken();
        SnsRepository.getInstance().setUserToken(server.login("13800000002"));
        assertTrue(SnsRepository.getInstance().getCallService().suiVideo_accept(server.waitingRoom()).execute().body().getData());
        SnsRepository.getInstance().setUserToken(mine);
        assertNull(server.waitingRoom());

        Intent call = joined("u10002");
        assertEquals(RongCallKit.ACTION_SINGLE_VIDEO, call.getAction());
        assertTrue(call.getBooleanExtra(RongCallKit.EXTRA_ANSWERED, false));
        assertTrue(caller.get().isFinishing());
        caller.destroy();
        // Destroying the screen must release its wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** The colours of the first avatars the matching screen shows, one per picture. */
    private Set<Integer> avatarColours() {
        ActivityController<SuiVideoActivity> caller = Robolectric.buildActivity(SuiVideoActivity.class).setup();
        RecyclerView avatars = caller.get().findViewById(R.id.rv_user_list);
        Set<Integer> colours = new HashSet<>();
        // Rebuilds the set on every pass and gives false while any shown head lacks a bitmap, so
        // it ends only once at least three heads carry bitmaps; pixel (0,0) tells the pictures
        // apart.
        idleUntil(() -> {
            colours.clear();
            for (int i = 0; i < avatars.getChildCount(); i++) {
                ImageView head = avatars.getChildAt(i).findViewById(R.id.iv_user_head);
                if (!(head.getDrawable() instanceof BitmapDrawable)) return false;
                colours.add(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0));
            }
            return avatars.getChildCount() >= 3;
        });
        // Cancelling withdraws the room, so the next screen the test opens starts from no waiting
        // room.
        caller.get().findViewById(R.id.btn_cancel_call).performClick();
        publishingStopped(caller.get());
        assertNull(server.waitingRoom());
        caller.destroy();
        return colours;
    }

    @Test
    public void avatarsShowEachOnlinePictureInTurn() throws Exception {
        signIn("13800000001", "u10001", 1);
        assertEquals(2, avatarColours().size());
        SnsRepository.getInstance().setUserToken(server.login("13800000005"));
        SnsRepository.getInstance().getLoginService().deleteUser().execute();
        // deleteUser ran under the other account's token, so u10001 signs in again before the
        // second screen.
        signIn("13800000001", "u10001", 1);
        assertEquals(1, avatarColours().size());
    }

    @Test
    public void cancelOrTooFewDiamondsStopsPublishing() {
        signIn("13800000001", "u10001", 1);
        ActivityController<SuiVideoActivity> caller = Robolectric.buildActivity(SuiVideoActivity.class).setup();
        idleUntil(() -> server.waitingRoom() != null);
        caller.get().findViewById(R.id.btn_cancel_call).performClick();
        idleUntil(() -> caller.get().isFinishing());
        assertNull(server.waitingRoom());
        caller.destroy();

        // Snapshot of timer threads before the second screen; the wait below ends once no thread
        // outside the snapshot is left, so leaving with back must stop the screen's timers.
        Set<Thread> timers = timers();
        ActivityController<SuiVideoActivity> leaving = Robolectric.buildActivity(SuiVideoActivity.class).setup();
        RecyclerView avatars = leaving.get().findViewById(R.id.rv_user_list);
        idleUntil(() -> server.waitingRoom() != null && avatars.getChildCount() > 0);
        leaving.get().onBackPressed();
        idleUntil(() -> leaving.get().isFinishing());
        assertNull(server.waitingRoom());
        leaving.destroy();
        idleUntil(() -> timers.containsAll(timers()));

        // The assertions expect u10004 to lack diamonds: the screen must finish, post exactly one
        // RechargeCallInEvent, toast and withdraw its room.
        signIn("13800000004", "u10004", 1);
        Prompt prompt = new Prompt();
        // Registered before the screen is built so an event posted during setup is counted.
        EventBus.getDefault().register(prompt);
        ActivityController<SuiVideoActivity> poor = Robolectric.buildActivity(SuiVideoActivity.class).setup();
        idleUntil(() -> poor.get().isFinishing() && prompt.shown == 1);
        publishingStopped(poor.get());
        EventBus.getDefault().unregister(prompt);
        assertEquals("钻石不足，请充值", ShadowToast.getTextOfLatestToast());
        assertNull(server.waitingRoom());
        poor.destroy();
    }

    public static class Prompt {
        int shown;

        @Subscribe
        public void onEvent(RechargeCallInEvent event) {
            shown++;
        }
    }

    @Test
    public void calleeAcceptsOfferedRooms() throws Exception {
        signIn("13800000001", "u10001", 1);
        ActivityController<RtcCallActivity> publisher = Robolectric.buildActivity(RtcCallActivity.class).setup();
        idleUntil(() -> server.waitingRoom() != null);
        String room = server.waitingRoom();
        // A second room published directly by the same user, so one stays waiting after the first
        // is taken.
        SnsRepository.getInstance().getCallService().suiVideo_publish("SUILIAO-video").execute();
        publisher.destroy();

        signIn("13800000002", "u10002", 2);
        Intent voiceRoom = new Intent(app, RtcCallActivity.class).putExtra("room_id", room);
        ActivityController<RtcCallActivity> voice = Robolectric.buildActivity(RtcCallActivity.class, voiceRoom).setup();
        // The wait expects the voice screen opened with the first room's id to take that room,
        // leaving the directly published one.
        idleUntil(() -> "SUILIAO-video".equals(server.waitingRoom()));
        voice.destroy();

        SuiVideoInviEvent invitation = new SuiVideoInviEvent();
        invitation.setRoomId("SUILIAO-video");
        invitation.setNickName("阿强");
        // The dialog needs a live activity as its context; the accept click's started intent is
        // then replayed to build the callee screen.
        new SuiVideoDialog(Robolectric.buildActivity(Activity.class).setup().get(), invitation).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept).performClick();
        Intent accept = nextStartedActivity();
        ActivityController<SuiVideoActivity> callee = Robolectric.buildActivity(SuiVideoActivity.class, accept).setup();
        idleUntil(() -> server.waitingRoom() == null);
        // The join event for u10001 must yield a call intent targeting that user.
        assertEquals("u10001", joined("u10001").getStringExtra(RongCallKit.EXTRA_TARGET_ID));
        callee.destroy();
    }

    /** A video call with u10002 that the other side answers; returns the renderer its frames went through. */
    private FURenderer videoCall(Duration length) {
        RongCallKit.startSingleCall(app, "u10002", RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, false);
        ActivityController<SingleCallActivity> call = Robolectric.buildActivity(SingleCallActivity.class, nextStartedActivity()).setup();
        // remoteAccept and remoteHangUp act as the other side; idleFor advances the main looper by
        // the given length so frames are drawn meanwhile.
        RongCallClient.getInstance().remoteAccept();
        shadowOf(getMainLooper()).idleFor(length);
        RongCallClient.getInstance().remoteHangUp();
        call.pause().stop().destroy();
        // Reads the renderer from the frame listener the client holds after the call.
        return ((SnsIVideoFrameListener) RongCallClient.getInstance().getVideoFrameListener()).mFURenderer;
    }

    private void beautySettings(int blur, boolean on) {
        // Leaving through pause, stop and destroy gives the screen its lifecycle calls; the next
        // call must see the values set here.
        ActivityController<FUBeautyActivity> settings = Robolectric.buildActivity(FUBeautyActivity.class).setup();
        ((SeekBar) settings.get().findViewById(R.id.sb_blur)).setProgress(blur);
        ((Switch) settings.get().findViewById(R.id.sw_beauty)).setChecked(on);
        settings.pause().stop().destroy();
    }

    @Test
    public void beautySettingsReachTheRendererOnTheNextCall() {
        // Signs in through IMManager instead of signIn, so user id and sex are not set here.
        SnsRepository.getInstance().setUserToken(server.login("13800000001"));
        IMManager.getInstance().connectIM("rong-u10001-t", 0, new ResultCallback<String>() {
            public void onSuccess(String userId) { }
            public void onFail(int errorCode) { }
        });
        beautySettings(45, true);
        FURenderer renderer = videoCall(Duration.ofMillis(200));
        assertEquals(0.45f, renderer.getFaceBeautyModule().getBlurLevel(), 0.001f);
        assertTrue(renderer.isSurfaceCreated() && renderer.getFrameCount() >= 3);

        beautySettings(60, false);
        renderer = videoCall(Duration.ofMillis(200));
        assertEquals(0.6f, renderer.getFaceBeautyModule().getBlurLevel(), 0.001f);
        assertEquals(0, renderer.getFrameCount());
    }
}
