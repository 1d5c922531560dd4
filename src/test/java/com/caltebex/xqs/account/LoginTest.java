/*
 * Drives LoginActivity under Robolectric against the server helper inherited from AppTestBase,
 * checking phone sign-in, WeChat sign-in and the repository's sign-out methods. Each test that
 * opens the screen keeps it in the login field so closeLogin can destroy it afterwards; a test
 * that stops using the screen early destroys it and nulls the field itself. fromWeChat builds the
 * intent WeChat would send back and starts a flavor's callback screen with it. Catcher records
 * what reaches the two event buses so tests can count events. SnsRepository's singleton holds the
 * session that every test writes and reads.
 */
package com.caltebex.xqs.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.bytedance.applog.AppLog;
import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.Constants;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.event.LogoutMessageEvent;
import com.caltebex.xqs.event.WeChatLoginEvent;
import com.caltebex.xqs.ui.LoginActivity;
import com.caltebex.xqs.ui.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and WeChat sign-in from LoginActivity, and sign-out. */
public class LoginTest extends AppTestBase {
    /**
     * The twelve flavor package names, each expected to contain its own wxapi.WXEntryActivity; the
     * WeChat test expects one recorded code per entry.
     */
    private static final List<String> FLAVORS = Arrays.asList("dzn", "fnbk", "ll", "tb", "tcy", "xjd", "xjn", "xkx", "xl", "xxb", "xxd", "xyb");
    /**
     * Set by open() and destroyed after each test, unless the test already destroyed it and set it
     * to null.
     */
    private ActivityController<LoginActivity> login;
    /**
     * The singleton the app under test uses as well, so session values set here are the ones its
     * screens read.
     */
    private final SnsRepository repo = SnsRepository.getInstance();

    /**
     * Collects events for counting: WeChat login codes come through the greenrobot bus via the
     * annotated method, and logout events reach onEvent when the catcher is registered on
     * io.rong.eventbus, as the sign-out tests do. DebugScreenTest reuses this class.
     */
    public static class Catcher {
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void weChat(WeChatLoginEvent e) {
            // Keeps only the authorization code, so it can be compared with the "wx-" plus flavor
            // code set in fromWeChat.
            got.add(e.getCode());
        }

        public void onEvent(LogoutMessageEvent e) {
            got.add(e);
        }
    }

    @After
    public void closeLogin() {
        // Null when the test never opened the screen or already destroyed it.
        if (login != null) login.destroy();
    }

    private void open() {
        // setup() takes the screen through create, start and resume, so its views are ready to
        // click.
        login = Robolectric.buildActivity(LoginActivity.class).setup();
    }

