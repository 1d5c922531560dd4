/*
 * Drives the dynamics tab under Robolectric against the fake server held by the base class. Each
 * test signs a user in through the shared SnsRepository singleton, opens MainActivity on that tab,
 * then clicks views and waits for the main looper to catch up. The helpers until, text and pull
 * turn asynchronous loading into polling, so assertions run only once a list has the expected item
 * count or a bound view holder. The tests cover paging, refresh and likes in the feed, an empty
 * feed after blocking, and the detail screen's comments and likers tab.
 */
package com.caltebex.xqs.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.ui.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dynamics feed, a post's detail with its comments, and its likers. */
public class DynamicTest extends AppTestBase {

    /**
     * Session values go into the repository singleton before the activity is built, because the
     * screens read them during setup. Every id in blacks is blocked before the activity exists, so
     * the very first feed load already leaves those users out.
     */
    private MainActivity feed(String mobile, int sex, String userId, int id, int... blacks) throws Exception {
        SnsRepository.getInstance().setUserToken(server.login(mobile));
        SnsRepository.getInstance().setUserSex(sex);
        SnsRepository.getInstance().setUserId(userId);
        SnsRepository.getInstance().setId(id);
        // The system option is fetched synchronously and kept in the static
        // SnsApplication.sysOption, so it carries over to later activities in the same test.
        SnsApplication.sysOption = SnsRepository.getInstance().getSystemService().option(0).execute().body().getData();
        for (int b : blacks) SnsRepository.getInstance().getUserBlackService().black(b).execute();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dynamic);
        // Switching tabs loads the fragment asynchronously, so the list view only exists after the
        // looper has run.
        until(() -> a.findViewById(R.id.rv_dynamic_list) != null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return a;
    }

    /**
     * Advances the main looper clock by 50 ms on each poll before checking. Without that, delayed
     * posts such as refresh animations and their completion callbacks would never run.
     */
    private void until(BooleanSupplier done) {
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /**
     * Waits for the holder at position to be bound, then reads the text of the view with that id
     * inside its row.
     */
    private String text(RecyclerView list, int position, int id) {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * autoLoadMore and autoRefresh return false when the layout cannot start a pull yet, so the
     * call is retried until one starts. The helper then waits for the adapter to reach count.
     */
    private void pull(SmartRefreshLayout layout, boolean more, RecyclerView list, int count) {
        until(() -> more ? layout.autoLoadMore() : layout.autoRefresh());
        until(() -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void feedPagesRefreshesAndLikes() throws Exception {
        MainActivity a = feed("13800000001", 1, "u10001", 10001);
        for (int i = 0; i < 8; i++) SnsRepository.getInstance().getUserListService().save("打卡" + i, null, null, null).execute();
        RecyclerView list = a.findViewById(R.id.rv_dynamic_list);
        SmartRefreshLayout layout = a.findViewById(R.id.srl_refreshLayout);
        // Before the eight new posts are picked up, the feed shows 4 items. Refreshing loads a
        // page of 10, newest first, so the last post saved is on top. Load-more then brings the
        // remaining 2, giving 12.
        until(() -> list.getAdapter().getItemCount() == 4);
        pull(layout, false, list, 10);
        assertEquals("打卡7", text(list, 0, R.id.tv_content));
        pull(layout, true, list, 12);
        // Liking the top row should raise its like count from nothing to 1.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_like).performClick();
        until(() -> "1".equals(text(list, 0, R.id.tv_like_num)));
        SnsRepository.getInstance().getUserListService().save("新动态", null, null, null).execute();
        // A refresh drops back to the first page of 10. The new post goes to the top, and the
        // liked post moves to position 1 with its count kept.
        pull(layout, false, list, 10);
        assertEquals("新动态", text(list, 0, R.id.tv_content));
        assertEquals("1", text(list, 1, R.id.tv_like_num));
    }

    @Test
    public void emptyFeedShowsEmptyView() throws Exception {
        MainActivity a = feed("13800000004", 1, "u10004", 10004, 10001, 10002, 10003, 10005);
        // With the other four users blocked, nothing is left to list, so the empty view must
        // appear.
        until(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailShowsPostCommentsAndLikers() throws Exception {
        RecyclerView feed = feed("13800000001", 1, "u10001", 10001).findViewById(R.id.rv_dynamic_list);
        // Called only to wait until row 0 is bound; the returned text is not needed.
        text(feed, 0, R.id.tv_content);
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the detail intent but does not launch it, so the activity is built
        // from that intent by hand.
        Intent open = nextStartedActivity();
        DynamicDetailActivity d = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        until(() -> "今天天气真好，出去走走".contentEquals(((TextView) d.findViewById(R.id.tv_content)).getText()));
        RecyclerView comments = d.findViewById(R.id.rv_comment);
        assertEquals("好美的照片", text(comments, 0, R.id.tv_comment_content));
        ((EditText) d.findViewById(R.id.et_comment)).setText("我也想去");
        d.findViewById(R.id.btn_send).performClick();
        // The sent comment is appended after the existing one and carries the signed-in user's
        // nickname.
        until(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("我也想去", text(comments, 1, R.id.tv_comment_content));
        assertEquals("阿强", text(comments, 1, R.id.tv_nick_name));

        ((TabLayout) d.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The likers list reuses the rv_dynamic_list id, so the lookup is scoped to the fl_like
        // container to avoid finding another view.
        RecyclerView likers = d.findViewById(R.id.fl_like).findViewById(R.id.rv_dynamic_list);
        until(() -> likers.getAdapter().getItemCount() == 2);
        assertEquals("婷婷", text(likers, 0, R.id.tv_nick_name));
        assertEquals("阿强", text(likers, 1, R.id.tv_nick_name));
        // The signed-in user is already among the two likers. Tapping like again removes that
        // like, so the list drops to 1 and the label shows 1.
        d.findViewById(R.id.tv_like).performClick();
        until(() -> likers.getAdapter().getItemCount() == 1);
        assertEquals("赞 1", ((TextView) d.findViewById(R.id.tv_like)).getText().toString());
    }
}
