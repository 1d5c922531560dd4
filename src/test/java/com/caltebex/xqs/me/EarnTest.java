/*
 * Robolectric tests for the earnings page: totals, menu, marquee and links, the income and
 * withdrawal lists, Alipay binding after identity checks, withdrawal rules and the invite
 * commission. openEarn() logs in, marks the user as female, and fills SnsApplication.sysOption
 * through a blocking option call before building MeEarnActivity. The account state the page shows
 * is set up beforehand through HTTP and service calls made directly from the test. Later steps
 * depend on the balances earlier steps leave, e.g. 30.00 drops to 20.00 after a withdrawal of 10.
 */
package com.caltebex.xqs.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.service.PayService;
import com.caltebex.xqs.data.http.service.UserService;
import com.caltebex.xqs.ui.WebViewActivity;
import com.caltebex.xqs.ui.me.IncomeList.MeIncomelListActivity;
import com.caltebex.xqs.ui.me.InviteRewardActivity;
import com.caltebex.xqs.ui.me.MeEarnActivity;
import com.caltebex.xqs.ui.me.MeWithdrawalListActivity;
import com.caltebex.xqs.ui.recharge.WithdrawActivity;
import com.xj.marqueeview.MarqueeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The earnings page, its info rows, income list, binding Alipay and withdrawing. */
public class EarnTest extends AppTestBase {

    private ActivityController<MeEarnActivity> openEarn(String mobile, int id) throws Exception {
        SnsRepository.getInstance().setUserToken(server.login(mobile));
        SnsRepository.getInstance().setUserSex(2);
        SnsRepository.getInstance().setId(id);
        // execute() blocks until the response arrives; a null body would throw here before the
        // page is built.
        SnsApplication.sysOption = SnsRepository.getInstance().getSystemService().option(0).execute().body().getData();
        return Robolectric.buildActivity(MeEarnActivity.class).setup();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void waitToast(String t) {
        // Waits for the newest toast only, so two expected toasts in a row must have different
        // texts.
        idleUntil(() -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns "short class name, title, URL"; a missing extra shows as "null".
     */
    private String started(View clicked) {
        clicked.performClick();
        Intent next = nextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra("EXTRA_TITLE") + " " + next.getStringExtra("EXTRA_URL");
    }

    @Test
    public void earningsPageShowsTotalsMenuMarqueeAndIncome() throws Exception {
        // Another user gives gift 2 to u10002 before the page opens, so the totals below include
        // it.
        FormBody gift = new FormBody.Builder().add("toUserId", "u10002").add("giftId", "2").build();
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/im/giveGift")
                .header("token", server.login("13800000001")).post(gift).build()).execute().close();
        MeEarnActivity earn = openEarn("13800000002", 10002).get();
        idleUntil(() -> text(earn, R.id.tvMyCrystal).equals("当前可提现：121.00") && text(earn, R.id.tvWjs).equals("10")
                && text(earn, R.id.tvAlipayAccount).equals("13800000002"));
        ListView menu = earn.findViewById(R.id.lv_menu);
        // The menu is filled asynchronously with two rows, and only the second carries the red
        // dot.
        idleUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2);
        MarqueeView marquee = earn.findViewById(R.id.mv_marquee);
        idleUntil(() -> marquee.getVisibility() == View.VISIBLE);
        assertEquals("100元", ((TextView) marquee.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.GONE, menu.getAdapter().getView(0, null, menu).findViewById(R.id.v_menu_red).getVisibility());
        assertEquals(View.VISIBLE, menu.getAdapter().getView(1, null, menu).findViewById(R.id.v_menu_red).getVisibility());
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Intent page = nextStartedActivity();
        assertEquals("提现记录", page.getStringExtra("EXTRA_TITLE"));
        // The withdrawal-record page is opened with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(".ui.WebViewActivity 分成比例说明 http://127.0.0.1:18080/page/divide", started(earn.findViewById(R.id.rlJiesuan)));
        assertEquals(".ui.WebViewActivity 主播周榜说明 http://127.0.0.1:18080/page/weekInfo", started(earn.findViewById(R.id.rlButie)));
        earn.findViewById(R.id.rl_alipay).performClick();
        // This user already has Alipay bound, so tapping the row only reports that.
        waitToast("已绑定支付宝");

        earn.findViewById(R.id.tvEarnDetail).performClick();
        // The income list is built from the intent launched by the detail link and shows one
        // income row of 10.
        MeIncomelListActivity income = Robolectric.buildActivity(MeIncomelListActivity.class, nextStartedActivity()).setup().get();
        ListView list = income.findViewById(R.id.lv_income);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("收益：10", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2)).getText().toString());
    }

