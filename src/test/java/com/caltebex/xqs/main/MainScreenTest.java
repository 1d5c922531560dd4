/*
 * Robolectric tests for the main screen reached through the start page: the tab bar and
 * conversation list, the unread badge, queued dialogs and the daily sign-in, profile completion,
 * IM notifications, the auto-hello panel, and the screens opened by bus events. start() writes the
 * session into SnsRepository, builds StartPageActivity, takes the intent it launched and opens
 * that as MainActivity through open(). open() records every controller in `started`, and tearDown
 * destroys the ones still alive, stops auto-hello and clears sticky bus events, so each test
 * begins without leftovers from the one before. receive() injects IM messages, dialog() and
 * shown() read the latest dialog, and later() advances the main looper clock.
 */
package com.caltebex.xqs.main;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.AutoRecordDao;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.model.CMDUserChatUpMessageEvent;
import com.caltebex.xqs.event.*;
import com.caltebex.xqs.im.SnsAutoHelloService;
import com.caltebex.xqs.im.message.FamilyGiftMessage;
import com.caltebex.xqs.im.message.GiftMessage;
import com.caltebex.xqs.ui.MainActivity;
import com.caltebex.xqs.ui.StartPageActivity;
import com.caltebex.xqs.ui.View.dialog.*;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.xqs.ui.View.dialog.task.TaskSignDayNewDialog;
import com.caltebex.xqs.ui.im.CallSettlementActivity;
import com.caltebex.xqs.ui.im.ConversationActivity;
import com.caltebex.xqs.ui.init.CompletionActivity;
import com.caltebex.xqs.ui.init.InitCertificationActivity;
import com.caltebex.xqs.ui.me.record.MyRecordActivity;
import com.caltebex.xqs.ui.recharge.RechargeNewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.*;
import me.goldze.mvvmhabit.utils.SPUtils;
import q.rorbin.badgeview.QBadgeView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (MainActivity) from the launcher's hand-off. */
public class MainScreenTest extends AppTestBase {
    /**
     * Only open() adds to this list, so every entry is a MainActivity controller; last() depends
     * on that for its cast.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // The auto-hello service is reached through a shared instance, so stopping it here keeps
        // one test's run from carrying over into the next.
        SnsAutoHelloService.getInstance().stopAutoHello();
        // Tests may already have destroyed last(); the isDestroyed check keeps those controllers
        // from being driven through their lifecycle a second time.
        for (ActivityController<?> c : started) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        // Sticky events stay in the default bus after a test ends; removing them stops a later
        // MainActivity from receiving them on registration.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The session is written before the start page is built so its hand-off sees a logged-in user.
     * The IM token is built from the user id, e.g. "u10001" gives "rong-u10001-t", and sex 0, 1 or
     * 2 changes which screens follow.
     */
    private MainActivity start(String mobile, String userId, int id, int sex) {
        SnsRepository repo = SnsRepository.getInstance();
        repo.setUserToken(server.login(mobile));
        repo.setUserId(userId);
        repo.setId(id);
        repo.setUserSex(sex);
        repo.setRongToken("rong-" + userId + "-t");
        ActivityController<StartPageActivity> page = Robolectric.buildActivity(StartPageActivity.class).setup();
        Intent main = nextStartedActivity();
        // The start page is torn down before main opens, so only the main screen stays alive and
        // is tracked.
        page.pause().stop().destroy();
        return open(main);
    }

