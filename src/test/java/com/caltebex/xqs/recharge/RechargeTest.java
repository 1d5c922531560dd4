/*
 * Tests the recharge screen against the AppTestBase server: the product list, the default product,
 * checks that the payment app is installed before an order is made, order creation, balance
 * refresh on resume and on PaySuccessEvent, the details list and the first-recharge dialog.
 * installWeChat makes the package manager report a WeChat package that carries the signature the
 * SDK reads, and confirm presses the pay button. A second test starts every flavor's
 * WXPayEntryActivity with intents from payResult and checks each one's toast, its finish and its
 * OpenInstall success counter.
 */
package com.caltebex.xqs.recharge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.xqs.AppTestBase;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.event.PaySuccessEvent;
import com.caltebex.xqs.ui.View.dialog.luckyDraw.LuckyDrawDialog;
import com.caltebex.xqs.ui.recharge.RechargeDetailsActivity;
import com.caltebex.xqs.ui.recharge.RechargeNewActivity;
import com.fm.openinstall.OpenInstall;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge (RechargeNewActivity, RechargeDetailsActivity) and WeChat pay results (12 flavors). */
public class RechargeTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * When toast is null, no toast is checked after the click.
     */
    private void confirm(Activity a, String toast) throws InterruptedException {
        Thread.sleep(2000);
        a.findViewById(R.id.fragment_recharge_diamond_sure).performClick();
        if (toast != null) idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void installWeChat() throws Exception {
        // The SDK compares the installed package's signature with this private static field, so it
        // is read by reflection rather than copied.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        // After this, the SDK sees WeChat as installed; before it, the pay button only toasts.
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    @Test
    public void rechargeListsPaysUnpaidAndShowsPaidBalance() throws Exception {
        SnsRepository.getInstance().setUserToken(server.login("13800002201"));
        ActivityController<RechargeNewActivity> c = Robolectric.buildActivity(RechargeNewActivity.class).setup();
        RechargeNewActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rv_recharge_list);
        // All four conditions must hold together: adapter set, pay button shown, balance filled
        // and first-recharge banner shown.
        idleUntil(() -> rv.getAdapter() != null && a.findViewById(R.id.recharge_diamond_zfb).getVisibility() == View.VISIBLE
                && !text(a, R.id.recharge_my_diamond).isEmpty() && a.findViewById(R.id.ll_first_recharge).getVisibility() == View.VISIBLE);
        assertEquals(3, rv.getAdapter().getItemCount());
        // A view holder exists only after layout, so position 2, the last of the three rows, is
        // awaited.
        idleUntil(() -> rv.findViewHolderForAdapterPosition(2) != null);
        View last = rv.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(last.findViewById(R.id.tv_recharge_amount).isShown() && last.findViewById(R.id.tv_recharge_diamond).isShown());
        // Amount and diamonds are joined with one space, as in "充 ¥98" + " " + "990钻".
        assertEquals("充 ¥98 990钻", ((TextView) last.findViewById(R.id.tv_recharge_amount)).getText() + " "
                + ((TextView) last.findViewById(R.id.tv_recharge_diamond)).getText());
        assertEquals(2, ((RechargeNewActivity.RechargeListAdapter) rv.getAdapter()).getSelectProduct().getId());
        assertEquals("0", text(a, R.id.recharge_my_diamond));
        assertEquals("现价：限时特惠", text(a, R.id.tv_discount));

        // Without WeChat installed, no order reaches the server.
        confirm(a, "暂未安装微信");
        assertNull(server.lastOrderNo());
        installWeChat();
        confirm(a, null);
        // Once installed, an order number exists and the WxOrder effect point has been reported.
        idleUntil(() -> server.lastOrderNo() != null && OpenInstall.getReportedEffectPoints().containsKey("WxOrder"));
        // Switching to the other pay method gives that method's not-installed toast.
        a.findViewById(R.id.recharge_diamond_zfb).performClick();
        confirm(a, "暂未安装支付宝");
        ((TextView) a.findViewById(R.id.recharge_my_diamond)).setText("");
        // The balance text is cleared first, so non-empty text after resume proves resume reloads
        // it; it is still 0 because the order is unpaid.
        c.pause().resume();
        idleUntil(() -> !text(a, R.id.recharge_my_diamond).isEmpty());
        assertEquals("0", text(a, R.id.recharge_my_diamond));

        // true means the server knew the order and marked it paid.
        assertTrue(server.markPaid(server.lastOrderNo()));
        View sure = a.findViewById(R.id.fragment_recharge_diamond_sure);
        sure.setEnabled(false);
        // The button is disabled first, so seeing it enabled again proves the event was handled;
        // being sticky, the event also reaches a subscriber registered later.
        EventBus.getDefault().postSticky(new PaySuccessEvent());
        idleUntil(sure::isEnabled);
        // Removing the sticky event stops it from reaching subscribers in later steps.
        EventBus.getDefault().removeStickyEvent(PaySuccessEvent.class);
        c.pause().resume();
        idleUntil(() -> text(a, R.id.recharge_my_diamond).equals("430"));

        a.findViewById(R.id.tv_title_right).performClick();
        Intent details = nextStartedActivity();
        assertEquals(RechargeDetailsActivity.class.getName(), details.getComponent().getClassName());
        RechargeDetailsActivity d = Robolectric.buildActivity(RechargeDetailsActivity.class, details).setup().get();
        ListView lv = d.findViewById(R.id.lv_recharge_details);
        idleUntil(() -> lv.getAdapter().getCount() == 1);
        // The one details row must start with the paid 300-diamond order.
        assertTrue(((TextView) lv.getAdapter().getView(0, null, lv).findViewById(android.R.id.text1)).getText().toString().startsWith("300钻（已支付）  +300钻"));

        a.findViewById(R.id.ll_first_recharge).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LuckyDrawDialog);
    }

    @Test
    public void weChatPayResultToastsAndClosesInEveryFlavor() throws Exception {
        // Each flavor has its own WXPayEntryActivity in the package com.caltebex.<flavor>.wxapi.
        String[] flavors = {"dzn", "fnbk", "ll", "tb", "tcy", "xjd", "xjn", "xkx", "xl", "xxb", "xxd", "xyb"};
        for (String flavor : flavors) {
            Class<? extends Activity> cls = Class.forName("com.caltebex." + flavor + ".wxapi.WXPayEntryActivity").asSubclass(Activity.class);
            // -1 must give the failure toast, -2 the cancel toast and 0 no toast.
            for (int code : new int[]{-1, -2, 0}) {
                // The reset makes the latest toast null unless this run shows one.
                ShadowToast.reset();
                // getOrDefault counts a missing key as 0, so the first success reads 0 before and
                // 1 after.
                long before = OpenInstall.getReportedEffectPoints().getOrDefault("WxPaySuccess", 0L);
                Activity pay = Robolectric.buildActivity(cls, payResult(code)).setup().get();
                assertTrue(flavor + code, pay.isFinishing());
                assertEquals(flavor + code, code == -1 ? "支付失败，请重试" : code == -2 ? "已取消支付" : null, ShadowToast.getTextOfLatestToast());
                // The success counter grows by 1 only for code 0.
                assertEquals(flavor + code, before + (code == 0 ? 1 : 0), (long) OpenInstall.getReportedEffectPoints().getOrDefault("WxPaySuccess", 0L));
            }
        }
    }

    /** The intent WeChat starts the pay entry with: a PayResp bundle signed with the SDK's checksum. */
    private Intent payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "prepay";
        Bundle b = new Bundle();
        // toBundle writes the PayResp fields, including errCode, into the extras that the entry
        // activity reads.
        resp.toBundle(b);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        int sdk = 0x27000D00;
        // The checksum is made from content, sdk and pkg, the same values put into the other
        // extras, so any change to one of them changes both.
        return new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
    }
}
