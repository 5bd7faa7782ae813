/*
 * Stand-in for the native Xlog appender of Tencent Mars xlog (served by no registry). It writes
 * each line as plain text to "<prefix>_<yyyyMMdd>.xlog" in the log directory given to
 * Log.appenderOpen, so that the log upload has real files to send.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static final String LEVELS = "VDIWE";
    private int level = Log.LEVEL_VERBOSE;
    private File logDir;
    private String prefix;

    @Override
    public synchronized void open(int level, String cacheDir, String logDir, String prefix, int cacheDays) {
        this.level = level;
        this.logDir = new File(logDir);
        this.prefix = prefix;
        this.logDir.mkdirs();
    }

    @Override
    public synchronized void write(int level, String tag, String message) {
        if (logDir == null || level < this.level) {
            return;
        }
        Date now = new Date();
        File file = new File(logDir, prefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".xlog");
        String line = "[" + LEVELS.charAt(level) + "][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + "][" + tag + "] " + message + "\n";
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
        } catch (IOException e) {
            android.util.Log.e("Xlog", "write failed: " + e);
        }
    }

    @Override
    public void flush(boolean sync) {
        // every line is written through at once
    }
}
