/*
 * Runs UpgradeUtil's update check against StubServer. Setup resets DefaultUpgradeFilter.shown,
 * starts the server and sets up an activity; check waits for the result callback, then gives the
 * looper 200 ms of clock. When the server offers a newer version, the dialog shows its
 * description, its update button writes the APK into the external cache, one upgrade report
 * reaches the server and an install intent is started. With nothing newer set on the server, no
 * dialog shows.
 */
package app.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ads.UpgradeUtil;
import app.AppStart;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    private Application app;
    private StubServer server;
    /**
     * An array so the lambda in check can set it.
     */
    private final boolean[] checked = {false};

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A static flag, which outlives each test's App, so it is reset by hand.
        DefaultUpgradeFilter.shown = false;
        server = StubServer.start();
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts a check as MainActivity does, on the URLs ApiConfig gives outside China. */
    private void check() throws Exception {
        UpgradeUtil.start(false, result -> checked[0] = true);
        assertTrue(AppStart.idleUntil(() -> checked[0]));
        // The callback can come before the work it posts, such as showing the dialog, so 200 ms
        // more of looper clock is run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    @Test
    public void aNewerVersionShowsTheDialogAndItsDownloadWritesTheApk() throws Exception {
        server.newestVersionCode = 170;
        server.newestVersionName = "1.7.0";
        server.newestDescribe = "Faster gauges";
        server.newestApk = "apk bytes".getBytes();
        check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster gauges", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());

        dialog.findViewById(R.id.btn_update).performClick();
        // The name joins the package name and the version name, e.g.
        // com.quamedex.cardashboard_1.7.0.apk for 1.7.0.
        File apk = new File(app.getExternalCacheDir(), "com.quamedex.cardashboard_1.7.0.apk");
        // Waiting for the report means the file is read only after the download has reported back.
        assertTrue(AppStart.idleUntil(() -> server.getUpgradeReports().size() == 1));
        assertArrayEquals("apk bytes".getBytes(), Files.readAllBytes(apk.toPath()));
        assertEquals("cardashboard", server.getUpgradeReports().get(0).optString("appId"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theSameVersionShowsNoDialog() throws Exception {
        check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was ever made, so both that and a hidden dialog
        // pass.
        assertFalse(dialog != null && dialog.isShowing());
    }
}
