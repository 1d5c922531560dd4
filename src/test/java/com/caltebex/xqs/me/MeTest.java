/*
 * Drives the Me tab of MainActivity under Robolectric against the server that AppTestBase
 * provides, then follows the tab's entries into the screens they start. Every test first calls
 * openMeTab, which logs a fixed user in, waits for the profile to load and empties the queue of
 * started activities. After that, each click is checked by reading the next started intent. The
 * open helper builds the screen from that same intent, so a click must always come before its
 * matching open. The FileUriImageView shadow replaces ImageView.setImageURI only in the avatar
 * test, which asks for it through @Config.
 */
package com.caltebex.xqs.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.model.MyUserInfo;
import com.caltebex.xqs.ui.LoginActivity;
import com.caltebex.xqs.ui.MainActivity;
import com.caltebex.xqs.ui.me.FeedBackActivity;
import com.caltebex.xqs.ui.me.MeCallManagerActivity;
import com.caltebex.xqs.ui.me.MeEditActivity;
import com.caltebex.xqs.ui.me.MeFragment2;
import com.caltebex.xqs.ui.me.MePriceActivity;
import com.caltebex.xqs.ui.me.MeSetUpActivity;

import com.soundcloud.android.crop.CropImageActivity;
import com.wildma.pictureselector.PictureSelectActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the screens it opens. */
public class MeTest extends AppTestBase {
    /**
     * Set by openMeTab and read by me() and pickAvatar, so openMeTab must run first in each test.
     */
    private MainActivity main;

