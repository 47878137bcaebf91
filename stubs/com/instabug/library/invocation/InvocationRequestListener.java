/*
 * Stands in for the SDK's invocation callback: told when the user asks for the SDK (for example by
 * tapping the floating button).
 */
package com.instabug.library.invocation;

public interface InvocationRequestListener {
    void onInvocationRequested();
}
