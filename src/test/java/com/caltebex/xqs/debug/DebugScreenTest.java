/*
 * Opens the debug TestActivity the way an outside launcher would, by component name, after signing
 * in on the test server, and presses its buttons one by one. Screen buttons must start the named
 * activity, dialog buttons must show a dialog of the named class, and the remaining buttons start
 * and stop SnsService, send a gift over IM, upload a picture, switch the server and sign out. An
 * injected online notice gives the online-list screens exactly one row to check. The repository
 * goes back to the first server URL after each test, since the server button changes it.
 */
package com.caltebex.xqs.debug;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.BuildConfig;
import com.caltebex.xqs.R;
import com.caltebex.xqs.account.LoginTest;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.utils.RetrofitClient;
import com.caltebex.xqs.service.SnsService;
import com.caltebex.xqs.ui.TestActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every button of the debug screen does what it names. */
public class DebugScreenTest extends AppTestBase {
    /**
     * Base URL each test starts from and returns to.
     */
    private static final String URL = BuildConfig.SERVER_URL_LIST[0];
    private TestActivity a;

    @After
    public void backToTheServer() {
        SnsRepository.init(URL);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private void toast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for the dialog a button opens, checks its simple class name, and dismisses it so the
     * next button's dialog becomes the latest one.
     */
    private Dialog dialogOf(int id, String type) {
        click(id);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(type, d.getClass().getSimpleName());
        d.dismiss();
        return d;
    }

    private void open() {
        SnsRepository.init(URL);
        SnsRepository.getInstance().setUserToken(server.login("13800000001"));
        SnsRepository.getInstance().setRongToken("rong-debug-1");
        // Built from the flattened component name rather than the class, so the manifest entry is
        // what gets resolved.
        Intent byName = new Intent(Intent.ACTION_MAIN).setComponent(ComponentName.unflattenFromString("com.caltebex.xqs/.ui.TestActivity"));
        ActivityInfo declared = app.getPackageManager().resolveActivity(byName, 0).activityInfo;
        // The manifest entry must be exported and resolve to TestActivity itself.
        assertTrue(declared.name, declared.exported && declared.name.equals(TestActivity.class.getName()));
        a = Robolectric.buildActivity(TestActivity.class, byName).setup().get();
    }

    @Test
    public void screenAndDialogButtonsOpenWhatTheyName() throws Exception {
        open();
        // The notice is injected only once the IM client reports a current user.
        idleUntil(() -> RongIMClient.getInstance().getCurrentUserId() != null);
        // One online notice for user u7; the online-list screens below expect it as their only
        // row.
        RongIMClient.getInstance().injectReceivedMessage(Message.obtain("online_notice", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("{\"userId\":\"u7\",\"nickName\":\"小七\"}")));
        // Each pair is a button and the suffix that the class name resolved from its started
        // intent must end with.
        Object[][] screens = {{R.id.btn_webview, "ui.WebViewActivity"}, {R.id.btn_webview2, "faceunit.activity.FUBeautyActivity"},
                {R.id.btn_new_go_online, "ui.message.NewGoOnlineActivity"}, {R.id.btn_startpage, "ui.StartPageActivity"},
                {R.id.btn_task_day, "task.TaskCenterActivity"}, {R.id.btn_completion, "ui.init.CompletionActivity"},
                {R.id.btn_person_authentication, "init.PersonAuthenticationActivity"}, {R.id.btn_record, "record.MyRecordActivity"},
                {R.id.btn_id_card, "IdCardAuthenticationOldActivity"}, {R.id.btn_rtc, "RtcCallActivity"},
                {R.id.btn_rtc_accept, "RtcCallActivity"}, {R.id.btn_call, "callkit.SingleCallActivity"},
                {R.id.btn_call2, "callkit.SingleCallActivity"}, {R.id.conversationlist, "ui.im.ConversationListActivity"}};
        for (Object[] s : screens) {
            click((Integer) s[0]);
            Intent i = nextStartedActivity();
            String name = app.getPackageManager().resolveActivity(i, 0).activityInfo.name;
            assertTrue(name, name.endsWith("." + s[1]));
            // Only these three screens are built; one without an lv_online list is skipped.
            if (name.matches(".*(NewGoOnline|PersonAuthentication|ConversationList)Activity")) {
                Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), i).setup().get();
                ListView online = screen.findViewById(R.id.lv_online);
                if (online == null) continue;
                idleUntil(() -> online.getCount() == 1);
                shadowOf(online).performItemClick(0);
                // Clicking the row must start a screen that carries the notice's user id.
                assertEquals("u7", nextStartedActivity().getStringExtra("userId"));
            }
        }

