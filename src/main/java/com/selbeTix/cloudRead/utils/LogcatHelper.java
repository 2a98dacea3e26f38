package com.selbeTix.cloudRead.utils;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies this app's log, as logcat prints it, to a file in the app's folder on external storage
 * (log/), one file per start.
 */
public class LogcatHelper {
    private static final String TAG = "LogcatHelper";
    private static LogcatHelper instance;
    private final File dir;
    private java.lang.Process logcat;

    private LogcatHelper(Context context) {
        // The folder sits under the app's external files directory.
        dir = new File(context.getExternalFilesDir(null), "log");
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    /** Starts logcat writing this process's lines to the file; a second call while it runs does nothing. */
    public synchronized void start() {
        if (logcat != null) {
            return;
        }
        // Creates log/ first, so that logcat can open its file in it.
        dir.mkdirs();
        // The file name holds the start time to the second, for example 20240105-093012.log, so
        // each start writes its own file.
        String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
        try {
            // --pid limits the output to this process's lines. "-v time" puts a timestamp on each
            // line.
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time",
                    "--pid=" + Process.myPid(), "-f", new File(dir, name).getPath()});
        } catch (IOException e) {
            // logcat stays null on failure, so a later start() tries again.
            LogUtil.e(TAG, "logcat did not start: " + e.getMessage());
        }
    }
}
