/*
 * Stand-in for the Microsoft account (MSA) library's LiveAuthListener (not served).
 */
package com.microsoft.services.msa;

public interface LiveAuthListener {

    void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState);

    void onAuthError(LiveAuthException exception, Object userState);
}