    private MainActivity open(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Unchecked cast, which holds because open() is the only place controllers are added; throws
     * if nothing has been opened yet.
     */
    private ActivityController<MainActivity> last() {
        return (ActivityController<MainActivity>) started.get(started.size() - 1);
    }

    /**
     * The sender is set apart from the target, so a message can appear to come from the logged-in
     * user in someone else's chat, or from a member of a group.
     */
    private void receive(String from, Conversation.ConversationType type, String target, MessageContent content) {
        Message m = Message.obtain(target, type, content);
        m.setSenderUserId(from);
        RongIMClient.getInstance().injectReceivedMessage(m);
    }

    private void receive(String from, MessageContent content) {
        // For private chats the target and the sender are the same user.
        receive(from, Conversation.ConversationType.PRIVATE, from, content);
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Throws if the latest dialog lacks the id or the view is not a TextView.
     */
    private String shown(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private void later(long ms) {
        // Runs every main-looper task that falls due within ms of simulated time; the wall clock
        // is not touched.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when no view of the type exists.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndConversationListOpensChat() {
        MainActivity ma = start("13800000001", "u10001", 10001, 1);
        BottomNavigationView nav = ma.findViewById(R.id.nav_view);
        // The message arrives before the tab is opened, so the conversation list must show it as
        // its single row.
        receive("u10002", TextMessage.obtain("你好"));
        nav.setSelectedItemId(R.id.navigation_message);
        idleUntil(() -> ma.navController.getCurrentDestination().getId() == R.id.navigation_message);
        // The nav host's child fragment manager holds the fragment of the visible tab; its view is
        // where the list is searched for.
        View tab = ma.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment().getView();
        RecyclerView list = find(tab, RecyclerView.class);
        idleUntil(() -> list.getChildCount() == 1);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // Rows are laid out with a text group at child 0 whose second child holds the last
        // message, and the unread count at child 1.
        ViewGroup texts = (ViewGroup) row.getChildAt(0);
        assertEquals("你好", ((TextView) texts.getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) row.getChildAt(1)).getText().toString());
        row.performClick();
        // Tapping the row opens the chat whose target is the sender.
        assertEquals("u10002", nextScreen(ConversationActivity.class).getStringExtra("targetId"));
        nav.setSelectedItemId(R.id.navigation_me);
        // Posting FirstFragmentEvent from the "me" tab sends navigation back home, and the bottom
        // bar's selection follows it.
        EventBus.getDefault().post(new FirstFragmentEvent());
        idleUntil(() -> ma.navController.getCurrentDestination().getId() == R.id.navigation_home);
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
    }

    @Test
    public void unreadBadgeFollowsImTotalAndHidesAtZero() {
        // Timer threads alive before the activity; at the end the test waits until every live
        // timer thread is one of these, so the activity leaves none running.
        Set<Thread> timers = timers();
        MainActivity ma = start("13800000001", "u10001", 10001, 1);
        // 1.5 s of looper time lets delayed startup work run before the badge is first read.
        later(1500);
        ViewGroup menu = (ViewGroup) ((ViewGroup) ma.findViewById(R.id.nav_view)).getChildAt(0);
        // The badge sits on the third menu item and starts hidden with no unread messages.
        QBadgeView badge = find(menu.getChildAt(2), QBadgeView.class);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        receive("u10002", TextMessage.obtain("在吗"));
        receive("u10003", TextMessage.obtain("嗨"));
        idleUntil(() -> badge.getBadgeNumber() == 2);
        // Each change of the unread total is also sent as a broadcast carrying the count.
        assertEquals(2, lastBadgeBroadcast());
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "u10002", null);
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "u10003", null);
        idleUntil(() -> badge.getBadgeNumber() == 0);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(0, lastBadgeBroadcast());
        last().pause().stop().destroy();
        idleUntil(() -> timers.containsAll(timers()));
    }

