/*
 * Stand-in for the Nearby Messages API of play-services-nearby (not served): the calls the app
 * makes, answered by the in-process LocalMessages.
 */
package com.google.android.gms.nearby.messages;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface Messages {

    PendingResult<Status> publish(GoogleApiClient client, Message message);

    PendingResult<Status> unpublish(GoogleApiClient client, Message message);

    PendingResult<Status> subscribe(GoogleApiClient client, MessageListener listener);

    /** Within one process the options' strategy changes nothing. */
    default PendingResult<Status> subscribe(GoogleApiClient client, MessageListener listener, SubscribeOptions options) {
        return subscribe(client, listener);
    }
}
