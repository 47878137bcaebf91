/*
 * Stands in for the SDK's invocation manager: holds the invocation settings and remembers the
 * invoker the user used last.
 */
package com.instabug.library.invocation;

import com.instabug.library.invocation.floating.FloatingLifecycle;

public class InvocationManager {

    private static InvocationManager instance;
    private final InvocationSettings currentInvocationSettings = new InvocationSettings();
    private FloatingLifecycle<?> lastUsedInvoker;

    public static synchronized InvocationManager getInstance() {
        if (instance == null) {
            instance = new InvocationManager();
        }
        return instance;
    }

    public InvocationSettings getCurrentInvocationSettings() {
        return currentInvocationSettings;
    }

    public void setLastUsedInvoker(FloatingLifecycle<?> invoker) {
        lastUsedInvoker = invoker;
    }

    public FloatingLifecycle<?> getLastUsedInvoker() {
        return lastUsedInvoker;
    }
}
