/*
 * Checks that the sign-in days behave the same from four entry points: the TestActivity debug
 * button, a DialogManager queue, TaskMainDialog and TaskCenterActivity. @Before logs a user in,
 * and every test then hands its day list to signFirstDay. signFirstDay expects seven days, checks
 * that a tap on day 1 does nothing, signs in on day 0 and checks the reloaded labels. tap clicks a
 * row and then pumps the main looper for a fixed time, since a tap that does nothing leaves no
 * result to wait for.
 */
package com.caltebex.xqs.task;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.model.TaskMsg;
import com.caltebex.xqs.ui.TestActivity;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogManager;
import com.caltebex.xqs.ui.View.dialog.task.TaskMainDialog;
import com.caltebex.xqs.ui.View.dialog.task.TaskSignDayNewDialog;
import com.caltebex.xqs.ui.me.task.TaskCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in dialogs and the task centre list the days from the server; a signable day signs in. */
public class TaskSignInTest extends AppTestBase {

    @Before
    public void signIn() {
        // Runs before each test, so every request made by the dialogs carries this user's token.
        SnsRepository.getInstance().setUserToken(server.login("13800000001"));
    }

    private String sign(ListView lv, int day) {
        // getView with a null convertView builds a fresh row from the adapter's current data, so
        // the label reflects the adapter at call time rather than a row on screen.
        return ((TextView) lv.getAdapter().getView(day, null, lv).findViewById(R.id.tv_sign)).getText().toString();
    }

    private void tap(ListView lv, int day) throws InterruptedException {
        // The click goes to a freshly built row, so it runs the adapter's listener.
        lv.getAdapter().getView(day, null, lv).findViewById(R.id.tv_sign).performClick();
        // Twenty rounds of a 25 ms sleep followed by draining the main looper give about half a
        // second for background answers to be posted back and handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Other days do nothing; the signable one signs in, toasts the server's message and reloads. */
    private void signFirstDay(ListView lv) throws InterruptedException {
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 7);
        assertEquals("签到", sign(lv, 0));
        // An unchanged toast count after the day-1 tap shows that the tap did nothing.
        int toasts = ShadowToast.shownToastCount();
        tap(lv, 1);
        assertEquals(toasts, ShadowToast.shownToastCount());
        tap(lv, 0);
        idleUntil(() -> "已签到".equals(sign(lv, 0)));
        assertEquals("签到成功，获得5钻石", ShadowToast.getTextOfLatestToast());
        // After the reload, day 0 reads "已签到", the toast shows the server's message and day 1
        // reads "未到".
        assertEquals("未到", sign(lv, 1));
    }

    @Test
    public void debugScreenSignDayDialogSignsIn() throws InterruptedException {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.btn_sign_day).performClick();
        signFirstDay(ShadowDialog.getLatestDialog().findViewById(R.id.lv_layoutTaskSign));
    }

    @Test
    public void queuedSignDayDialogSignsIn() throws InterruptedException {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new DialogManager().addQueue(new TaskSignDayNewDialog(host));
        signFirstDay(ShadowDialog.getLatestDialog().findViewById(R.id.lv_layoutTaskSign));
    }

    /** TaskMainDialog reloads the days once the sign-in is answered, however slow the answer. */
    @Test
    public void taskMainDialogReloadsAfterTheSignInAnswer() throws Exception {
        // holdBack is called for the sign-in request before the dialog exists, and signFirstDay
        // must still see day 0 turn "已签到" afterwards.
        holdBack("triggerSignIn");
        new TaskMainDialog().BottomDialog(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        signFirstDay(ShadowDialog.getLatestDialog().findViewById(R.id.rvTaskSign));
    }

    @Test
    public void taskCenterListsTasksAndSignsIn() throws InterruptedException {
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        ListView tasks = activity.findViewById(R.id.lv_task);
        // The task list has five tasks, and the first one is the daily sign-in.
        idleUntil(() -> tasks.getAdapter().getCount() == 5);
        assertEquals("每日签到", ((TaskMsg) tasks.getAdapter().getItem(0)).getMsg());
        signFirstDay(activity.findViewById(R.id.lv_sign));
        // Signing in through the day list must also set the first task's status to 1.
        idleUntil(() -> ((TaskMsg) tasks.getAdapter().getItem(0)).getStatus() == 1);
    }
}
