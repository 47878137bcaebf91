/*
 * Signs the user in to a Microsoft account and packs the resulting OAuth tokens into one JSON
 * payload for the Cortana SDK. getTokens holds tokenLock while it starts an interactive login on
 * the UI thread and then runs one silent login per scope group, waiting on tokenLock after each
 * request. onAuthComplete and onAuthError are the callbacks for those requests: they either store
 * per-scope JSON in scopeJson or set authFailed, and then notify the waiting thread. Once every
 * group succeeds, generatePayload joins the stored scope objects into the returned token.
 */
package com.sytenia.sound.data.auth;

import android.app.Activity;
import android.util.Log;

import com.microsoft.bing.cortana.authentication.AuthenticationCanceledException;
import com.microsoft.bing.cortana.authentication.AuthenticationToken;
import com.microsoft.bing.cortana.authentication.AuthenticationTokenProvider;
import com.microsoft.services.msa.LiveAuthClient;
import com.microsoft.services.msa.LiveAuthException;
import com.microsoft.services.msa.LiveAuthListener;
import com.microsoft.services.msa.LiveConnectSession;
import com.microsoft.services.msa.LiveStatus;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicrosoftTokenProvider implements AuthenticationTokenProvider, LiveAuthListener {

    private static final String applicationId = "YOUR_MSA_CLIENT_ID";

    private final LiveAuthClient client;
    private final Activity activity;
    /**
     * Maps each granted scope name to its token object. Entries persist across getTokens calls,
     * and a scope granted again replaces its earlier entry.
     */
    private final HashMap<String, JSONObject> scopeJson = new HashMap<>();
    /**
     * Holds the last built token. getTokens hands it out once and then sets this field back to
     * null.
     */
    private AuthenticationToken token = null;
    /**
     * Monitor that the calling thread waits on and that both auth callbacks notify. Every read or
     * write of token and authFailed happens inside it.
     */
    private Object tokenLock = new Object();
    /**
     * Set by either callback when a step fails. getTokens then stops the scope loop, clears the
     * flag and throws AuthenticationCanceledException.
     */
    private boolean authFailed = false;

    private static final Set<String> scopes = new HashSet<>();
    private static final Set<String> bingScopes = new HashSet<>();
    private static final Set<String> ddsScopes = new HashSet<>();
    private static final Set<String> ccsScopes = new HashSet<>();
    private static final Set<String> wnsScopes = new HashSet<>();
    private static final Set<String> skypeScopes = new HashSet<>();

    static {
        // BING
        bingScopes.add("Bing.Cortana");
        bingScopes.add("offline_access");

        // DDS
        ddsScopes.add("dds.read");
        ddsScopes.add("dds.register");
        ddsScopes.add("offline_access");

        // CCS
        ccsScopes.add("ccs.readwrite");
        ccsScopes.add("offline_access");

        // WNS
        wnsScopes.add("wns.connect");
        wnsScopes.add("offline_access");

        // Skype
        skypeScopes.add("https://lw.skype.com/skype.calling");
        skypeScopes.add("https://lw.skype.com/skype.contact");
        skypeScopes.add("https://lw.skype.com/skype.basic");
        skypeScopes.add("https://lw.skype.com/skype.credit");
        skypeScopes.add("offline_access");

        // Union of all groups, requested at the interactive login. The set keeps only one
        // offline_access, so it ends with 10 distinct scopes.
        scopes.addAll(bingScopes);
        scopes.addAll(ddsScopes);
        scopes.addAll(ccsScopes);
        scopes.addAll(wnsScopes);
        scopes.addAll(skypeScopes);
    }

    public MicrosoftTokenProvider(final Activity activity) {
        // The client gets the application context. The Activity itself is kept for runOnUiThread
        // and for showing the interactive login.
        client = new LiveAuthClient(activity.getApplicationContext(), applicationId, scopes);
        this.activity = activity;
    }

    @Override
    public AuthenticationToken getTokens() throws InterruptedException, AuthenticationCanceledException {
        // The whole sequence runs under tokenLock, so a second caller blocks until the first
        // finishes. Each wait releases the lock so the callbacks can enter their synchronized
        // blocks.
        synchronized (tokenLock) {
            // A token built by the previous call is returned once and cleared. Calls therefore
            // alternate between a fresh login and reusing the last token.
            if (token != null) {
                AuthenticationToken tokenToReturn = token;
                token = null;
                return tokenToReturn;
            }

            // Interactive login with all scopes. userState true marks it as the first login, and
            // the reply arrives through onAuthComplete or onAuthError.
            activity.runOnUiThread(() -> client.login(activity, scopes, true, this));

            Queue<Set<String>> queue = createScopeQueue();

            // Blocks until a callback calls notify for the interactive login.
            tokenLock.wait();

            // Each step requests one group silently. The first failure ends the loop and leaves
            // the remaining groups in the queue.
            while(!authFailed && !queue.isEmpty()) {
                // queue.remove runs inside the UI-thread task, not on this thread. The wait below
                // holds this thread until that group's callback notifies, so only one request is
                // outstanding at a time.
                activity.runOnUiThread(() -> client.loginSilent(queue.remove(), false, this));

                tokenLock.wait();
            }
            // authFailed is reset before throwing so the next call starts clean.
            if (authFailed) {
                authFailed = false;
                throw new AuthenticationCanceledException();
            }

            final String payload = generatePayload(scopeJson.values());
            // The token is stored as well as returned, which is what makes the next call return it
            // without logging in.
            token = new AuthenticationToken(payload);
            return token;
        }
    }

    /**
     * Returns a new queue on each call because getTokens drains it. The order here (Bing, DDS,
     * CCS, WNS, Skype) is the order of the silent logins.
     */
    private static Queue<Set<String>> createScopeQueue() {
        final ArrayDeque<Set<String>> scopeQueue = new ArrayDeque<>();
        scopeQueue.add(bingScopes);
        scopeQueue.add(ddsScopes);
        scopeQueue.add(ccsScopes);
        scopeQueue.add(wnsScopes);
        scopeQueue.add(skypeScopes);
        return scopeQueue;
    }

    @Override
    public void onAuthComplete(final LiveStatus status, final LiveConnectSession session, final Object userState) {
        Log.d("MsaTokenProvider", "Status: " + status.name());
        // userState is the Boolean given to login (true) or loginSilent (false).
        final boolean firstLogin = ((Boolean) userState).booleanValue();
        if (status == LiveStatus.CONNECTED) {
            final String accessToken = session.getAccessToken();
            final String refreshToken = session.getRefreshToken();
            // A connected session lacking either token falls through to the failure block below.
            if (accessToken != null && refreshToken != null) {
                final Date expires = session.getExpiresIn();
                // Remaining lifetime in milliseconds, truncated to whole seconds. For example, an
                // expiry 3,599,999 ms ahead gives 3599, and an expiry already passed gives a
                // negative value.
                final long time = expires.getTime() - new Date().getTime();
                final long timeInSeconds = time / 1000;
                // Every scope in the session gets its own object carrying the same access and
                // refresh token pair.
                for (String scope : session.getScopes()) {
                    scopeJson.put(scope, generateScopeObject(scope, accessToken, refreshToken, timeInSeconds));
                }

                // Entries are put before the notify, so getTokens finds them once it resumes.
                synchronized (tokenLock) {
                    tokenLock.notify();
                }
                return;
            }
        }
        synchronized (tokenLock) {
            authFailed = true;
            tokenLock.notify();
        }
    }

    @Override
    public void onAuthError(LiveAuthException exception, Object userState) {
        Log.e("MsaTokenProvider", "Failed to authenticate because: " + exception.getError() + " " + exception.getErrorUri());
        synchronized (tokenLock) {
            authFailed = true;
            tokenLock.notify();
        }
    }

    private String generatePayload(Collection<JSONObject> scopeJsons) {
        // Returned unchanged if building the JSON throws.
        String payload = "{}";

        try {
            final JSONObject outerPayload = new JSONObject();
            // The result looks like {"type":"oauth2_token","data":[...]}, with one data element
            // per scope stored in scopeJson.
            outerPayload.put("type", "oauth2_token");

            final JSONArray dataArray = new JSONArray();

            for(JSONObject scopeJson : scopeJsons) {
                dataArray.put(scopeJson);
            }

            outerPayload.put("data", dataArray);

            payload = outerPayload.toString();
        } catch (final JSONException ex) {
            ex.printStackTrace();
        }

        return payload;
    }

    private static JSONObject generateScopeObject(final String scope,
                                                  final String accessToken,
                                                  final String refreshToken,
                                                  final long timeInSeconds) {
        // Stays null, and is returned as null, when any put throws.
        JSONObject oauthTokenWrapper = null;
        try {
            oauthTokenWrapper = new JSONObject();
            oauthTokenWrapper.put("scope", scope);
            oauthTokenWrapper.put("access_token", accessToken);
            oauthTokenWrapper.put("refresh_token", refreshToken);
            // client_id is the same applicationId the LiveAuthClient was built with.
            oauthTokenWrapper.put("client_id", applicationId);
            // expires_in counts seconds from when the callback ran, not an absolute time.
            oauthTokenWrapper.put("expires_in", timeInSeconds);
        } catch (final JSONException ex) {
            ex.printStackTrace();
            oauthTokenWrapper = null;
        }
        return oauthTokenWrapper;
    }
}