    /** The settlement warning is for the small hours, not for the same hours of the afternoon. */
    @Test
    public void settlementWarningHiddenInTheAfternoon() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Hours from the current UTC hour to 14:00. Offsets above 11 are moved below zero to stay
        // in -12..+11: at UTC hour 20 the result is 18, giving UTC-6 and a local hour of 14; at
        // UTC hour 3 it is 11, giving UTC+11.
        int toTwoPm = (14 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(toTwoPm > 11 ? toTwoPm - 24 : toTwoPm)));
        try {
            MeEarnActivity earn = openEarn("13800000002", 10002).get();
            assertEquals(View.GONE, earn.findViewById(R.id.tv_warring).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void bindAlipayAfterVerificationThenWithdraw() throws Exception {
        MeEarnActivity earn = openEarn("13800000003", 10003).get();
        // This user is unbound and unverified, so tapping the Alipay row asks for real-name
        // verification first and shows the tip.
        idleUntil(() -> text(earn, R.id.tvAlipayAccount).equals("未绑定支付宝") && earn.findViewById(R.id.rl_id_card_info).getVisibility() == View.VISIBLE);
        earn.findViewById(R.id.rl_alipay).performClick();
        waitToast("请先进行实名认证");
        assertEquals(View.VISIBLE, earn.findViewById(R.id.vAliTip).getVisibility());

        UserService users = SnsRepository.getInstance().getUserService();
        // Identity and face verification are completed through the services directly; a new page
        // is then built so that it reads the verified state.
        users.verifyIdcard("王婷", "11010519900307123X", users.getTempToken().execute().body().getData()).execute();
        PayService pay = SnsRepository.getInstance().getPayService();
        pay.alipay_notify(pay.alipay_init("FACE", "").execute().body().getData().getCertifyId()).execute();
        ActivityController<MeEarnActivity> controller = Robolectric.buildActivity(MeEarnActivity.class).setup();
        MeEarnActivity earn2 = controller.get();
        idleUntil(() -> text(earn2, R.id.tvMyCrystal).equals("当前可提现：30.00"));
        earn2.findViewById(R.id.rl_alipay).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.et_account)).setText("wangting");
        bind.findViewById(R.id.tv_commit).performClick();
        // A plain name is rejected as an account, while an e-mail address is accepted and shown on
        // the page.
        waitToast("支付宝账号格式不正确");
        ((EditText) bind.findViewById(R.id.et_account)).setText("wt@example.com");
        bind.findViewById(R.id.tv_commit).performClick();
        idleUntil(() -> text(earn2, R.id.tvAlipayAccount).equals("wt@example.com"));

        earn2.findViewById(R.id.tvWithdraw).performClick();
        Intent withdrawIntent = nextStartedActivity();
        // Withdrawals from the earnings page carry withDrawType=true.
        assertTrue(withdrawIntent.getBooleanExtra("withDrawType", false));
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, withdrawIntent).setup().get();
        idleUntil(() -> text(withdraw, R.id.tv_account).equals("提现到支付宝：wt@example.com"));
        // Each pair is input and expected toast: empty, below the 10 minimum, above the 30.00
        // balance, then a valid 10 that submits and closes the screen.
        String[][] tries = {{"", "请输入提现金额"}, {"5", "最低提现10元"}, {"50", "可提现余额不足"}, {"10", "提现申请已提交"}};
        for (String[] t : tries) {
            ((EditText) withdraw.findViewById(R.id.et_money)).setText(t[0]);
            withdraw.findViewById(R.id.btn_withdraw).performClick();
            waitToast(t[1]);
        }
        assertTrue(withdraw.isFinishing());
        // Restarting the earnings page reloads the balance, which is now 30.00 - 10 = 20.00.
        controller.pause().stop().restart();
        idleUntil(() -> text(earn2, R.id.tvMyCrystal).equals("当前可提现：20.00"));

        earn2.findViewById(R.id.tvWithdrawDetail).performClick();
        MeWithdrawalListActivity records = Robolectric.buildActivity(MeWithdrawalListActivity.class, nextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.lv_withdrawal);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("提现10元  审核中", row(list, 0));

        // The first withdrawal is settled as paid, the second of 10 as failed; the balance comes
        // back to 20.00, so a failed withdrawal returns its amount.
        assertTrue(server.settleWithdrawal(true));
        earn2.findViewById(R.id.tvWithdraw).performClick();
        WithdrawActivity again = Robolectric.buildActivity(WithdrawActivity.class, nextStartedActivity()).setup().get();
        ((EditText) again.findViewById(R.id.et_money)).setText("10");
        again.findViewById(R.id.btn_withdraw).performClick();
        idleUntil(again::isFinishing);
        assertTrue(server.settleWithdrawal(false));
        controller.pause().stop().restart();
        idleUntil(() -> text(earn2, R.id.tvMyCrystal).equals("当前可提现：20.00"));
        earn2.findViewById(R.id.tvWithdrawDetail).performClick();
        ListView settled = Robolectric.buildActivity(MeWithdrawalListActivity.class, nextStartedActivity()).setup().get().findViewById(R.id.lv_withdrawal);
        idleUntil(() -> settled.getAdapter().getCount() == 2);
        // Rows are newest first: the failed second withdrawal, then the paid first one.
        assertEquals("提现10元  提现失败 提现10元  已到账", row(settled, 0) + " " + row(settled, 1));
    }

    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    /** The commission withdrawn from 邀请有奖 comes out of the commission; the crystals stay. */
    @Test
    public void commissionWithdrawalTakesTheCommission() throws Exception {
        // A new user enters u10002's share code and pays twice; each order is marked paid, which
        // earns u10002 a 19.60 commission.
        SnsRepository.getInstance().setUserToken(server.login("13800002104"));
        SnsRepository.getInstance().getShareService().reportSharCode("u10002").execute();
        for (int i = 0; i < 2; i++) {
            SnsRepository.getInstance().getPayService().alipay(3, "", "").execute();
            assertTrue(server.markPaid(server.lastOrderNo()));
        }
        SnsRepository.getInstance().setUserToken(server.login("13800000002"));
        InviteRewardActivity invite = Robolectric.buildActivity(InviteRewardActivity.class).setup().get();
        idleUntil(() -> text(invite, R.id.tv_commission).equals("我的佣金：19.60元"));
        invite.findViewById(R.id.btn_withdraw).performClick();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, nextStartedActivity()).setup().get();
        idleUntil(() -> text(withdraw, R.id.tv_balance).equals("可提现：19.60元"));
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("10");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        waitToast("提现申请已提交");
        // Withdrawing 10 leaves 9.60 of commission while the crystal balance stays at 120.00.
        assertEquals("9.60", SnsRepository.getInstance().getShareService().findMyCommission().execute().body().getData().getBalance().toString());
        assertEquals("120.00", SnsRepository.getInstance().getUserService().balance().execute().body().getData().getBalance());
    }
}
