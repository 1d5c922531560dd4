/*
 * Robolectric tests that start StartPageActivity against the test BackendServer and the
 * main-looper helpers from AppTestBase. Each test builds the activity, waits for the next screen,
 * dialog, toast or finish, and asserts on it. Cases cover no stored token, a stored token checked
 * with the server, a denied permission, an unreachable server, HTTP error statuses, and a forced
 * update through an APK download or a web page. Several tests stop the BackendServer and bind a
 * bare HttpServer to its port.
 */
package com.caltebex.xqs;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.ui.LoginActivity;
import com.caltebex.xqs.ui.MainActivity;
import com.caltebex.xqs.ui.StartPageActivity;
import com.caltebex.xqs.ui.View.dialog.CommonDialog;
import com.caltebex.xqs.ui.View.dialog.UpgradeProgressDialog;
import com.king.app.updater.service.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen finds a server, registers the device and opens the next screen. */
public class LaunchTest extends AppTestBase {
    /**
     * First configured server address; the forced-update URLs are built on it.
     */
    private static final String URL = BuildConfig.SERVER_URL_LIST[0];

    /**
     * setup runs the activity through onResume. The result is the class name of the first activity
     * it starts.
     */
    private String launch() {
        Robolectric.buildActivity(StartPageActivity.class).setup();
        return nextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchWithoutTokenOpensLogin() {
        String next = launch();
        System.out.println("screen reached: " + next.replace(BuildConfig.APPLICATION_ID, ""));
        assertEquals(LoginActivity.class.getName(), next);
        // Even without a token, the launch leaves a non-empty union device id.
        assertFalse(SnsRepository.getInstance().getUnionDevId().isEmpty());
    }

    @Test
    public void storedTokenIsCheckedWithTheServer() {
        // server.login returns a token, which is stored before launch so the start page checks it
        // with the server.
        SnsRepository.getInstance().setUserToken(server.login("13800000001"));
        assertEquals(MainActivity.class.getName(), launch());
        // Logging in again with the same number; the next launch must then land on LoginActivity,
        // so the stored token no longer passes the check.
        server.login("13800000001");
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void refusedPermissionToastsAndCloses() {
        // Denies the permission, then delivers the denial to onRequestPermissionsResult directly,
        // using the request code the page itself asked with.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idleUntil(page::isFinishing);
        assertEquals("程序运行需要权限，请打开网络权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerShowsTheErrorDialogWhoseOkCloses() {
        // Setting server to null keeps the base class's @After step from stopping it a second
        // time.
        server.stop();
        server = null;
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // The test waits until a CommonDialog is shown, then checks that clicking its OK button
        // finishes the page at once.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("出错啦", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        d.findViewById(R.id.tv_ok).performClick();
        assertTrue(page.isFinishing());
    }

    /** In place of the stand-in, a server whose line test answers okPath's way and everything else with this status. */
    private HttpServer answering(int status, String okPath) throws IOException {
        // Binding DEFAULT_PORT lets the app's configured address reach this server, which works
        // only after the BackendServer is stopped. A length of -1 sends headers with no body.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), BackendServer.DEFAULT_PORT), 0);
        broken.createContext("/", ex -> {
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals(okPath) ? 200 : status, -1);
            ex.close();
        });
        broken.start();
        return broken;
    }

    @Test
    public void serverErrorsEndTheStartWithAMessage() throws IOException {
        server.stop();
        server = null;
        // "/none" matches no request, so every request, the line test included, gets 503. The
        // start must still show its error dialog within 10 seconds.
        HttpServer broken = answering(503, "/none");
        try {
            long begun = System.currentTimeMillis();
            Robolectric.buildActivity(StartPageActivity.class).setup();
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
            assertTrue(System.currentTimeMillis() - begun < 10000);
        } finally {
            broken.stop(0);
        }
        // "/test" now gets 200 so the line test passes. With device ids already stored, the launch
        // must finish with a toast carrying the 503 reason phrase.
        broken = answering(503, "/test");
        try {
            SnsRepository.getInstance().setDevId("dev-1");
            SnsRepository.getInstance().setUnionDevId("union-1");
            StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).setup().get();
            idleUntil(page::isFinishing);
            assertEquals("出错了：Service Unavailable", ShadowToast.getTextOfLatestToast());
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void forcedUpdateDownloadsAnApkOrOpensThePage() {
        // Binds a real DownloadService so the updater's download runs during the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        // An APK URL brings up the download progress dialog; the test waits until it closes and
        // then checks that it reached "100%".
        server.setSysOption("forceDialogUrl", URL + "download/xqs.apk");
        Robolectric.buildActivity(StartPageActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeProgressDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());

        // A non-APK URL shows the confirm dialog instead. Confirming must open that URL as the
        // started intent's data and finish the page.
        server.setSysOption("forceDialogUrl", URL + "page/update");
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // Waits for a dialog newer than the progress dialog from the first half of the test.
        idleUntil(() -> ShadowDialog.getLatestDialog() != progress);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) d.findViewById(R.id.tvDialogTitle)).getText().toString());
        d.findViewById(R.id.btnDialogConfirm).performClick();
        assertEquals(URL + "page/update", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(page.isFinishing());
    }
}
