/*
 * A single shared instance that init installs as the default handler for the whole process. init
 * must run before any crash, because it sets the context that is used for the log directory and it
 * keeps the previous handler. On an uncaught exception the handler logs, writes the trace to a
 * file named by the time, and then passes the exception on.
 */
package com.qualerex.vip.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: writes the stack trace to files/crash/crash-<time>.log, then hands
 * the exception to the previous handler (which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler is taken before it is replaced, so a crash can still reach it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // The name is exact only to the second, so two crashes in the same second use one file
            // name, and FileWriter overwrites the first log.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
            PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            // A failure while writing the log is only printed, so the exception still reaches the
            // previous handler.
            e.printStackTrace();
        }
        // With no previous handler the exception stops here, and this code does not end the
        // process.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
