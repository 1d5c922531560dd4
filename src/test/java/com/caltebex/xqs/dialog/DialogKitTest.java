/*
 * Shows the app's dialog classes on a plain FragmentActivity and clicks their buttons, checking
 * what each hands back through its callbacks into the shared got list. The last test feeds
 * DialogQueue dialogs to a DialogManager and checks that only one shows at a time and that
 * dismissing it shows the next, in the order they were added.
 */
package com.caltebex.xqs.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogManager;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.EditText2Dialog;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.EditTextDialog;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.InputDialog;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.OptionListDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dialog kit and the dialog queue. */
public class DialogKitTest extends AppTestBase {
    /**
     * A new host for each test, created before it runs.
     */
    private FragmentActivity host;
    private final List<String> got = new ArrayList<>();

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void commitAndEditTextDialogsHandBackTheAnswer() {
        CommitDialog ok = new CommitDialog(host, "提示", "确定删除吗？");
        ok.setOnClick(() -> got.add("ok"));
        ok.show();
        // Commit runs the click callback and closes the dialog.
        click(ok, R.id.tv_commit);
        CommitDialog cancel = new CommitDialog(host, "提示", "确定删除吗？");
        cancel.setOnClick(() -> got.add("wrong"));
        cancel.show();
        // The cancel callback is set after show() and must still run; cancel must not run the
        // commit callback, so "wrong" never appears.
        cancel.setOnCancelClick(() -> got.add("cancel"));
        click(cancel, R.id.tv_cancel);
        assertFalse(ok.isShowing() || cancel.isShowing());
        CommitDialog notice = new CommitDialog(host, "提醒", "请先关闭调试模式");
        notice.show();
        // isNotCancel(true) hides the cancel button, leaving only commit.
        notice.isNotCancel(true);
        assertEquals(View.GONE, notice.findViewById(R.id.tv_cancel).getVisibility());

        EditTextDialog rename = new EditTextDialog(host, "个性签名", "旧签名", got::add);
        rename.show();
        ((EditText) rename.findViewById(R.id.et_content)).setText("新签名");
        // OK hands back the edited text.
        click(rename, R.id.btn_ok);
        EditText2Dialog input = new EditText2Dialog(host, "备注", "原样", got::add);
        input.show();
        // Unchanged text is handed back as given; the cancel that follows adds nothing and leaves
        // the dialog closed.
        click(input, R.id.btn_ok);
        click(input, R.id.btn_cancel);
        assertFalse(input.isShowing());
        assertEquals(Arrays.asList("ok", "cancel", "新签名", "原样"), got);
    }

    @Test
    public void inputDialogRefusesEmptyAndTooLongText() {
        InputDialog dialog = new InputDialog(host, "修改昵称", "");
        dialog.setOnClick(got::add);
        dialog.show();
        EditText et = dialog.findViewById(R.id.et_content);
        // Empty text is refused with a toast.
        click(dialog, R.id.tv_commit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // This text is 8 characters, one over the limit of 7, so it is refused and the dialog
        // stays open.
        et.setText("八个字的昵称太长");
        click(dialog, R.id.tv_commit);
        assertEquals("请输入7个以内字符", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Seven characters pass: the text is handed back once and the dialog closes.
        et.setText("七个字的昵称好");
        click(dialog, R.id.tv_commit);
        assertEquals(Collections.singletonList("七个字的昵称好"), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void optionListHandsBackThePositionAndLongListsTakeSevenTenthsOfTheScreen() {
        OptionListDialog dialog = new OptionListDialog(host, Arrays.asList("举报", "拉黑"));
        dialog.setOnItemClick(position -> got.add("picked " + position));
        dialog.show();
        ListView lv = dialog.findViewById(R.id.lv_option);
        // Clicks row 1 with its real view, so the callback gets position 1 and the dialog closes.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertEquals(Collections.singletonList("picked 1"), got);
        assertFalse(dialog.isShowing());
        List<String> many = new ArrayList<>();
        // Eleven options make a long list, whose dialog height is 70% of the display height with
        // the fraction dropped by the int cast, as the assertion computes it.
        for (int i = 0; i < 11; i++) many.add("选项" + i);
        OptionListDialog longList = new OptionListDialog(host, many);
        longList.show();
        int screen = longList.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        assertEquals((int) (screen * 0.7), longList.getWindow().getAttributes().height);
    }

    @Test
    public void dialogManagerShowsQueuedDialogsOneAfterAnother() {
        // A dialog added while another is showing waits; each dismiss shows the next one, and
        // adding to an idle manager shows the dialog at once.
        DialogManager manager = new DialogManager();
        DialogQueue first = new DialogQueue(host), second = new DialogQueue(host), third = new DialogQueue(host);
        manager.addQueue(first);
        manager.addQueue(second);
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());
        first.dismiss();
        assertTrue(second.isShowing());
        second.dismiss();
        manager.addQueue(third);
        assertTrue(third.isShowing());

        DialogQueue fourth = new DialogQueue(host), fifth = new DialogQueue(host), sixth = new DialogQueue(host);
        manager.addQueue(fourth);
        manager.addQueue(fifth);
        // Fourth is dismissed while still waiting and third is dismissed twice; the manager must
        // then show fifth and still count it as showing, so sixth waits.
        fourth.dismiss();
        third.dismiss();
        third.dismiss();
        manager.addQueue(sixth);
        assertTrue(fifth.isShowing());
        assertFalse(fourth.isShowing() || sixth.isShowing());
    }
}
