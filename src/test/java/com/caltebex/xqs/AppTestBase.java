package com.caltebex.xqs;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.caltebex.xqs.data.SnsRepository;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for each test and waits for answers the way the app receives them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        if (forwarder != null) {
            forwarder.stop(0);
            SnsRepository.init(BuildConfig.SERVER_URL_LIST[0]);
        }
    }

    private HttpServer forwarder;

    /** Points the app at a forwarder to the backend stand-in that holds each request whose path has slowPath back for half a second. */
    protected void holdBack(String slowPath) throws IOException {
        forwarder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        forwarder.createContext("/", ex -> {
            String path = ex.getRequestURI().toString();
            try {
                if (path.contains(slowPath)) Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.SERVER_URL_LIST[0] + path.substring(1)).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            c.setRequestProperty("token", ex.getRequestHeaders().getFirst("token"));
            if (ex.getRequestMethod().equals("POST")) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                try (InputStream in = ex.getRequestBody(); OutputStream out = c.getOutputStream()) {
                    for (int b; (b = in.read()) != -1; ) out.write(b);
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream(); OutputStream out = ex.getResponseBody()) {
                for (int b; (b = in.read()) != -1; ) body.write(b);
                ex.sendResponseHeaders(200, body.size());
                body.writeTo(out);
            }
        });
        forwarder.setExecutor(Executors.newCachedThreadPool());
        forwarder.start();
        SnsRepository.init("http://127.0.0.1:" + forwarder.getAddress().getPort() + "/");
    }

    /** Both event buses outlive the test: an activity it left open must not take the next tests' events. */
    @After
    public void unregisterLeftActivities() {
        for (androidx.test.runner.lifecycle.Stage stage : androidx.test.runner.lifecycle.Stage.values()) {
            for (android.app.Activity a : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(a);
                io.rong.eventbus.EventBus.getDefault().unregister(a);
            }
        }
    }

    /** Runs the main looper (and lets the app's own threads work) until the condition holds. */
    protected void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("timed out waiting");
    }

    /** Runs the main looper for a second and a half, for answers that should change nothing. */
    protected void settle() {
        long end = System.nanoTime() + 1_500_000_000L;
        idleUntil(() -> System.nanoTime() > end);
    }

    /** The java.util.Timer threads now running. */
    protected static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) timers.add(t);
        return timers;
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent nextStartedActivity() {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
