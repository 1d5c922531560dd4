/*
 * Exercises SnsRepository's request helpers against the test server: how the execute overloads
 * report no login, success, a replaced login, an HTTP error and a failed connection, plus the
 * caching of user info, conversation info and the family square, the diamond check, log uploads,
 * device ids and setting defaults. Each test starts from SnsRepository.init on the first server
 * URL and is put back on it afterwards, because some tests point the singleton at other URLs.
 * Callback results go into the shared got list and tests wait for its size to grow, since answers
 * arrive asynchronously; failures that only toast are checked through the latest toast.
 */
package com.caltebex.xqs.data;

import android.app.Activity;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.BuildConfig;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ConversationInfo;
import com.caltebex.xqs.data.http.model.FamilySquareBean;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.http.model.UserInfoSimple;
import com.caltebex.xqs.event.LogoutMessageEvent;
import com.caltebex.xqs.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import io.rong.eventbus.EventBus;
import me.goldze.mvvmhabit.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** SnsRepository's calls for its callers. */
public class SnsRepositoryTest extends AppTestBase {
    /**
     * First configured server; calling init with it again undoes tests that switch the base URL.
     */
    private static final String URL = BuildConfig.SERVER_URL_LIST[0];
    private SnsRepository repo;
    /**
     * Filled by the callbacks in order of arrival; tests read it by index.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * Counts LogoutMessageEvent posts when registered on the Rong event bus, which delivers them
     * to onEvent.
     */
    public static class LogoutCatcher {
        public int count;

        public void onEvent(LogoutMessageEvent event) {
            count++;
        }
    }

    @Before
    public void freshRepository() {
        // A new singleton per test, so values held by an earlier test's instance are not seen.
        SnsRepository.init(URL);
        repo = SnsRepository.getInstance();
    }

    @After
    public void backToTheServer() {
        SnsRepository.init(URL);
    }

    private void toastSays(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Success-only callback: it records the diamond count, and a failure adds nothing to got, so
     * failures show up only as toasts.
     */
    private final HttpSuccessCallBack<UserBalance> toasts = data -> got.add(data.getDiamonds());

    private void askBalance() {
        // The instance is taken afresh, so after an init the request goes to the base URL just
        // given.
        SnsRepository.getInstance().execute(SnsRepository.getInstance().getUserService().balance(), toasts);
    }

    /**
     * Full callback: an error is recorded as code, space, message, e.g. "-1 请先登录" when no one is
     * logged in.
     */
    private final HttpCallBack<UserBalance> answers = new HttpCallBack<UserBalance>() {
        public void onSuccess(UserBalance data) {
            got.add(data.getDiamonds());
        }

        public void onError(int code, String message) {
            got.add(code + " " + message);
        }
    };

    @Test
    public void executeOverloadsHandleEachOutcome() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No token has been set yet, so the error path is taken with code -1.
        repo.execute(repo.getUserService().balance(), answers);
        idleUntil(() -> got.size() == 1);
        assertEquals("-1 请先登录", got.get(0));
        askBalance();
        toastSays("请先登录");
        // With an activity passed, the same failure opens LoginActivity and toasts the message
        // with a prefix.
        repo.execute(repo.getUserService().balance(), activity, toasts);
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("出错了：请先登录", ShadowToast.getTextOfLatestToast());

        // The second login of the same number on the next line replaces this token, leaving it
        // stale for later.
        String replaced = server.login("13800000002");
        repo.setUserToken(server.login("13800000002"));
        repo.execute(repo.getUserService().balance(), activity, toasts);
        idleUntil(() -> got.size() == 2);
        // The fresh token succeeds, and the test account holds 10 diamonds.
        assertEquals(10, got.get(1));

        LogoutCatcher catcher = new LogoutCatcher();
        EventBus.getDefault().register(catcher);
        // The stale token must produce the timeout toast and exactly one logout event.
        repo.setUserToken(replaced);
        askBalance();
        toastSays("登录状态超时，请重新登录");
        EventBus.getDefault().unregister(catcher);
        assertEquals(1, catcher.count);

        // An unknown path answers HTTP 404: the toast shows the code, and the full callback
        // receives 404 with the reason phrase.
        SnsRepository.init(URL + "nowhere/");
        askBalance();
        toastSays("服务器出错：code=404");
        repo.execute(SnsRepository.getInstance().getUserService().balance(), answers);
        idleUntil(() -> got.size() == 3);
        assertEquals("404 Not Found", got.get(2));
        // Nothing listens on loopback port 1, so the connection fails and is reported as code -1
        // with the exception message.
        SnsRepository.init("http://127.0.0.1:1/");
        askBalance();
        toastSays("网络连接不畅通，请检查您的网络");
        repo.execute(SnsRepository.getInstance().getUserService().balance(), activity, answers);
        idleUntil(() -> got.size() == 4);
        assertTrue(got.get(3).toString().startsWith("-1 Failed to connect to"));
    }

    @Test
    public void accountLoginWithoutArgumentsIsAPlainGet() {
        // Only the built request is inspected; nothing is sent.
        assertEquals("GET", repo.getLoginService().accountLogin().request().method());
    }

