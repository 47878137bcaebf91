/*
 * Stands in for the SDK's invocation settings: where the floating button sits.
 */
package com.instabug.library.invocation;

import com.instabug.library.invocation.floating.FloatingButtonInvoker;

public class InvocationSettings {

    private final FloatingButtonInvoker.FloatingButtonParams floatingButtonParams = new FloatingButtonInvoker.FloatingButtonParams();

    public FloatingButtonInvoker.FloatingButtonParams getFloatingButtonParams() {
        return floatingButtonParams;
    }
}
