/*
 * Publishes and subscribes to Nearby Messages over a GoogleApiClient, encoding each broadcast
 * object as JSON with Jackson. initialize() connects the client and starts a Timer that reconnects
 * it every 10 seconds. Each successful connection triggers subscribe(), whose listener parses
 * incoming payloads and forwards them to the NearbyListener. The publish methods connect on demand
 * and record each published Message in mActiveMessages, which unPublish and unPublishAll later
 * drain. release() withdraws every message first, then disconnects and stops the timer.
 */
package com.sytenia.sound.data.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeOptions;
import com.sytenia.sound.R;
import com.sytenia.sound.data.model.AddParticipantNearbyBroadcast;
import com.sytenia.sound.data.model.ConversationNearbyMessage;
import com.sytenia.sound.data.model.OpenConversationNearbyBroadcast;
import com.sytenia.sound.data.model.VisibleParticipantNearbyBroadcast;
import com.sytenia.sound.data.repo.UserRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import timber.log.Timber;

/**
 * Registers itself on the client in the constructor, so onConnected and onConnectionFailed here
 * receive the client's own events.
 */
public class NearbyManagerImpl implements NearbyManager, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;
    private ConnectionListener mConnectionListener;
    private NearbyManager.NearbyListener mNearbyListener;

    private Context mContext;
    private UserRepository mUserRepository;
    private ObjectMapper mObjectMapper;
    /**
     * Every Message this instance has published and not yet withdrawn; the unpublish methods read
     * it to know what to remove.
     */
    private ArrayList<Message> mActiveMessages;

    /**
     * 10 * 1000 = 10000 ms, the period of the reconnect check.
     */
    private static final int GOOGLE_API_CLIENT_CONNECTION_CHECK_WAIT_TIME = 10 * 1000;

    private Timer mTimer;
    private TimerTask mTimerTask;

    public NearbyManagerImpl(GoogleApiClient googleApiClient, UserRepository userRepository, Context context) {
        this.mGoogleApiClient = googleApiClient;
        this.mGoogleApiClient.registerConnectionCallbacks(this);
        this.mGoogleApiClient.registerConnectionFailedListener(this);

        this.mContext = context;
        this.mUserRepository = userRepository;
        this.mObjectMapper = new ObjectMapper();
        this.mActiveMessages = new ArrayList<>();

        // The Timer runs its task on its own background thread, not the main thread.
        this.mTimer = new Timer();
        // Periodically reconnects the client if it has dropped its connection
        this.mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mGoogleApiClient == null) return;
                Timber.d("mGoogleApiClient connected? %s", mGoogleApiClient.isConnected());
                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            }
        };
    }

    @Override
    public void initialize() {
        mGoogleApiClient.connect();
        // Initial delay 0 makes the first check run at once, then every 10 s. Timer.schedule
        // throws IllegalStateException if the task is already scheduled or the timer is cancelled,
        // so call this once and never after release().
        mTimer.schedule(mTimerTask, 0, GOOGLE_API_CLIENT_CONNECTION_CHECK_WAIT_TIME);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Timber.d("GoogleApiClient connected");
        // Subscribing on every connection means a reconnect made by the timer also restores the
        // subscription; the ConnectionListener is told only after that.
        subscribe();
        if (mConnectionListener != null) mConnectionListener.onSuccess();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Timber.e("GoogleApiClient disconnected with cause: %s", i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Timber.e("GoogleApiClient disconnected with cause: %s", connectionResult.toString());
        if (mConnectionListener != null) mConnectionListener.onFailure(connectionResult);
    }

    public void subscribe() {
        Timber.d("subscribe: %s", this.getClass().getSimpleName());
        // Nothing happens while disconnected; onConnected calls this again once the client
        // connects.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return;
        }

        MessageListener messageListener = new MessageListener() {
            @Override
            public void onFound(Message message) {
                // A null result means the payload could not be parsed as a
                // ConversationNearbyMessage, so that message is silently ignored.
                ConversationNearbyMessage conversationNearbyMessage = convertToConversationNearbyMessage(message);
                if (conversationNearbyMessage != null) {
                    Timber.d("Found message for %s: %s", mUserRepository.getSelfUserId(), conversationNearbyMessage.toString());
                    mNearbyListener.onMessageFound(conversationNearbyMessage);
                }
            }

            @Override
            public void onLost(Message message) {
                ConversationNearbyMessage conversationNearbyMessage = convertToConversationNearbyMessage(message);
                if (conversationNearbyMessage != null) {
                    Timber.d("Lost message for %s: %s", mUserRepository.getSelfUserId(), conversationNearbyMessage.toString());
                    mNearbyListener.onMessageLost(conversationNearbyMessage);
                }

            }
        };

        // BLE_ONLY limits both discovery and delivery of this subscription to Bluetooth Low
        // Energy.
        SubscribeOptions subscribeOptions = new SubscribeOptions.Builder().setStrategy(Strategy.BLE_ONLY).build();

        Nearby.Messages.subscribe(mGoogleApiClient, messageListener, subscribeOptions).setResultCallback(status -> Timber.d(status.toString()));
    }


    private ConversationNearbyMessage convertToConversationNearbyMessage(Message message) {

        // Decodes with the platform default charset, which matches the json.getBytes() encoding
        // used on the publish side.
        String s = new String(message.getContent());

        try {
            // Any IOException, including malformed JSON or fields that do not map onto the class,
            // is turned into a null return.
            return mObjectMapper.readValue(s, ConversationNearbyMessage.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    public void publishConversationNearbyMessage(String conversationId, int conversationSize) {

        // If there is no sender id, a random UUID is stored through setUserId first, so the
        // broadcast built below reads a non-empty id.
        if (mUserRepository.getSelfUserId() == null || mUserRepository.getSelfUserId().isEmpty()) {
            Timber.e("NearbyManagerImpl", "Null user userID");
            mUserRepository.setUserId(UUID.randomUUID().toString());
        }

        // Each call starts its own HandlerThread. The thread.quit() at the end of the posted task
        // stops it once its single job has run.
        HandlerThread thread = new HandlerThread("background-thread");
        thread.start();

        android.os.Handler mainHandler = new android.os.Handler(thread.getLooper());

        // The broadcast is built and published 1000 ms later on that background thread, so the
        // timestamp records the publish time, not the call time.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                OpenConversationNearbyBroadcast broadcast = new OpenConversationNearbyBroadcast(MessageTypes.OPEN_CONVERSATION.literalString,
                        mUserRepository.getSelfUserId(),
                        getUserName(),
                        conversationId,
                        System.currentTimeMillis(),
                        conversationSize);

                try {
                    String json = mObjectMapper.writeValueAsString(broadcast);
                    // When disconnected, it starts a connect and registers a one-shot callback.
                    // The callback removes itself on its first onConnected and then publishes, so
                    // later reconnects do not republish.
                    if (!mGoogleApiClient.isConnected()){
                        mGoogleApiClient.connect();
                        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(@Nullable Bundle bundle) {
                                mGoogleApiClient.unregisterConnectionCallbacks(this);
                                Message message = new Message(json.getBytes(), MessageTypes.OPEN_CONVERSATION.literalString);
                                Nearby.Messages.publish(mGoogleApiClient, message).setResultCallback(status -> Timber.d(status.toString()));
                                // Locks mActiveMessages, the same lock unPublish and unPublishAll
                                // hold while iterating.
                                synchronized (mActiveMessages) { mActiveMessages.add(message); }
                            }

                            @Override
                            public void onConnectionSuspended(int i) {

                            }
                        });
                    }
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        Message message = new Message(json.getBytes(), MessageTypes.OPEN_CONVERSATION.literalString);
                        Nearby.Messages.publish(mGoogleApiClient, message).setResultCallback(status -> Timber.d(status.toString()));
                        synchronized (mActiveMessages) { mActiveMessages.add(message); }
                    }
                } catch (IOException e) {
                    Timber.e(e, "something went real poorly %s", e.getLocalizedMessage());
                }
                thread.quit();

            }
        }, 1000);
    }

    @Override
    public void publishAsVisibleUser() {
        if (mUserRepository.getSelfUserId() == null || mUserRepository.getSelfUserId().isEmpty()) {
            Timber.e("NearbyManagerImpl", "Null user userID");
            mUserRepository.setUserId(UUID.randomUUID().toString());
        }

        VisibleParticipantNearbyBroadcast broadcast = new VisibleParticipantNearbyBroadcast(MessageTypes.VISIBLE_PARTICIPANT.literalString,
                mUserRepository.getSelfUserId(),
                getUserName(),
                System.currentTimeMillis());

        try {
            String json = mObjectMapper.writeValueAsString(broadcast);
            Timber.d("Publishing message: %s", json);
            // Same connect-then-publish pattern as the conversation broadcast, but the connected
            // path is an else branch, so only one of the two publish paths runs here.
            if (!mGoogleApiClient.isConnected()){
                mGoogleApiClient.connect();
                mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        mGoogleApiClient.unregisterConnectionCallbacks(this);
                        Message message = new Message(json.getBytes(), MessageTypes.VISIBLE_PARTICIPANT.literalString);
                        Nearby.Messages.publish(mGoogleApiClient, message).setResultCallback(status -> Timber.d(status.toString()));
                        mActiveMessages.add(message);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                });
            } else {
                Message message = new Message(json.getBytes(), MessageTypes.VISIBLE_PARTICIPANT.literalString);
                Nearby.Messages.publish(mGoogleApiClient, message).setResultCallback(status -> Timber.d(status.toString()));
                mActiveMessages.add(message);
            }
        } catch (IOException e) {
            Timber.e(e, "something went real poorly %s", e.getLocalizedMessage());
        }
    }

    @Override
    public void publishJoinInvitation(String participantId, String conversationId) {

        // The id placed in the payload is the invited participant's, while the sender name still
        // comes from the local user's profile.
        AddParticipantNearbyBroadcast broadcast = new AddParticipantNearbyBroadcast(MessageTypes.ADD_PARTICIPANT.literalString,
                participantId,
                getUserName(),
                System.currentTimeMillis(),
                conversationId);

        try {
            String json = mObjectMapper.writeValueAsString(broadcast);
            if (!mGoogleApiClient.isConnected()){
                mGoogleApiClient.connect();
                mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        mGoogleApiClient.unregisterConnectionCallbacks(this);
                        // This message is built without one of the MessageTypes strings as its
                        // type, so unPublish with those strings does not select it; only
                        // unPublishAll withdraws it.
                        Message message = new Message(json.getBytes());
                        Nearby.Messages.publish(mGoogleApiClient, message).setResultCallback(status -> Timber.d(status.toString()));
                        mActiveMessages.add(message);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        Timber.e("Connection Suspended");
                    }
                });
            } else {
                Message message = new Message(json.getBytes());
                Nearby.Messages.publish(mGoogleApiClient, message).setResultCallback(status -> Timber.d(status.toString()));
                mActiveMessages.add(message);
            }
        } catch (IOException e) {
            Timber.e(e, "something went real poorly %s", e.getLocalizedMessage());
        }
    }

    @Override
    public void publishWithDelay(String conversationId, int conversationSize, int msDelay) {
        // new Handler() binds to the calling thread's Looper, so the caller needs one. The wait
        // adds to the 1000 ms delay inside publishConversationNearbyMessage, so msDelay 500 gives
        // roughly 1500 ms before publishing.
        new Handler().postDelayed(() -> publishConversationNearbyMessage(conversationId, conversationSize), msDelay);
    }

    public void unPublish(String type) {

        // When disconnected, it returns without touching mActiveMessages, so the recorded messages
        // stay listed for a later call.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) return;

        synchronized (mActiveMessages) {
            Iterator<Message> iterator = mActiveMessages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                if (message.getType().equals(type)) {
                    Timber.d("unPublish: %s", type);
                    Nearby.Messages.unpublish(mGoogleApiClient, message);
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // the list is being walked.
                    iterator.remove();
                }
            }
        }
    }

    public void unPublishAll() {

        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) return;

        synchronized (mActiveMessages) {
            Iterator<Message> iterator = mActiveMessages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                Timber.d("unPublish: %s", message.getType());
                Nearby.Messages.unpublish(mGoogleApiClient, message);
                iterator.remove();
            }
        }
    }


    @Override
    public void unPublishWithDelay(String type, int msDelay) {
        // Uses the calling thread's Looper, as publishWithDelay does; type is matched exactly
        // against Message.getType().
        new Handler().postDelayed(() -> unPublish(type), msDelay);
    }

    @Override
    public void setConnectionListener(ConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
    }

    @Override
    public void setNearbyListener(NearbyListener nearbyListener) {
        mNearbyListener = nearbyListener;
    }

    @Override
    public void release(){
        // unPublishAll needs a connected client, so it must run before disconnect. Cancelling the
        // timer stops its task from reconnecting the client afterwards.
        unPublishAll();
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        if (mTimer != null) mTimer.cancel();
    }

    /**
     * Each literal string serves both as the Nearby Message type and as the first field of the
     * JSON payload; unPublish compares against these same strings.
     */
    private enum MessageTypes {
        OPEN_CONVERSATION("openConversation"),
        VISIBLE_PARTICIPANT("visibleParticipant"),
        ADD_PARTICIPANT("addParticipant");

        private final String literalString;

        MessageTypes(String literalString) {
            this.literalString = literalString;
        }

    }

    public String getUserName(){
        // Fills the R.string.first_name_last_name format with the first and last names, using ""
        // for either one when it is empty. trim() strips whitespace left around a missing part.
        String userName = mContext.getString(R.string.first_name_last_name, (!TextUtils.isEmpty(mUserRepository.getFirstName()) ? mUserRepository.getFirstName() : ""),
                (!TextUtils.isEmpty(mUserRepository.getLastName()) ? mUserRepository.getLastName() : ""))
                .trim();
        // If both names are empty and the trimmed result is empty, the R.string.human text is used
        // instead.
        return userName.isEmpty() ? mContext.getString(R.string.human) : userName;
    }
}
