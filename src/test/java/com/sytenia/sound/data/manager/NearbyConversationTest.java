/*
 * Two ConversationManagerImpl instances run in one Robolectric process, each over its own
 * NearbyManagerImpl, GoogleApiClient and user repository, so one phone's publications reach the
 * other's subscriptions. Listener callbacks write strings into the shared events list. await
 * drives the main looper and real time until a given string appears. The test waits for both
 * clients to connect, then walks through presence, an open room, an invitation and unpublishing,
 * each step awaiting the event the previous one causes. Every Nearby manager made is released
 * after the test.
 */
package com.sytenia.sound.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.polidea.rxandroidble2.mockrxandroidble.RxBleClientMock;
import com.sytenia.sound.DataGraph;
import com.sytenia.sound.data.api.ApiModule;
import com.sytenia.sound.data.api.model.Conversation;
import com.sytenia.sound.data.repo.ConversationRepositoryImpl;
import com.sytenia.sound.data.repo.UserRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Two phones in one process find each other's presence, rooms and invitations over Nearby. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyConversationTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Collected so that release can shut down every manager a test created.
     */
    private final List<NearbyManager> nearbyManagers = new ArrayList<>();

    private final class Phone {
        final UserRepository users;
        final GoogleApiClient client;
        final ConversationManagerImpl conversations;

        Phone(String storage, String firstName) {
            Application app = RuntimeEnvironment.getApplication();
            // Each phone gets a different storage argument, null for one and "ben" for the other,
            // so their repositories are built separately.
            users = new DataGraph(app, new ApiModule(), new RxBleClientMock(), storage).userRepository.get();
            users.setFirstName(firstName);
            // The id is the first name plus "-id", and later owner and participant lookups pass
            // ids in that form.
            users.setUserId(firstName + "-id");
            client = new GoogleApiClient.Builder(app).addApi(Nearby.MESSAGES_API).build();
            NearbyManagerImpl nearby = new NearbyManagerImpl(client, users, app);
            nearbyManagers.add(nearby);
            conversations = new ConversationManagerImpl(nearby, users, new ConversationRepositoryImpl());
            conversations.setUserVisibleListener(new ConversationManager.UserVisibleListener() {
                @Override public void onUserVisible() { events.add(firstName + " sees a user"); }
                @Override public void onUserLeft() { events.add(firstName + " lost a user"); }
            });
            conversations.setConversationVisibleListener(new ConversationManager.ConversationVisibleListener() {
                @Override public void onConversationVisible() { events.add(firstName + " sees a room"); }
                @Override public void onConversationLost() { events.add(firstName + " lost a room"); }
            });
            conversations.setRespondToAddToConversationRequestListener(
                    (roomId, host, created) -> events.add(firstName + " invited to " + roomId + " by " + host));
            // Initialization comes last, after every listener is set.
            nearby.initialize();
        }
    }

    /** Runs the main looper (and its clock) until the expected event arrives, for at most 5 s. */
    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 50 && !events.contains(event); i++) {
            // Idling 100 ms of looper time per round runs scheduled callbacks; the real 20 ms
            // sleep lets work on other threads post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The failure message lists the events seen so far, showing which step stalled.
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    @After
    public void release() {
        for (NearbyManager nearby : nearbyManagers) {
            nearby.release();
        }
    }

    @Test
    public void participantsSeeEachOtherRoomsAndInvitations() throws InterruptedException {
        Phone ana = new Phone(null, "Ana");
        Phone ben = new Phone("ben", "Ben");
        // Waits up to 50 rounds for both clients to connect before anything is published.
        for (int i = 0; i < 50 && !(ana.client.isConnected() && ben.client.isConnected()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        ben.conversations.showVisibleParticipant();
        await("Ana sees a user");
        // The visible participant carries the publishing phone's first name.
        assertEquals("Ben", ana.conversations.getVisibleUsers().get(0).getFirstName());

        ana.conversations.showOpenConversation("room-1", 2);
        await("Ben sees a room");
        Conversation room = ben.conversations.getActiveConversations().get(0);
        assertEquals("room-1", room.getId());
        assertEquals("Ana-id", room.getOwner().getUserID());
        // The room's id, owner id and size of 2 all arrive with the announcement.
        assertEquals(2, room.getTotalParticipants());

        ana.conversations.addParticipant("Ben-id", "room-1");
        await("Ben invited to room-1 by Ana");

        // Unpublishing everything makes the other phone lose the user, which empties its visible
        // list.
        ben.conversations.unpublishAll();
        await("Ana lost a user");
        assertTrue(ana.conversations.getVisibleUsers().isEmpty());
        // Removing the owner from the room leaves this phone with no active conversations.
        ben.conversations.removeUser("Ana-id", "room-1");
        assertTrue(ben.conversations.getActiveConversations().isEmpty());
    }
}
