/*
 * Uncaught-exception handler kept as a lazily created singleton. On a crash it starts the dialog
 * thread, waits for that thread to finish, and then kills the process with exit status 10.
 */
package com.galsaza.crash;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Read in init, before BaseApplication installs this handler, so it holds the earlier default.
     * It receives the exception only when handleException returns false.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    Context context;

    private CrashHandler(Context context) {
        init(context);
    }

    public static CrashHandler getInstance(Context context) {
        // The check is unsynchronized. The context from the first call is kept and later contexts
        // are ignored.
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    private boolean handleException(final Throwable ex) {
        if (ex != null) {
            CrashDialogThread crashThread = new CrashDialogThread(this);
            crashThread.start();
            // 等提示框的线程结束：点击"我知道了"时由它结束进程，因此提示一定先显示出来
            try {
                crashThread.join();
            } catch (InterruptedException e) {
            }
        }
        return true;
    }

    private void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for every input, so control goes to the else branch.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }

    }
}