    private View openMeTab() throws Exception {
        // The session values go into SnsRepository before MainActivity is built; setId(10002) is
        // the value the tab later has to show in tv_user_id.
        SnsRepository.getInstance().setUserToken(server.login("13800000002"));
        SnsRepository.getInstance().setUserSex(2);
        SnsRepository.getInstance().setUserId("u10002");
        SnsRepository.getInstance().setId(10002);
        // execute() fetches the options synchronously, so sysOption is already filled when the
        // activity is created.
        SnsApplication.sysOption = SnsRepository.getInstance().getSystemService().option(0).execute().body().getData();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the item only asks for navigation; the fragment appears after the looper runs,
        // which is why the next line waits.
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_me);
        // me() gives null until the primary navigation fragment is a MeFragment2, and getView()
        // gives null until that fragment's view exists, so both are checked.
        idleUntil(() -> me() != null && me().getView() != null);
        View v = me().getView();
        // Seeing "10002" shows that the profile answer has been bound; the loop after this wait
        // then drains every activity started during setup, so later nextStartedActivity calls see
        // only what the test's own clicks start.
        idleUntil(() -> text(v, R.id.tv_user_id).equals("10002"));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return v;
    }

    private Fragment me() {
        // The nav host keeps its destinations in its child fragment manager, and the shown
        // destination is that manager's primary navigation fragment.
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Any other destination gives null instead of a failed cast, which lets idleUntil keep
        // polling.
        return f instanceof MeFragment2 ? f : null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T open(Class<T> c) {
        // The activity gets the started intent, so the extras the click put on it reach the screen
        // under test.
        return Robolectric.buildActivity(c, nextStartedActivity()).setup().get();
    }

    private void waitToast(String t) {
        // Only the latest toast is compared, so if it already has this text from an earlier step,
        // the wait ends at once.
        idleUntil(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void meTabShowsProfileBalanceAndIncome() throws Exception {
        View v = openMeTab();
        // The balance arrives apart from the profile, so it is awaited on its own before the other
        // fields are asserted.
        idleUntil(() -> text(v, R.id.tv_user_diamond).equals("10"));
        assertEquals("小美", text(v, R.id.tv_user_nickname));
        assertEquals("视频:60钻/分,语音:30钻/分", text(v, R.id.tv_charges));
        // INVISIBLE, not GONE: for this user the green diamond row keeps its place in the layout
        // but is not drawn.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.rl_diamond_green).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_income).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_family).getVisibility());
    }

    /** The device decodes a file Uri for ImageView; the host's decoder cannot read SDK 35's file descriptors. */
    @Implements(ImageView.class)
    public static class FileUriImageView extends ShadowView {
        /**
         * Decodes uri.getPath() as a local file, so only file Uris work here; realView is the
         * ImageView this shadow is bound to.
         */
        @Implementation
        protected void setImageURI(Uri uri) {
            ((ImageView) realView).setImageDrawable(new BitmapDrawable(realView.getResources(), BitmapFactory.decodeFile(uri.getPath())));
        }
    }

    private void pickAvatar(View v) {
        // The avatar click starts the picker, and its intent is then taken from the
        // started-activity queue.
        v.findViewById(R.id.iv_avatar).performClick();
        Intent pick = nextStartedActivity();
        Activity picker = Robolectric.buildActivity(PictureSelectActivity.class, pick).setup().get();
        // Running the picker through setup lets its own code choose the result code and intent,
        // which are then handed back to main as if the picker had returned.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    @Config(shadows = FileUriImageView.class)
    public void avatarChangeUploadsAndSaves() throws Exception {
        View v = openMeTab();
        // With this on, starting an intent that resolves to no declared activity fails, so the
        // crop intent below must name a real screen.
        shadowOf(app).checkActivities(true);
        pickAvatar(v);
        // No output stream is registered yet for the media-store row, so the first pick has to end
        // in the save-failure toast.
        waitToast("图片保存失败");
        // The device's media store keeps the picture the app inserts; the user crops it as it is (it is square).
        ByteArrayOutputStream mediaStore = new ByteArrayOutputStream();
        // Whatever the app writes to the images row with this id is collected in mediaStore.
        shadowOf(main.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), mediaStore);
        pickAvatar(v);
        Intent crop = nextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The captured bytes are written to the file named by the crop intent's EXTRA_OUTPUT, and
        // the same Uri is returned with RESULT_OK.
        Files.write(new File(out.getPath()).toPath(), mediaStore.toByteArray());
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        waitToast("上传成功");
        ImageView avatar = v.findViewById(R.id.iv_avatar);
        // getCreatedFromPath shows that the avatar bitmap was decoded from the crop output path by
        // the shadowed setImageURI.
        assertEquals(out.getPath(), shadowOf(((BitmapDrawable) avatar.getDrawable()).getBitmap()).getCreatedFromPath());
        MyUserInfo info = SnsRepository.getInstance().getUserService().myUserInfo().execute().body().getData();
        // The +5 skips the length of "/img/": for a URL ending ".../img/headerImg/u10002_a.jpg"
        // the key becomes "headerImg/u10002_a.jpg".
        String key = info.getHeadImgUrl().substring(info.getHeadImgUrl().indexOf("/img/") + 5);
        assertTrue(key, key.startsWith("headerImg/u10002_"));
        // The uploaded object has to exist as a file at that key under the app's files directory.
        assertTrue(new File(app.getFilesDir(), "cos-bucket/xqs-1250000000/" + key).isFile());
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        View v = openMeTab();
        // ids and screens are parallel arrays of 17 entries, and index i of one matches index i of
        // the other, so any new entry goes into both at the same position.
        int[] ids = {R.id.iv_mine_edit_btn, R.id.tv_user_recharge, R.id.tv_mine_fans_count, R.id.tv_mine_attention_count,
                R.id.tv_mine_visit_count, R.id.ll_task_center, R.id.ll_family, R.id.ll_invite_friends, R.id.ll_income,
                R.id.ll_charges_setting, R.id.ll_beauty_setting, R.id.ll_my_record, R.id.ll_say_hello, R.id.ll_my_dynamic,
                R.id.ll_certification, R.id.ll_call_manager, R.id.ll_setting};
        String[] screens = {"MeEditActivity", "RechargeNewActivity", "SocialTabLayoutActivity", "SocialTabLayoutActivity",
                "SocialTabLayoutActivity", "TaskCenterActivity", "FamilyMainActivity", "InviteRewardActivity", "MeEarnActivity",
                "MePriceActivity", "FUBeautyActivity", "MyRecordActivity", "SayHelloTextSettingActivity", "MyDynamicsListActivity",
                "MeAccountSecurityActivity", "MeCallManagerActivity", "MeSetUpActivity"};
        for (int i = 0; i < ids.length; i++) {
            v.findViewById(ids[i]).performClick();
            Intent next = nextStartedActivity();
            // Matching "." plus the simple name accepts the class in any package while rejecting
            // names that only end with the same letters.
            assertTrue(screens[i] + " <- " + next, next.getComponent().getClassName().endsWith("." + screens[i]));
            // Indices 2 to 4 are the fans, attention and visit counters, which must carry
            // SocialType "follower", "fans" and "visit" in that order.
            if (i >= 2 && i <= 4) assertEquals(new String[]{"follower", "fans", "visit"}[i - 2], next.getStringExtra("SocialType"));
            // Each started screen is built from its own intent, so a crash on start fails the
            // test.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            if (i == 2 || i == 3) {
                ListView users = screen.findViewById(R.id.lv_user);
                // The number shown on the tab must equal the number of list rows; for example, a
                // counter reading "3" waits for 3 rows. parseInt throws if the counter is not a
                // number.
                int count = Integer.parseInt(text(v, ids[i]));
                idleUntil(() -> users.getAdapter().getCount() == count);
            }
        }
    }

    @Test
    public void editPriceAndSignOut() throws Exception {
        View v = openMeTab();
        v.findViewById(R.id.iv_mine_edit_btn).performClick();
        MeEditActivity edit = open(MeEditActivity.class);
        idleUntil(() -> "小美".equals(((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString()));
        edit.findViewById(R.id.ll_nickname).performClick();
        // The latest dialog is the nickname editor that the row click just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText("新昵称");
        d.findViewById(R.id.tv_commit).performClick();
        // The label changes only after the new name has been saved, so this waits for that round
        // trip.
        idleUntil(() -> "新昵称".equals(((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString()));

        v.findViewById(R.id.ll_charges_setting).performClick();
        MePriceActivity price = open(MePriceActivity.class);
        // 60 matches the video price shown on the Me tab, which proves the screen loaded its
        // prices.
        idleUntil(() -> "60钻/分".equals(((TextView) price.findViewById(R.id.tv_price_video)).getText().toString()));
        price.findViewById(R.id.ll_price_video).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText("300");
        d.findViewById(R.id.tv_commit).performClick();
        // 300 is outside the allowed range, so the toast appears and the price stays 60; 80 is
        // inside it and is accepted.
        waitToast("价格需在0到200钻之间");
        price.findViewById(R.id.ll_price_video).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText("80");
        d.findViewById(R.id.tv_commit).performClick();
        idleUntil(() -> "80钻/分".equals(((TextView) price.findViewById(R.id.tv_price_video)).getText().toString()));

        v.findViewById(R.id.ll_call_manager).performClick();
        MeCallManagerActivity calls = open(MeCallManagerActivity.class);
        Switch video = calls.findViewById(R.id.sw_video);
        // The switch turns on only after the call settings load; clicking it then turns video
        // calls off.
        idleUntil(video::isChecked);
        video.performClick();
        waitToast("已关闭");
        // Reading the user info back shows that the server stored isVideo as 0.
        assertEquals(0, SnsRepository.getInstance().getUserService().myUserInfo().execute().body().getData().getIsVideo());

        v.findViewById(R.id.ll_setting).performClick();
        MeSetUpActivity setUp = open(MeSetUpActivity.class);
        setUp.findViewById(R.id.tv_help).performClick();
        // Help starts a screen whose EXTRA_TITLE is "帮助".
        assertEquals("帮助", nextStartedActivity().getStringExtra("EXTRA_TITLE"));
        setUp.findViewById(R.id.tv_feedback).performClick();
        FeedBackActivity feedback = open(FeedBackActivity.class);
        // An empty submit only shows the prompt toast; with text entered, it shows the thanks
        // toast and finishes the screen.
        feedback.findViewById(R.id.btn_submit).performClick();
        waitToast("请输入反馈内容");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望多些礼物");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        setUp.findViewById(R.id.btn_logout).performClick();
        // Logging out needs the confirm dialog's tv_ok; it then starts LoginActivity and finishes
        // the settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(setUp.isFinishing());
    }
}
