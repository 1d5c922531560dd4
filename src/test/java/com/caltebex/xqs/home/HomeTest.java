/*
 * Exercises the home tab of MainActivity under Robolectric against the base class's fake server.
 * signIn fills the repository session and resets HomeFragment's static nearby cache. homeScreen
 * then builds the activity and waits for the tabs, whose count depends on the server's options.
 * page and row reach into ViewPager2's internal RecyclerView to get bound pages and rows, and
 * until advances the looper clock so refresh and load-more can finish. The tests cover list paging
 * per tab, refresh after a failed load, greeting with its diamond check, taps that open other
 * screens or dialogs, and the random-chat entry chosen by server options.
 */
package com.caltebex.xqs.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.BuildConfig;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.ui.MainActivity;
import com.caltebex.xqs.ui.SnsCallKit.RtcCallActivity;
import com.caltebex.xqs.ui.SnsCallKit.SuiVideoActivity;
import com.caltebex.xqs.ui.UserInfo.UserInfoActivity;
import com.caltebex.xqs.ui.View.dialog.luckyDraw.LuckyDrawDialog;
import com.caltebex.xqs.ui.View.dialog.luckyDraw.LuckyDrawResultDialog;
import com.caltebex.xqs.ui.WebViewActivity;
import com.caltebex.xqs.ui.home.HomeFragment;
import com.caltebex.xqs.ui.me.task.TaskCenterActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bingoogolapple.bgabanner.BGABanner;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's lists, greeting from them, and its header buttons. */
public class HomeTest extends AppTestBase {

