/*
 * Stand-in for the Nearby Messages service (play-services-nearby, not served): every
 * GoogleApiClient built with Nearby.MESSAGES_API in this process is one "device". A message that
 * one device publishes is found (MessageListener.onFound) by the subscribers of every other
 * connected device, and lost (onLost) when it is unpublished or its device disconnects. Callbacks
 * run on the subscribing client's looper.
 */
package com.google.android.gms.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.Messages;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers the Messages calls entirely in memory: the static CLIENTS list of connected Client
 * objects acts as the set of nearby devices, and publish, unpublish, subscribe and disconnect send
 * found or lost callbacks to the other clients' handlers. Each call returns a PendingResult that
 * is already complete, whereas the real Nearby service answers only after a round trip to Google
 * Play services.
 */
final class LocalMessages implements Messages {

    static final Api.ClientKey<Client> CLIENT_KEY = new Api.ClientKey<>();

    private static final List<Client> CLIENTS = new CopyOnWriteArrayList<>();

    @Override
    public PendingResult<Status> publish(GoogleApiClient client, Message message) {
        Client publisher = connected(client);
        if (publisher == null) {
            return notConnected();
        }
        publisher.published.add(message);
        for (Client other : CLIENTS) {
            if (other != publisher) {
                other.deliver(message, true);
            }
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> unpublish(GoogleApiClient client, Message message) {
        Client publisher = connected(client);
        if (publisher == null) {
            return notConnected();
        }
        if (publisher.published.remove(message)) {
            for (Client other : CLIENTS) {
                if (other != publisher) {
                    other.deliver(message, false);
                }
            }
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> subscribe(GoogleApiClient client, MessageListener listener) {
        Client subscriber = connected(client);
        if (subscriber == null) {
            return notConnected();
        }
        subscriber.listeners.add(listener);
        for (Client other : CLIENTS) {
            if (other != subscriber) {
                for (Message message : other.published) {
                    subscriber.post(listener, message, true);
                }
            }
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    private static Client connected(GoogleApiClient client) {
        Client local = client.getClient(CLIENT_KEY);
        return local != null && local.isConnected() ? local : null;
    }

    private static PendingResult<Status> notConnected() {
        return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }

    static final class Builder extends Api.AbstractClientBuilder<Client, Api.ApiOptions.NoOptions> {
        @Override
        public Client buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                  GoogleApiClient.ConnectionCallbacks callbacks,
                                  GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new Client(looper, callbacks);
        }
    }

    /** One device: its connection, its published messages and its subscribers. */
    static final class Client implements Api.Client {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private final List<Message> published = new CopyOnWriteArrayList<>();
        private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
        private volatile boolean connected;

        Client(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        void deliver(Message message, boolean found) {
            for (MessageListener listener : listeners) {
                post(listener, message, found);
            }
        }

        void post(MessageListener listener, Message message, boolean found) {
            handler.post(() -> {
                if (found) {
                    listener.onFound(message);
                } else {
                    listener.onLost(message);
                }
            });
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks progress) {
            connected = true;
            CLIENTS.add(this);
            // Reports success at once without binding to any service, whereas the real Nearby
            // client binds to Google Play services and can fail or need a resolution.
            handler.post(() -> progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
            handler.post(() -> callbacks.onConnected(null));
        }

        @Override
        public void disconnect() {
            connected = false;
            CLIENTS.remove(this);
            listeners.clear();
            List<Message> gone = new ArrayList<>(published);
            published.clear();
            for (Client other : CLIENTS) {
                for (Message message : gone) {
                    other.deliver(message, false);
                }
            }
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return "";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