        Object[][] dialogs = {{R.id.btn_show_recommend_anchor, "NewRecommendAnchorDialog"}, {R.id.btn_showCommentLabel, "CallCommentDialog"},
                {R.id.btn_app_upgrade, "AppUpgradeDialog"}, {R.id.btn_lucky_draw, "TopUpDiscountDialog"}, {R.id.btn_sign_day, "Dialog"}, {R.id.btn_rech, "Dialog"}};
        for (Object[] d : dialogs) dialogOf((Integer) d[0], (String) d[1]);
        Dialog bar = dialogOf(R.id.btn_process_bar, "UpgradeProgressDialog");
        // The progress dialog opens showing 50%.
        assertEquals("50%", ((TextView) bar.findViewById(R.id.tv_progress)).getText().toString());
        click(R.id.btn_dialog);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.getClass().getSimpleName().equals("LoadingDialog") && loading.isShowing());
        // Advancing the main looper by 2000 ms must close the loading dialog on its own.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(loading.isShowing());
    }

    @Test
    public void serviceImCosServerAndLogoutButtonsDoTheirWork() throws Exception {
        open();
        click(R.id.btn_service1);
        // The first service button starts SnsService, which must post a foreground notification
        // once created and given a start command.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SnsService.class.getName(), started.getComponent().getClassName());
        assertNotNull(shadowOf(Robolectric.buildService(SnsService.class, started).create().startCommand(0, 1).get()).getLastForegroundNotification());
        click(R.id.btn_service2);
        // The second service button stops it.
        assertEquals(SnsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The gift goes over IM, so the client must have a current user first.
        idleUntil(() -> RongIMClient.getInstance().getCurrentUserId() != null);
        click(R.id.btn_family_invitation);
        toast("赠送礼物成功！");
        // A three-byte file is written at this path for the crop-upload button to send.
        File jpg = new File(Environment.getExternalStorageDirectory(), "XQS/Logcat/tp.jpg");
        jpg.getParentFile().mkdirs();
        Files.write(jpg.toPath(), new byte[]{1, 2, 3});
        click(R.id.btn_head_crop);
        toast("上传成功");

        TextView label = a.findViewById(R.id.textView);
        // The label shows the current base URL after "server=".
        assertEquals("server=" + URL, label.getText().toString());
        // Two presses cycle from the first URL to the second and back; after each one the
        // RetrofitClient base URL, the label, the toast and a blocking balance request with code 0
        // must all agree.
        for (String url : new String[]{BuildConfig.SERVER_URL_LIST[1], URL}) {
            click(R.id.btn_server);
            assertEquals(url, RetrofitClient.baseUrl);
            assertEquals("server=" + url, label.getText().toString());
            assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
            assertEquals(0, SnsRepository.getInstance().getUserService().balance().execute().body().getCode());
        }

        LoginTest.Catcher c = new LoginTest.Catcher();
        io.rong.eventbus.EventBus.getDefault().register(c);
        // The logout button must post one event on the Rong bus, caught by LoginTest's Catcher,
        // and close the screen.
        click(R.id.test_btn1);
        io.rong.eventbus.EventBus.getDefault().unregister(c);
        assertEquals(1, c.got.size());
        assertTrue(a.isFinishing());
    }
}