    /**
     * Must run before homeScreen, because the fragment reads the session and sysOption while it is
     * being built.
     */
    private void signIn(String mobile, int sex, String userId, int id) throws Exception {
        SnsRepository.getInstance().setUserToken(server.login(mobile));
        SnsRepository.getInstance().setUserSex(sex);
        SnsRepository.getInstance().setUserId(userId);
        SnsRepository.getInstance().setId(id);
        SnsApplication.sysOption = SnsRepository.getInstance().getSystemService().option(0).execute().body().getData();
        // hasNear is static and would otherwise carry a cached answer from an earlier test or
        // activity into this one.
        HomeFragment.hasNear = -1;
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle itself.
     * The tabs are added only after the options arrive, so a tab count above zero marks the screen
     * as ready.
     */
    private ActivityController<MainActivity> homeScreen() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> ((TabLayout) c.get().findViewById(R.id.tab_layout)).getTabCount() > 0);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return c;
    }

    private MainActivity home() {
        return homeScreen().get();
    }

    /** Page i of the home pager as it is on screen. */
    private View page(MainActivity a, int i) {
        // A one-element array lets the lambda store the holder it found, since a lambda cannot
        // assign a local variable.
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        // ViewPager2's first child is its internal RecyclerView, whose holders are the pages. The
        // page also counts as ready only once its own list has been inflated.
        until(() -> (h[0] = ((RecyclerView) ((ViewPager2) a.findViewById(R.id.viewpager)).getChildAt(0)).findViewHolderForAdapterPosition(i)) != null
                && h[0].itemView.findViewById(R.id.list) != null);
        return h[0].itemView;
    }

    private View row(View page, int position) {
        RecyclerView list = page.findViewById(R.id.list);
        // Uses plain idleUntil without advancing the clock, which is enough because binding a row
        // needs no delayed post.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void until(BooleanSupplier done) {
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /**
     * Checks one tab's paging: first items after the initial load, all after one load-more, and
     * the last row's name. It then refreshes back to first, proving that a refresh replaces the
     * pages instead of appending to them.
     */
    private void pages(View page, int first, int all, String last) {
        RecyclerView list = page.findViewById(R.id.list);
        SmartRefreshLayout layout = page.findViewById(R.id.refreshLayout);
        idleUntil(() -> list.getAdapter().getItemCount() == first);
        until(layout::autoLoadMore);
        until(() -> list.getAdapter().getItemCount() == all);
        // Scrolling makes the last position bound, so row can read it. Without the scroll, row
        // would wait on a holder that is off screen.
        list.scrollToPosition(all - 1);
        assertEquals(last, ((TextView) row(page, all - 1).findViewById(R.id.tvName)).getText().toString());
        until(layout::autoRefresh);
        until(() -> list.getAdapter().getItemCount() == first);
    }

    @Test
    public void listsLoadAndPageAndTabsStayWhereTapped() throws Exception {
        // Eleven extra female users in one city feed the recommended and nearby lists; the follows
        // below feed the follow tab.
        for (int i = 0; i < 11; i++) server.addUser("女" + i, 2, "广州");
        signIn("13800000001", 1, "u10001", 10001);
        for (int i = 10006; i < 10016; i++) SnsRepository.getInstance().getUserFollowService().follow(i).execute();
        MainActivity a = home();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        ViewPager2 pager = a.findViewById(R.id.viewpager);
        // Three tabs appear because the nearby option is on by default in these tests.
        assertEquals(3, tabs.getTabCount());
        pages(page(a, 0), 11, 15, "女10");
        tabs.getTabAt(1).select();
        pages(page(a, 1), 11, 15, "女10");
        // Paging on a tab must not move the pager away from the tab that was tapped.
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(2).select();
        pages(page(a, 2), 10, 11, "女9");
        assertEquals(2, pager.getCurrentItem());
    }

    /** A failed load-more of the nearby list ends its footer and asks for the same page again. */
    @Test
    public void nearbyLoadMoreFailureLetsTheSamePageLoadAgain() throws Exception {
        for (int i = 0; i < 11; i++) server.addUser("女" + i, 2, "广州");
        signIn("13800000001", 1, "u10001", 10001);
        MainActivity a = home();
        ((ViewPager2) a.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        View nearby = page(a, 1);
        RecyclerView list = nearby.findViewById(R.id.list);
        SmartRefreshLayout layout = nearby.findViewById(R.id.refreshLayout);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // Port 1 on loopback refuses connections, so the next load-more fails. The footer must
        // then fall back to the idle None state instead of hanging.
        SnsRepository.init("http://127.0.0.1:1/");
        until(layout::autoLoadMore);
        until(() -> layout.getState() == RefreshState.None);
        // After the server address is restored, the load-more must fetch the same page and reach
        // 15 items. This shows the failed page was not counted as loaded.
        SnsRepository.init(BuildConfig.SERVER_URL_LIST[0]);
        until(layout::autoLoadMore);
        until(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void nearbyTabHiddenWhenServerSaysNoAndAskedAgainAfter15Minutes() throws Exception {
        server.setSysOption("hasNear", "false");
        signIn("13800000001", 1, "u10001", 10001);
        TabLayout tabs = home().findViewById(R.id.tab_layout);
        // With hasNear off, only two tabs remain, and the second one is the follow tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("关注", tabs.getTabAt(1).getText());
        server.setSysOption("hasNear", "true");
        // Changing the server value has no effect yet, because the cached answer is still within
        // its window.
        assertEquals(2, ((TabLayout) home().findViewById(R.id.tab_layout)).getTabCount());
        // Moving the stored time back 901 seconds puts it just past 15 minutes (900 s), so the
        // next home screen asks the server again and shows the nearby tab.
        HomeFragment.hasNearLastTime -= 901 * 1000;
        assertEquals(3, ((TabLayout) home().findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void userAndBannerTapsOpenProfileAndPage() throws Exception {
        signIn("13800000001", 1, "u10001", 10001);
        MainActivity a = home();
        // Row 0 of the first page holds the banner, so the first user is at row 1.
        row(page(a, 0), 1).performClick();
        Intent profile = nextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        TextView follow = info.findViewById(R.id.btn_follow);
        // The profile opens already followed by the signed-in user, so tapping the button
        // unfollows and its label changes back.
        idleUntil(() -> "小美".contentEquals(((TextView) info.findViewById(R.id.tv_nick_name)).getText())
                && "已关注".contentEquals(follow.getText()));
        follow.performClick();
        idleUntil(() -> "关注".contentEquals(follow.getText()));

        BGABanner banner = row(page(a, 0), 0).findViewById(R.id.b_banner);
        banner.getItemImageView(0).performClick();
        Intent web = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The banner's link comes from the fake server and opens in WebViewActivity through the
        // EXTRA_URL extra.
        assertEquals("http://127.0.0.1:18080/page/clean", web.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void greetChecksDiamondsThenSendsAndReports() throws Exception {
        signIn("13800000004", 1, "u10004", 10004);
        // This account lacks diamonds, so greeting only shows a top-up toast and leaves the label
        // unchanged.
        TextView poor = row(page(home(), 0), 1).findViewById(R.id.tv_accost);
        poor.performClick();
        idleUntil(() -> "钻石余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("搭讪", poor.getText().toString());

        signIn("13800000001", 1, "u10001", 10001);
        MainActivity a = home();
        // The Rong token is set after the screen is built but before the tap, because the greeting
        // message is sent through the IM client.
        SnsRepository.getInstance().setRongToken("rong-u10001-1");
        TextView greet = row(page(a, 0), 1).findViewById(R.id.tv_accost);
        greet.performClick();
        idleUntil(() -> "私聊".contentEquals(greet.getText()));
        assertEquals("搭讪成功", ShadowToast.getTextOfLatestToast());
        // A generic array cannot be created directly, so a raw one-element array holds the
        // callback's result for the lambda.
        final List<Message>[] sent = new List[1];
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "u10002", 1,
                new RongIMClient.ResultCallback<List<Message>>() {
                    public void onSuccess(List<Message> m) { sent[0] = m; }
                    public void onError(RongIMClient.ErrorCode e) { }
                });
        idleUntil(() -> sent[0] != null);
        // The greeting text is picked from a fixed set of three phrases, so any of them is
        // accepted.
        assertTrue(Arrays.asList("你好呀，可以认识一下吗？", "看了你的资料，感觉很有眼缘", "在忙什么呢？")
                .contains(((TextMessage) sent[0].get(0).getContent()).getContent()));
        ((RecyclerView) page(a, 0).findViewById(R.id.list)).getAdapter().notifyDataSetChanged();
        TextView rebound = row(page(a, 0), 1).findViewById(R.id.tv_accost);
        idleUntil(() -> "私聊".contentEquals(rebound.getText()));
        // The balance is polled because deducting the greeting cost can finish after the UI has
        // updated.
        idleUntil(() -> {
            try {
                return SnsRepository.getInstance().getUserService().balance().execute().body().getData().getDiamonds2() == 18;
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        rebound.performClick();
        // Once greeted, the same button opens a private chat with the greeted user instead of
        // greeting again.
        assertEquals("u10002", nextStartedActivity().getStringExtra("targetId"));
    }

    @Test
    public void headerButtonsOpenTheirScreensAndDialogs() throws Exception {
        signIn("13800000001", 1, "u10001", 10001);
        MainActivity a = home();
        View task = a.findViewById(R.id.iv_go_task), right = a.findViewById(R.id.iv_right), chat = a.findViewById(R.id.cl_casual_chat);
        // The header entries stay hidden until the options load, so clicking earlier would hit
        // hidden views.
        idleUntil(() -> task.getVisibility() == View.VISIBLE && right.getVisibility() == View.VISIBLE && chat.getVisibility() == View.VISIBLE);
        task.performClick();
        assertEquals(TaskCenterActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        right.performClick();
        // The first tap on iv_right opens the draw dialog, and drawing replaces it with a result
        // dialog showing the prize.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LuckyDrawDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_draw).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LuckyDrawResultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("10钻石", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());
        result.findViewById(R.id.tv_close).performClick();
        right.performClick();
        // After the draw is taken, the same button shows a new result dialog instead of the draw
        // dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != result && ShadowDialog.getLatestDialog() instanceof LuckyDrawResultDialog);
        chat.performClick();
        assertEquals(SuiVideoActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // A home screen built after the draw wires iv_right to the task center instead, and its
        // listener is attached asynchronously.
        View other = home().findViewById(R.id.iv_right);
        idleUntil(() -> other.getVisibility() == View.VISIBLE && other.hasOnClickListeners());
        other.performClick();
        assertEquals(TaskCenterActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /** The random-chat entry is the video one when video is allowed, else the voice one. */
    @Test
    public void randomChatEntryOpensVideoWhenAllowedElseVoice() throws Exception {
        // With voice random chat off and video left on, the entry opens the video screen.
        server.setSysOption("suiLiaoOpen", "false");
        signIn("13800000001", 1, "u10001", 10001);
        View video = home().findViewById(R.id.cl_casual_chat);
        idleUntil(() -> video.getVisibility() == View.VISIBLE);
        video.performClick();
        assertEquals(SuiVideoActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The entry is tapped and the screen destroyed before the async check completes. No
        // activity may start for a screen that is gone.
        ActivityController<MainActivity> leaving = homeScreen();
        View entry = leaving.get().findViewById(R.id.cl_casual_chat);
        idleUntil(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        leaving.pause().stop().destroy();
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // With video off and voice on, the same entry opens the voice call screen.
        server.setSysOption("suiVideoOpen", "false");
        server.setSysOption("suiLiaoOpen", "true");
        View voice = home().findViewById(R.id.cl_casual_chat);
        idleUntil(() -> voice.getVisibility() == View.VISIBLE);
        voice.performClick();
        assertEquals(RtcCallActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