    /**
     * Reads badge_count from the newest broadcast; it returns -1 when the extra is missing, and
     * throws when no broadcast was sent.
     */
    private int lastBadgeBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getIntExtra("badge_count", -1);
    }

    @Test
    public void queuedDialogsShowOneAtATimeAndSignInOncePerDay() {
        // "0" never equals a month-plus-day string, so the sign-in is due on this start.
        SnsRepository.getInstance().setSignTime("0");
        start("13800000001", "u10001", 10001, 1);
        // The first dialog asks for overlay permission; its open button launches the system
        // settings for this package.
        Dialog overlay = dialog();
        overlay.findViewById(R.id.tv_open).performClick();
        Intent settings = nextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The sign-in dialog only appears once the overlay prompt is gone, and showing it stores
        // today's mark.
        idleUntil(() -> dialog() instanceof TaskSignDayNewDialog && dialog().isShowing());
        Calendar now = Calendar.getInstance();
        // The mark is the month joined to the day without padding; on 7 March it is "37".
        assertEquals((now.get(Calendar.MONTH) + 1) + "" + now.get(Calendar.DAY_OF_MONTH), SnsRepository.getInstance().getSignTime());
        DialogEvent event = new DialogEvent();
        event.setData("系统维护通知");
        EventBus.getDefault().post(event);
        // While the sign-in dialog is up, a new dialog event is queued rather than shown on top of
        // it.
        assertTrue(dialog() instanceof TaskSignDayNewDialog);
        dialog().cancel();
        assertTrue(dialog() instanceof Message1Dialog && dialog().isShowing());
        assertEquals("系统维护通知", shown(R.id.tv_content));
        CMDUserChatUpMessageEvent chatUp = new CMDUserChatUpMessageEvent();
        chatUp.setUserList(new ArrayList<>());
        // Six events posted one after another; each cancel below reveals the next one in posting
        // order, and the name list matches that order. An empty chat-up user list still brings up
        // its dialog.
        for (Object e : new Object[]{new Dialog2Event(), new RedDialogEvent(), new TaskRedDialogEvent(), new AppUpgradeEvent(), new InvitationCallEvent(), chatUp}) {
            EventBus.getDefault().post(e);
        }
        for (String name : new String[]{"Message2Dialog", "RedDialog", "TaskRedDialog", "AppUpgradeDialog", "InvitationCallDialog", "NewRecommendAnchorDialog"}) {
            dialog().cancel();
            assertEquals(name, dialog().getClass().getSimpleName());
        }

        last().pause().stop().destroy();
        // A second main screen on the same day closes its first dialog and then must not show the
        // sign-in again.
        open(new Intent(app, MainActivity.class));
        dialog().findViewById(R.id.tv_close).performClick();
        settle();
        assertFalse(dialog() instanceof TaskSignDayNewDialog);
    }

    @Test
    public void unfinishedProfileOpensCompletion() {
        // Sex 0 marks an unfinished profile, so the start goes on to CompletionActivity.
        start("13900000077", "u10006", 10006, 0);
        CompletionActivity ca = Robolectric.buildActivity(CompletionActivity.class, nextScreen(CompletionActivity.class)).setup().get();
        TextView nick = ca.findViewById(R.id.et_nick_name);
        // The nickname field is filled in asynchronously; the form is used only after it has text.
        idleUntil(() -> nick.length() > 0);
        ca.findViewById(R.id.rb_female).performClick();
        ca.findViewById(R.id.tv_birthday).performClick();
        ((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ca.findViewById(R.id.btn_submit).performClick();
        idleUntil(ca::isFinishing);
        assertEquals("资料已完善", ShadowToast.getTextOfLatestToast());
        // Choosing female is stored as sex 2, the value the other tests pass to start() for female
        // users.
        assertEquals(2, SnsRepository.getInstance().getUserSex());
    }

    /**
     * Polls the queue of started activities and drops intents for other screens until one for
     * screen turns up. The one-element array lets the lambda record the match.
     */
    private Intent nextScreen(Class<?> screen) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void imMessagesRaiseNotificationsByTypeAndSender() throws Exception {
        start("13800000001", "u10001", 10001, 1);
        // Six messages give three notifications: those from "system", those sent by the logged-in
        // user and image messages raise none.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        receive("system", TextMessage.obtain("系统通知"));
        receive("u10001", Conversation.ConversationType.PRIVATE, "u10002", TextMessage.obtain("我自己"));
        receive("u10003", ImageMessage.obtain(Uri.parse("file:///a.jpg"), Uri.parse("file:///a.jpg"), false));
        receive("u10002", TextMessage.obtain("你好"));
        receive("u10003", HQVoiceMessage.obtain(Uri.parse("file:///v.amr"), 3));
        receive("u10004", GiftMessage.obtain(1, "玫瑰", "", "", 1, 10, 7));
        idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 3);
        // Texts are built by texts() as title:text; voice and gift messages get a type tag instead
        // of their content.
        assertTrue(texts(nm).containsAll(Arrays.asList("小美:你好", "婷婷:新消息[语音]", "大伟:新消息[礼物]玫瑰")));

        // With family do-not-disturb off, a family group gift raises a notification. Its payload
        // is a JSON object whose content field holds a second JSON object as a string.
        SnsRepository.getInstance().setFamilyDontDisturb(false);
        String gift = "{\"content\":\"{\\\"giftName\\\":\\\"玫瑰\\\",\\\"count\\\":3,\\\"nickName\\\":\\\"阿强\\\"}\"}";
        receive("u10002", Conversation.ConversationType.GROUP, "fml-1", new FamilyGiftMessage(gift.getBytes(StandardCharsets.UTF_8)));
        idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 4);
        assertTrue(texts(nm).contains("小美:小美:玫瑰×3送给阿强"));

        // With main paused and stopped, a new private message adds no notification, so the count
        // stays at four.
        last().pause().stop();
        receive("u10005", TextMessage.obtain("晚安"));
        settle();
        assertEquals(4, shadowOf(nm).getAllNotifications().size());

        // texts() keeps the manager's order, so its index picks the matching notification.
        Notification chatUp = shadowOf(nm).getAllNotifications().get(texts(nm).indexOf("小美:你好"));
        Intent tap = shadowOf(chatUp.contentIntent).getSavedIntent();
        // The tap intent clears the task, and opening main with it forwards to the chat with the
        // sender.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        open(tap);
        assertEquals("u10002", nextScreen(ConversationActivity.class).getStringExtra("targetId"));
    }

    /**
     * Sends a form body with the token header to the local test port and returns the whole
     * response. The "\A" delimiter makes next() read to the end of the input; an empty body makes
     * it throw NoSuchElementException.
     */
    private String post(String token, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private List<String> texts(NotificationManager nm) {
        List<String> out = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // A missing title or text shows up as "null" in the string.
            out.add(n.extras.getString(Notification.EXTRA_TITLE) + ":" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return out;
    }

    @Test
    public void autoHelloPanelToggleCountAndBackgroundStop() throws Exception {
        // Storage read is denied first, so the first tap on the panel asks for the permission and
        // the denied result gives a toast.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity ma = start("13800000002", "u10002", 10002, 2);
        // Closes whatever dialog the start showed so that the panel can be reached.
        dialog().findViewById(R.id.tv_close).performClick();
        View panel = ma.findViewById(R.id.cl_auto_chat);
        idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ma.findViewById(R.id.cl_auto_chat_tip).getVisibility());
        panel.performClick();
        int code = shadowOf(ma).getLastRequestedPermission().requestCode;
        ma.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idleUntil(() -> "需获得相关权限".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        panel.performClick();
        // With permission but no recordings, the panel offers to go and add one, and OK opens the
        // recording screen.
        idleUntil(() -> dialog() instanceof CommonDialog);
        assertEquals("暂无录音文件，是否前往添加", shown(R.id.tv_content));
        dialog().findViewById(R.id.tv_ok).performClick();
        nextScreen(MyRecordActivity.class);

        File rec = new File(app.getCacheDir(), "r.amr");
        assertTrue(rec.createNewFile());
        // One recording of length 5 and one greeting are enough for auto-hello to start and report
        // one success.
        AutoRecordDao.getInstance().addRecord(rec, 5);
        AutoRecordDao.getInstance().saveHelloTxtList(app, Arrays.asList("你好呀"));
        panel.performClick();
        TextView counter = ma.findViewById(R.id.tv_open_auto);
        idleUntil(() -> counter.getText().toString().equals("自动打招呼\n成功：1人"));
        assertFalse(SnsAutoHelloService.getInstance().isStop());

        // Thirty seconds in the background followed by a return does not stop auto-hello, and
        // neither do forty seconds in the foreground after that.
        last().pause().stop();
        later(30000);
        last().restart().resume();
        later(40000);
        assertFalse(SnsAutoHelloService.getInstance().isStop());
        // Sixty seconds in the background stops it, stores autoStop=1 and drops the count from the
        // label.
        last().pause().stop();
        later(60000);
        assertTrue(SnsAutoHelloService.getInstance().isStop());
        assertEquals(1, SPUtils.getInstance().getInt("AutoHello.autoStop", 0));
        assertEquals("自动打招呼", counter.getText().toString());
        // Coming back after an automatic stop starts it again with the count reset to zero.
        last().restart().resume();
        assertFalse(SnsAutoHelloService.getInstance().isStop());
        assertEquals("自动打招呼\n成功：0人", counter.getText().toString());

        // Stopping it by hand clears the autoStop flag.
        panel.performClick();
        assertTrue(SnsAutoHelloService.getInstance().isStop());
        assertEquals(0, SPUtils.getInstance().getInt("AutoHello.autoStop", 0));

        // The female user here gets a video invite as a dialog.
        SuiVideoInviEvent invite = new SuiVideoInviEvent();
        invite.setRoomId("SUILIAO-1");
        invite.setNickName("阿强");
        EventBus.getDefault().post(invite);
        assertTrue(dialog() instanceof SuiVideoDialog && dialog().isShowing());
    }

    @Test
    public void otherReactions() throws Exception {
        // Another user publishes room SUILIAO-9 first; this male user's invite to it then shows
        // the top-up prompt, whose commit button opens recharge.
        post(server.login("13800000002"), "call/suiVideo_publish", "roomId=SUILIAO-9");
        MainActivity ma = start("13800000004", "u10004", 10004, 1);
        SuiVideoInviEvent invite = new SuiVideoInviEvent();
        invite.setRoomId("SUILIAO-9");
        EventBus.getDefault().post(invite);
        idleUntil(() -> dialog() instanceof CommitDialog && "当前钻石不足，是否去充值？".equals(shown(R.id.tv_content)));
        dialog().findViewById(R.id.tv_commit).performClick();
        nextScreen(RechargeNewActivity.class);

        // The call id from the call-out response goes into a comment event, and handling it sets
        // isProcess to 1 before post returns.
        String call = post(SnsRepository.getInstance().getUserToken(), "call/callOutInfo", "targetUserId=u10001&mediaType=2");
        CallCommentEvent comment = new CallCommentEvent();
        comment.setCallId(new JSONObject(call).getJSONObject("data").getInt("callId"));
        EventBus.getDefault().post(comment);
        assertEquals(1, comment.getIsProcess());
        CallSettlementActivity cs = Robolectric.buildActivity(CallSettlementActivity.class, nextScreen(CallSettlementActivity.class)).setup().get();
        ((RatingBar) cs.findViewById(R.id.rb_star)).setRating(5);
        cs.findViewById(R.id.btn_submit).performClick();
        idleUntil(cs::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().post(new CertificationEvent());
        nextScreen(InitCertificationActivity.class);

        LuckDrawEventBean luck = new LuckDrawEventBean();
        luck.setJson("{\"imgUrl\":\"\",\"desc\":\"首充立减\"}");
        EventBus.getDefault().post(luck);
        // The desc from the event's JSON appears in the lucky-draw dialog.
        assertEquals("首充立减", shown(R.id.tv_desc));

        OpenUrlEvent url = new OpenUrlEvent();
        url.setJson("{\"url\":\"http://127.0.0.1:18080/h5/a.html\",\"title\":\"活动\"}");
        EventBus.getDefault().post(url);
        // The URL and title from the event's JSON become the web screen's extras.
        Intent web = nextStartedActivity();
        assertEquals("http://127.0.0.1:18080/h5/a.html", web.getStringExtra("EXTRA_URL"));
        assertEquals("活动", web.getStringExtra("EXTRA_TITLE"));

        // The first back press only warns. After a real 2.05 s sleep the next press counts as a
        // first press again, and the press right after it finishes the screen.
        ma.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2050);
        ma.onBackPressed();
        assertFalse(ma.isFinishing());
        ma.onBackPressed();
        assertTrue(ma.isFinishing());

        // An emulator fingerprint makes a new main screen show the refusal dialog.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:11");
        open(new Intent(app, MainActivity.class));
        assertEquals("本应用不支持模拟器登录", shown(R.id.tv_content));
    }
}
