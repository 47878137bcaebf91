/*
 * Stand-in for the Microsoft account (MSA) library's LiveAuthClient (not served). Microsoft
 * account sign-in is not rebuilt here: every login reports an error to its listener.
 */
package com.microsoft.services.msa;

import android.app.Activity;
import android.content.Context;

public class LiveAuthClient {

    public LiveAuthClient(Context context, String clientId, Iterable<String> scopes) {
    }

    public void login(Activity activity, Iterable<String> scopes, Object userState, LiveAuthListener listener) {
        listener.onAuthError(new LiveAuthException("Microsoft account sign-in is not available"), userState);
    }

    public void loginSilent(Iterable<String> scopes, Object userState, LiveAuthListener listener) {
        listener.onAuthError(new LiveAuthException("Microsoft account sign-in is not available"), userState);
    }
}
