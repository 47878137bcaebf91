/*
 * Declares the contract for exchanging conversation messages with nearby devices through a
 * GoogleApiClient. It extends the client's connection and failure callbacks so an implementation
 * can receive those events itself. Two nested listener interfaces report found or lost messages
 * and the outcome of connecting.
 */
package com.sytenia.sound.data.manager;

import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sytenia.sound.data.model.ConversationNearbyMessage;

public interface NearbyManager extends GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Receives messages that were already parsed into ConversationNearbyMessage, when they come
     * into range or drop out of it.
     */
    interface NearbyListener{
        void onMessageFound(ConversationNearbyMessage message);
        void onMessageLost(ConversationNearbyMessage message);
    }

    interface ConnectionListener{
        void onSuccess();
        void onFailure(@NonNull ConnectionResult connectionResult);
    }

    void initialize();

    void publishConversationNearbyMessage(String conversationId, int conversationSize);

    void publishAsVisibleUser();

    void publishJoinInvitation(String userId, String conversationId);

    /**
     * msDelay is in milliseconds, like unPublishWithDelay below.
     */
    void publishWithDelay(String conversationId, int conversationSize, int msDelay);

    /**
     * type selects which published messages to withdraw, by their message type string.
     */
    void unPublish(String type);

    void unPublishAll();

    void unPublishWithDelay(String type, int msDelay);

    void setConnectionListener(ConnectionListener listener);

    void setNearbyListener(NearbyListener listener);

    void release();
}
