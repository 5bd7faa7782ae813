/*
 * Checks that DFLog writes lines to files under the app's files directory. It also checks that a
 * CarService, created alongside the stub server, head unit and TPMS app, uploads those files. A
 * second file written by hand stands for an earlier log, so the upload must carry both. The server
 * is stopped in finally.
 */
package com.tencent.mars.xlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quamedex.cardashboard.service.CarService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.SettingsStore;
import app.AppStart;
import stub.HeadUnit;
import stub.StubServer;
import stub.TpmsApp;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void logLinesGoToFilesThatCarServiceUploadsEachCycleAndLinesWrittenSinceStay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logDir = new File(app.getFilesDir() + XLogUtils.Companion.getXLOG_TEXTERNAL_STORAGE_PATH());
        // With %s filled by 1726, the file gets the line with its tag in brackets: [Trip] engine
        // speed 1726.
        DFLog.d("Trip", "engine speed %s", 1726);
        // The listing is taken before the second file exists, so logs[0] is the file DFLog wrote.
        File[] logs = logDir.listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("[Trip] engine speed 1726"));
        File yesterday = new File(logDir, "yesterday.xlog");
        Files.write(yesterday.toPath(), "[D][Trip] engine speed 800\n".getBytes());

        StubServer server = StubServer.start();
        try {
            SettingsStore.setLogTime(60);
            HeadUnit.register(app);
            TpmsApp.register(app);
            Robolectric.buildService(CarService.class).create();
            // The looper advances by the same 60 passed to setLogTime.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertTrue(AppStart.idleUntil(() -> !server.getLogUploads().isEmpty()));
            Map.Entry<String, List<String>> upload = server.getLogUploads().entrySet().iterator().next();
            assertTrue(upload.getKey().startsWith("carDashBoardLog-log/"));
            // Set.copyOf makes the check ignore the order of the uploaded names.
            assertEquals(Set.of(logs[0].getName(), yesterday.getName()), Set.copyOf(upload.getValue()));
            // the zipped old log is deleted; today's, written to since zipping, keeps the new lines
            assertTrue(AppStart.idleUntil(() -> !yesterday.exists()));
            assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("upload log result"));
        } finally {
            server.stop();
        }
    }
}