    @Test
    public void userInfoComesFromFixedIdsThenCacheThenDatabaseThenServer() {
        repo.setUserToken(server.login("13900000042"));
        List<UserInfo> me = new ArrayList<>();
        // The first call waits for the server; the second must return the same cached object at
        // once.
        repo.getMyUserInfo(me::add);
        idleUntil(() -> me.size() == 1);
        repo.getMyUserInfo(me::add);
        assertSame(me.get(0), me.get(1));
        String newUser = me.get(0).getUserId();

        List<UserInfoSimple> users = new ArrayList<>();
        // "system" is answered immediately from a fixed entry, with no server call.
        repo.getUserInfoSimple("system", users::add);
        assertEquals("系统消息", users.get(0).getNickName());
        // Without an id no database is opened; with id 42 the file is data_42.db.
        repo.initDataBase(app);
        assertNull(repo.getDaoSession());
        repo.setId(42);
        repo.initDataBase(app);
        assertTrue(app.getDatabasePath("data_42.db").exists());
        repo.dbUpdateUserinfo("u_local", "本地昵称", "");
        // The id is not cached, so the database row is returned immediately without the server.
        repo.getUserInfoSimple("u_local", users::add);
        assertEquals("本地昵称", users.get(1).getNickName());
        // An id found nowhere goes to the server, and the answer is written into the database as
        // well.
        repo.getUserInfoSimple(newUser, users::add);
        idleUntil(() -> users.size() == 3);
        assertEquals("用户0042", users.get(2).getNickName());
        assertEquals("用户0042", repo.getDaoSession().getUserInfoDao().load(newUser).getNickName());
        // Changing the row afterwards has no effect, because the cached entry is read before the
        // database.
        repo.dbUpdateUserinfo(newUser, "库里改过", "");
        repo.getUserInfoSimple(newUser, users::add);
        assertEquals("用户0042", users.get(3).getNickName());
    }

    @Test
    public void conversationInfoAndFamilySquareAreCachedForAWhile() {
        repo.setUserToken(server.login("13800000001"));
        List<ConversationInfo> infos = new ArrayList<>();
        repo.getConversationInfo("u10002", infos::add);
        idleUntil(() -> infos.size() == 1);
        // Backdating the cached entry's expiry by 1 ms forces the next call to the server, which
        // sets a future expiry.
        infos.get(0).setExpTime(System.currentTimeMillis() - 1);
        repo.getConversationInfo("u10002", infos::add);
        idleUntil(() -> infos.size() == 2);
        assertTrue(infos.get(1).getExpTime() > System.currentTimeMillis());
        // Within the new expiry the cached object comes back immediately.
        repo.getConversationInfo("u10002", infos::add);
        assertSame(infos.get(1), infos.get(2));

        List<FamilySquareBean> squares = new ArrayList<>();
        repo.getFamilySquare(squares::add);
        idleUntil(() -> squares.size() == 1);
        assertEquals("家族广场", squares.get(0).getTitle());
        // Title and save time live in SPUtils; while the save time is recent, a changed stored
        // title is returned as is.
        SPUtils.getInstance().put("squareTitle", "缓存里的");
        repo.getFamilySquare(squares::add);
        assertEquals("缓存里的", squares.get(1).getTitle());
        // 15 * 60 * 1000 is 900000 ms; one more second back puts the save time past the
        // fifteen-minute window, so the server is asked again.
        SPUtils.getInstance().put("squareSaveTime", System.currentTimeMillis() - 15 * 60 * 1000 - 1000);
        repo.getFamilySquare(squares::add);
        idleUntil(() -> squares.size() == 3);
        assertEquals("家族广场", squares.get(2).getTitle());
    }

    @Test
    public void diamondsCheckGoesBothWaysAndLogsReachTheServer() {
        repo.setUserToken(server.login("13800000002"));
        EnoughDiamondsCallBack check = new EnoughDiamondsCallBack() {
            public void onEnough(int diamonds) {
                got.add("enough " + diamonds);
            }

            public void onUnEnough(int diamonds) {
                got.add("short " + diamonds);
            }
        };
        // With 10 diamonds, asking for 10 is enough and asking for 11 is short; both callbacks
        // receive the current balance, not the amount asked for.
        repo.isEnoughDiamonds(10, check);
        idleUntil(() -> got.size() == 1);
        repo.isEnoughDiamonds(11, check);
        idleUntil(() -> got.size() == 2);
        assertEquals(Arrays.asList("enough 10", "short 10"), got);

        // Five uploads, compared as a set because the requests may reach the server in any order.
        repo.postLog("a");
        repo.screenshot("b");
        repo.appLog("c");
        repo.postClickLog("d", "e");
        repo.postErrorLog("f");
        idleUntil(() -> server.logs().size() == 5);
        assertEquals(new HashSet<>(Arrays.asList("log a", "screenshot b", "appLog c", "click d e", "error f")),
                new HashSet<>(server.logs()));
    }

    @Test
    public void deviceIdsLiveOnExternalStorageAndSettingsHaveTheirDefaults() {
        assertEquals("", repo.getDevId());
        repo.setDevId("dev-1");
        assertEquals("dev-1", repo.getDevId());
        // A second set leaves this instance's value unchanged, while a fresh instance reads the
        // last written id from external storage.
        repo.setDevId("dev-2");
        assertEquals("dev-1", repo.getDevId());
        SnsRepository.init(URL);
        assertEquals("dev-2", SnsRepository.getInstance().getDevId());
        repo.setUnionDevId("union-1");
        assertEquals("union-1", repo.getUnionDevId());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CSMX/DevId/devId.txt").exists());

        // Defaults in order: id 0, sex -1, empty token, beauty 1, video 3, last post time 0, four
        // switches on and the protocol not agreed.
        assertEquals(Arrays.asList(0, -1, "", 1, 3, 0L, true, true, true, true, false),
                Arrays.asList(repo.getId(), repo.getUserSex(), repo.getUserToken(), repo.getBeauty(), repo.getVideo(),
                        repo.getLastPostTime(), repo.isOpenMessageWarring(), repo.isFamilyDontDisturb(),
                        repo.isAutoOpenChat(), repo.isClearFamilyMessage(), repo.getProtocolAgree()));
        repo.setFid(7);
        // Set as an int, read back as a string.
        assertEquals("7", repo.getFid());
    }
}
