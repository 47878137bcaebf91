/*
 * Stand-in for Google Play services Nearby (play-services-nearby, not served): the Messages API
 * of a GoogleApiClient, working within this process (see LocalMessages).
 */
package com.google.android.gms.nearby;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.nearby.messages.Messages;

public final class Nearby {

    public static final Api<Api.ApiOptions.NoOptions> MESSAGES_API =
            new Api<>("Nearby.MESSAGES_API", new LocalMessages.Builder(), LocalMessages.CLIENT_KEY);

    public static final Messages Messages = new LocalMessages();

    private Nearby() {
    }
}
