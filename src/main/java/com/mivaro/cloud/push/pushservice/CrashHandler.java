/*
 * Installs itself as the process-wide default handler for uncaught exceptions: after init stores
 * the context and registers it, an uncaught throwable on any thread is logged, the handler pauses
 * three seconds, then kills its own process. The eagerly created static instance is handed out by
 * getInstance.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.os.Process;

import com.mivaro.cloud.push.pushservice.util.PushLogger;

/**
 * 处理SDK的未捕获异常的ExceptionHandler
 *
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();

    private Context context;

    private CrashHandler() {
    }

    public synchronized static CrashHandler getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new CrashHandler();
            return instance;
        }
    }

    public final void init(Context ctx) {
        context = ctx;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        PushLogger.logErrorWithThrowable("PushSdkCrashExceptionHandler", "Push Service uncaughtException", e);
        try {
            // An interrupt only cuts this pause short; the kill below still runs either way.
            Thread.sleep(3000);
        } catch (InterruptedException ignored) {

        }

        // Killing our own pid ends the whole process, so the throwing thread and every other
        // thread stop here.
        Process.killProcess(Process.myPid());
    }

}
