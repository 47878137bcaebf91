/*
 * Decides what happens when a thread dies from an uncaught exception. It flags the crash for auto
 * screen recording when that is enabled, records it in the crash state manager, and starts the
 * crash sender unless the stack trace names React Native modules. It then hands the exception to
 * whatever default handler existed when this object was built.
 */
package com.instabug.library.crash;

import com.instabug.library.CrashSender;
import com.instabug.library.CrashStateManager;
import com.instabug.library.Instabug;
import com.instabug.library.internal.video.InternalAutoScreenRecorderHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * CrashHandler will be invoked when the crash caught.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * This is read when the object is constructed, so the instance must be created before it is
     * installed as the default handler; otherwise it would delegate to itself.
     */
    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /* (non-Javadoc)
     * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {



        //if auto screen recording is enabled then mark that a crash occurred
        if (InternalAutoScreenRecorderHelper.getInstance().isEnabled())
            InternalAutoScreenRecorderHelper.getInstance().setCrashOccurred(true);

        // The crash state is recorded before the sender starts, so the sender runs after the crash
        // has already been recorded.
        CrashStateManager.getInstance().onCrash(Instabug.getApplicationContext());

        // crashes coming from React Native modules are not handed to the crash sender
        if (!isReactNativeCrash(stackTraceToString(ex))) {
            CrashSender.getInstance().start();
        }
        // Delegating last keeps the platform's normal crash behaviour, which usually ends the
        // process.
        defaultHandler.uncaughtException(thread, ex);
    }

    private String stackTraceToString(Throwable exception) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result, true);
        // printStackTrace also writes the "Caused by" chain, so a matching frame in any cause
        // counts too.
        exception.printStackTrace(printWriter);
        return result.getBuffer().toString();
    }

    private boolean isReactNativeCrash(String stackTrace) {
        return stackTrace.contains("com.facebook.react.modules");
    }
}