    private void click(int id) {
        login.get().findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) login.get().findViewById(id)).setText(text);
    }

    private void toast(String text) {
        // Polls until the newest toast has exactly this text; an earlier matching toast no longer
        // counts once a later toast replaced it.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The intent WeChat sends back to <flavor>.wxapi.WXEntryActivity after the user answered. */
    private Activity fromWeChat(String flavor, int errCode) throws Exception {
        // The response carries the flavor in its code so each callback screen's event can be told
        // apart; the tests pass 0 for a granted login and -2 for the cancel case.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wx-" + flavor;
        Bundle b = new Bundle();
        // Serialises the response into the bundle so the callback screen can rebuild it from the
        // intent extras.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
        // The _mmessage extras carry the content, SDK version and package, and the same three
        // values are passed into the last extra so all of them match.
        Intent i = new Intent().putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
        // The class is loaded by name because each flavor lives in its own package; setup() runs
        // the screen to resumed, so the response is handled before the activity is returned.
        return Robolectric.buildActivity(Class.forName("com.caltebex." + flavor + ".wxapi.WXEntryActivity").asSubclass(Activity.class), i).setup().get();
    }

    @Test
    public void phoneSignInStoresTheSessionAndOpensMain() {
        open();
        click(R.id.btn_login);
        // Signing in before the protocol box is ticked must only toast; the box is ticked on the
        // next line.
        toast("请先阅读并同意用户协议和隐私政策");
        click(R.id.cb_protocol);
        // Asking for a code with no phone number toasts instead of sending.
        click(R.id.btn_get_code);
        toast("请输入手机号");
        type(R.id.et_mobile, "13800000009");
        click(R.id.btn_get_code);
        toast("验证码已发送");
        // After a successful send the code button is disabled.
        assertFalse(login.get().findViewById(R.id.btn_get_code).isEnabled());
        String code = server.lastSmsCode("13800000009");
        // The code issued for this number with a digit appended is a wrong code, which must be
        // rejected.
        type(R.id.et_code, code + "1");
        click(R.id.btn_login);
        toast("验证码错误");
        // A rejected code must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        type(R.id.et_code, code);
        click(R.id.btn_login);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(login.get().isFinishing());
        // Any one of the three session values left empty fails the test.
        assertFalse(repo.getUserToken().isEmpty() || repo.getRongToken().isEmpty() || repo.getUserId().isEmpty());
        // AppLog's user unique id must be the numeric account id as a string, e.g. an id of 42
        // gives "42".
        assertEquals(repo.getId() + "", AppLog.getUserUniqueID());
    }

    @Test
    public void weChatSignInThroughEveryFlavorsCallbackScreen() throws Exception {
        open();
        click(R.id.cb_protocol);
        // Cleared first so the next assertion proves the WeChat button itself creates the API
        // object.
        Constants.wx_api = null;
        click(R.id.btn_wechat_login);
        assertNotNull(Constants.wx_api);
        // Result 0 through the dzn callback screen signs in: the screen finishes, MainActivity
        // starts and a user token is stored.
        assertTrue(fromWeChat("dzn", 0).isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertFalse(repo.getUserToken().isEmpty());

        // Result -2 through another flavor's screen still finishes it, and the latest toast is the
        // cancel message.
        assertTrue(fromWeChat("tb", -2).isFinishing());
        assertEquals("已取消授权微信", ShadowToast.getTextOfLatestToast());

        login.destroy();
        // Nulled so closeLogin does not destroy the screen a second time.
        login = null;
        Catcher c = new Catcher();
        EventBus.getDefault().register(c);
        for (String f : FLAVORS) {
            // Only the last recorded code is compared, so a screen that posted nothing would leave
            // the previous flavor's code there and fail.
            assertTrue(f, fromWeChat(f, 0).isFinishing());
            assertEquals("wx-" + f, c.got.get(c.got.size() - 1));
        }
        EventBus.getDefault().unregister(c);
        // The catcher was registered only for the loop, so there is one code per flavor: 12.
        assertEquals(12, c.got.size());
    }

    @Test
    public void signOutVariantsClearTheSessionAsTheirCommentsSay() {
        Catcher c = new Catcher();
        io.rong.eventbus.EventBus.getDefault().register(c);
        // Four rounds, one per sign-out method, each starting from a fresh server login with the
        // numbers 13800000010 to 13800000013.
        for (int i = 0; i < 4; i++) {
            repo.setUserToken(server.login("1380000001" + i));
            repo.setRongToken("rong-" + i);
            if (i == 0) repo.logout();
            if (i == 1) repo.logout_unauthorized();
            if (i == 2) repo.logout2();
            if (i == 3) repo.logout3();
            // The wait lets the token be cleared after the call returns; by then the Rong token
            // must be empty too.
            idleUntil(() -> repo.getUserToken().isEmpty());
            assertEquals("", repo.getRongToken());
        }
        io.rong.eventbus.EventBus.getDefault().unregister(c);
        // Only two of the four methods post a LogoutMessageEvent on the Rong bus.
        assertEquals(2, c.got.size());
        assertEquals("", AppLog.getUserUniqueID());
    }

    /** However many requests answer 777 once the login is replaced on another phone, the login screen opens once. */
    @Test
    public void replacedLoginOpensTheLoginScreenOnce() throws Exception {
        // Signs in with a stored profile; the second login of the same number below replaces this
        // token on the server.
        repo.setUserToken(server.login("13800000001"));
        repo.setUserId("u10001");
        repo.setId(10001);
        repo.setUserSex(1);
        // Option 0 is fetched with a blocking execute(), so it is in place before MainActivity is
        // built.
        SnsApplication.sysOption = repo.getSystemService().option(0).execute().body().getData();
        server.login("13800000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity finishing shows the replaced login was noticed.
        idleUntil(() -> main.get().isFinishing());
        int logins = 0;
        // For two wall-clock seconds the main looper is idled every 20 ms and every started intent
        // is drained, giving late failing requests time to open the login screen again.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (new ComponentName(app, LoginActivity.class).equals(i.getComponent())) logins++;
            }
        }
        // Exactly one login screen must have opened, with the timeout message as the latest toast.
        assertEquals(1, logins);
        assertEquals("登录状态超时，请重新登录", ShadowToast.getTextOfLatestToast());
        main.destroy();
    }
}
