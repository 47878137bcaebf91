/*
 * Robolectric tests of the translate screens with a connected headset from StandIn, a Dagger graph
 * whose speak API URL points at a local MockWebServer, and Nearby clients. standIns builds that
 * graph and plants a Timber tree that turns each "Sending command" log line into an entry in sent,
 * so tests can assert which headset commands went out and in what order. Helpers push headset
 * notifications, poll the main looper until a condition holds, subscribe a second Nearby client,
 * and lay out RecyclerViews to read their rows. reset reverses all of this so no client, tree or
 * server outlives its test.
 */
package com.sytenia.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoza.airohalibrary.AudioModeStates;
import com.cyvoza.airohalibrary.FakeRxBleDevice;
import com.cyvoza.airohalibrary.Notification;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.sytenia.sound.DaggerHumanComponent;
import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.HumanModule;
import com.sytenia.sound.R;
import com.sytenia.sound.data.api.ApiModule;
import com.sytenia.sound.data.api.model.Conversation;
import com.sytenia.sound.data.api.model.User;
import com.sytenia.sound.data.manager.StandInHeadsetModule;
import com.sytenia.sound.ui.speak.GroupTranslateInitializerFragment;
import com.sytenia.sound.ui.speak.activity.BaseTranslateActivity;
import com.sytenia.sound.ui.speak.activity.GroupTranslateActivity;
import com.sytenia.sound.ui.speak.activity.QuickTranslateActivity;
import com.sytenia.sound.ui.speak.activity.TranslateActivity;
import com.sytenia.sound.ui.speak.activity.UnclaspForHeadphonesActivity;
import com.sytenia.sound.ui.speak.adapter.AddUsersListAdapter;
import com.sytenia.sound.ui.speak.adapter.ConversationsHeaderAdapter;
import com.sytenia.sound.ui.speak.adapter.JoinConversationsListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import timber.log.Timber;

/**
 * The translate base and its plain host, the unclasp gate, the group room
 * with its start screen and lists. The stand-in headset answers; the room service is a local
 * server set through the Dagger builder; Nearby is the in-process stand-in, heard by a second
 * client here. Quick and speaker translate (32, 33) are in QuickAndSpeakerTranslateTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateScreensTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own server, which reset
     * shuts down.
     */
    private final MockWebServer server = new MockWebServer();

    /** Commands the stand-in headset is sent, as "id:last byte". */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private final Timber.Tree headsetLog = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (message.startsWith("Sending command: ")) {
                // Only the command id and the last number of the data array are kept, because the
                // optional group "(?:.*, )?" swallows everything up to the last ", ". "Sending
                // command: 286 with data: [1, 2, 3]" becomes "286:3", and "[5]" gives "286:5". A
                // line that starts with the prefix but does not fit the pattern is stored
                // unchanged.
                sent.add(message.replaceAll("Sending command: (\\d+) with data: \\[(?:.*, )?(-?\\d+)]", "$1:$2"));
            }
        }
    };

    @Before
    public void standIns() {
        StandIn.headset(true);
        Application app = RuntimeEnvironment.getApplication();
        // The static component is replaced before any screen is built in a test, so the screens
        // built here use the StandInHeadsetModule and the overridden ApiModule.
        HumanApplication.component = DaggerHumanComponent.builder()
                .humanModule(new HumanModule(app))
                .managerModule(new StandInHeadsetModule())
                .apiModule(new ApiModule() {
                    @Override
                    public HttpUrl provideSpeakHttpUrl() {
                        // server.url("/") is the local server's base URL with its port, so speak
                        // requests land there and can be read with takeRequest.
                        return server.url("/");
                    }
                })
                .build();
        // Timber trees are global, so the tree is uprooted first in reset to keep it from
        // recording into a finished test's list.
        Timber.plant(headsetLog);
    }

    @After
    public void reset() throws Exception {
        Timber.uproot(headsetLog);
        // Posted runnables are drained before the Nearby clients are disconnected and StandIn is
        // released.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The screens' Nearby clients would otherwise stay "nearby" for the tests after these
        for (GoogleApiClient client : GoogleApiClient.getAllClients()) {
            client.disconnect();
        }
        StandIn.release();
        server.shutdown();
    }

    /** The headset reports a one-byte notification. */
    private static void headsetSays(int notificationId, int value) {
        // The value is cast to a byte, so 200 arrives as -56. After the packet is fed to
        // FakeRxBleDevice's notify flowable, StandIn.run is called so the app's reaction has
        // happened before the caller asserts.
        FakeRxBleDevice.airohaNotifyCharacteristicFlowable.onNext(new Notification(notificationId, new byte[]{(byte) value}).getPacket());
        StandIn.run();
    }

    /** Runs the main looper (and its clock) while other threads work, until the condition holds, for at most 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 50 rounds, each moving the looper clock 100 ms and sleeping 100 ms of real time.
        // That gives at most 5 s on both clocks before the final assert fails on a condition that
        // still doesn't hold.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void userPreference(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes to the app's own preferences file, named by preference_file_key. Mode 0 is
        // MODE_PRIVATE, and commit writes synchronously, so the value is stored before a screen
        // built afterwards reads it.
        app.getSharedPreferences(app.getString(R.string.preference_file_key), 0).edit().putString(key, value).commit();
    }

    /** A second phone's Nearby client: what it finds, as JSON. */
    private static List<String> nearbyPhone() throws InterruptedException {
        List<String> heard = new CopyOnWriteArrayList<>();
        GoogleApiClient phone = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Nearby.MESSAGES_API).build();
        // Connecting is asynchronous, so the client waits until it is connected before
        // subscribing. Message contents are decoded with the default charset and collected as JSON
        // strings.
        phone.connect();
        await(phone::isConnected);
        Nearby.Messages.subscribe(phone, new MessageListener() {
            @Override
            public void onFound(Message message) {
                heard.add(new String(message.getContent()));
            }
        });
        return heard;
    }

    @Test
    public void baseAsksForTheMicTakesFocusAndRefreshesTheTimerUntilStopped() {
        StandIn.connect();
        ActivityController<TranslateActivity> screen = Robolectric.buildActivity(TranslateActivity.class).setup();
        TranslateActivity host = screen.get();
        assertNotNull(BaseTranslateActivity.getSpeakComponent());
        ShadowActivity.PermissionsRequest ask = shadowOf(host).getLastRequestedPermission();
        // 200 is the request code the host uses for the mic permission; the denied result at the
        // end of the test is sent back with the same code.
        assertEquals(200, ask.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, ask.requestedPermissions[0]);
        AudioManager system = host.getSystemService(AudioManager.class);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(system).getLastAudioFocusRequest().durationHint);

        // Ninety seconds of looper time while the screen is in front yield exactly one command
        // with id 286. After pause and stop, 180 more seconds add none, so the count stays at one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(1, sent.stream().filter(command -> command.startsWith("286:")).count());
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals(1, sent.stream().filter(command -> command.startsWith("286:")).count());
        assertNotNull(shadowOf(system).getLastAbandonedAudioFocusRequest());

        // Denying the mic permission finishes the screen.
        host.onRequestPermissionsResult(200, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(host.isFinishing());
    }

    @Test
    public void hostAnnouncesTheUserInItsSpeakScopeAndHandsOverToTheGroupRoom() throws Exception {
        userPreference("SHARED_PREFS_USER_FIRST_NAME", "Iris");
        // The second client subscribes before the host exists, so it can hear the host's first
        // broadcast.
        List<String> heard = nearbyPhone();
        TranslateActivity host = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        host.broadcastVisibleUser();
        await(() -> heard.stream().anyMatch(json -> json.contains("\"type\":\"visibleParticipant\"") && json.contains("\"fullName\":\"Iris\"")));

        // Handing over with a language starts the group room with that language in
        // "sConversationLanguage" and finishes the host.
        host.loadConversationActivity("Spanish", new Bundle());
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupTranslateActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("Spanish", room.getStringExtra("sConversationLanguage"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void unclaspGateStepsTheHeadsetIntoQuickTranslate() {
        StandIn.connect();
        // The headset is put in speaker mode before the gate is built, and StandIn.run lets the
        // gate's first exchange happen; nothing is started yet.
        StandIn.deviceManager().setAudioMode(AudioModeStates.SPEAKER);
        UnclaspForHeadphonesActivity gate = Robolectric.buildActivity(UnclaspForHeadphonesActivity.class).setup().get();
        StandIn.run();
        assertNull(shadowOf(gate).getNextStartedActivity());
        // Cleared so that only the commands caused by the notification below are counted.
        sent.clear();

        headsetSays(12329, 0); // the stand-in reports each mode it is set to
        // The gate sends two mode commands, in this order: headphones, then translate headphones.
        // Only then does it start quick translate and finish.
        assertEquals(Arrays.asList("28693:" + AudioModeStates.HEADPHONES.getId(), "28693:" + AudioModeStates.TRANSLATEHEADPHONES.getId()),
                sent.stream().filter(command -> command.startsWith("28693:")).collect(java.util.stream.Collectors.toList()));
        assertEquals(QuickTranslateActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    private GroupTranslateInitializerFragment openRoom(GroupTranslateActivity[] room) {
        room[0] = Robolectric.buildActivity(GroupTranslateActivity.class).setup().get();
        // Idling commits the pending fragment transaction, without which findFragmentById would
        // find nothing. The array hands the activity back to the caller together with the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (GroupTranslateInitializerFragment) room[0].getSupportFragmentManager().findFragmentById(R.id.group_translate_initial_layout);
    }

    @Test
    public void newRoomIsRequestedOnLoopbackAndAnnouncedNearby() throws Exception {
        // The websocket's host is fixed in Constants: a token its URL can't carry keeps setupSocket
        // from making the socket, so nothing leaves this machine.
        server.enqueue(new MockResponse().setBody("{\"correlationId\":\"c-1\",\"token\":\"no socket\",\"roomId\":\"ROOM\"}"));
        List<String> heard = nearbyPhone();
        GroupTranslateActivity[] room = new GroupTranslateActivity[1];
        GroupTranslateInitializerFragment start = openRoom(room);
        start.getMUserRepository().setFirstName("Ana Maria");
        start.getMUserRepository().setLastName("Lopez");
        start.getMUserRepository().setLanguageSource("Spanish");

        start.getView().findViewById(R.id.start_new_conversation_button).performClick();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        // The third query pair is the nickname: first and last name joined by a space, with spaces
        // encoded as "+". This relies on the order of the query parameters.
        assertEquals("nickname=Ana+Maria+Lopez", url.encodedQuery().split("&")[2]);
        assertEquals("es", url.queryParameter("language"));
        assertEquals("es-MX-Raul", url.queryParameter("voice"));
        // A new room is requested with an empty roomid, and the request carries a non-empty
        // signature header.
        assertEquals("", url.queryParameter("roomid"));
        assertFalse(request.getHeader("X-MT-Signature").isEmpty());

        // The Nearby announcement carries the host's full name, the roomId from the server's
        // answer, and a count of one participant.
        await(() -> heard.stream().anyMatch(json -> json.contains("\"hostFullName\":\"Ana Maria Lopez\",\"conversationID\":\"ROOM\"")
                && json.contains("\"currentParticipants\":1")));
    }

    @Test
    public void roomSpeaksInTheConversationsLanguage() {
        userPreference("SHARED_PREFS_USER_LANGUAGE_SOURCE", "Spanish");
        ActivityController<GroupTranslateActivity> room = Robolectric.buildActivity(GroupTranslateActivity.class).setup();
        // The room's TextToSpeech is the last instance created. Its init listener is called by
        // hand, and the "Spanish" preference must then select Spanish as spoken in Spain.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(new Locale("es", "ES"), shadowOf(tts).getCurrentLanguage());

        // back from a brief switch away, the room speaks again
        room.pause().resume();
        // Resuming leaves a speech engine that is not shut down, and after init it is set to
        // Spanish again.
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertFalse(shadowOf(tts).isShutdown());
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(new Locale("es", "ES"), shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void startScreenJoinsByCodeOrByAFreshInvitationOnly() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each join request below gets a 503 answer; the test checks only the requests, not
            // any successful join.
            server.enqueue(new MockResponse().setResponseCode(503));
        }
        GroupTranslateActivity[] room = new GroupTranslateActivity[1];
        GroupTranslateInitializerFragment start = openRoom(room);
        EditText code = start.getView().findViewById(R.id.conversation_code_edittext);
        // An empty code shows the blank-code toast and sends no request.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(room[0].getString(R.string.invite_code_blank), ShadowToast.getTextOfLatestToast());
        code.setText("ab12");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The typed "ab12" is sent upper-cased as the roomid, and the start layout is hidden once
        // the join begins.
        assertEquals("AB12", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("roomid"));
        assertEquals(View.GONE, room[0].findViewById(R.id.group_translate_initial_layout).getVisibility());

        // An invitation 20 s old shows no MaterialDialog. One stamped now shows a dialog, and
        // accepting it joins the room "NEW".
        start.onAddedToConversation("OLD", "Ben", System.currentTimeMillis() - 20000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        start.onAddedToConversation("NEW", "Ben", System.currentTimeMillis());
        MaterialDialog invitation = (MaterialDialog) ShadowDialog.getLatestDialog();
        invitation.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("NEW", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("roomid"));
    }

    private static RecyclerView laidOut(TranslateActivity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Measured at exactly 480 by 800 and laid out, so the rows are bound; without layout
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsShowPeopleAndRoomsAndReturnTheTappedOne() {
        TranslateActivity host = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        List<Object> tapped = new ArrayList<>();

        AddUsersListAdapter people = new AddUsersListAdapter(tapped::add);
        people.setUsers(new ArrayList<>(Arrays.asList(new User("u1", "ada", "lovelace"), new User("u2"))));
        RecyclerView list = laidOut(host, people);
        // Initials are the upper-cased first letters of the names: "ada lovelace" gives "AL". A
        // user with only an id shows "AH" and the first name "Human".
        assertEquals("AL", text(list, 0, R.id.initials_owner));
        assertEquals("AH", text(list, 1, R.id.initials_owner));
        assertEquals("Human", text(list, 1, R.id.user_first_name_textview));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("u2", ((User) tapped.get(0)).getUserID());

        // A room found nearby holds its host; the others are counted in its broadcast
        Conversation nearbyRoom = new Conversation("room-1");
        nearbyRoom.addUser(new User("h1", "Ana", "Lopez"));
        // One user is in the room and the total is three, so the row shows "+ 2 Others": the total
        // minus the host.
        nearbyRoom.setTotalParticipants(3);
        JoinConversationsListAdapter rooms = new JoinConversationsListAdapter(tapped::add);
        rooms.setConversations(Arrays.asList(nearbyRoom));
        list = laidOut(host, rooms);
        assertEquals("AL", text(list, 0, R.id.initials_owner));
        assertEquals("+ 2 Others", text(list, 0, R.id.others_count_textview));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(nearbyRoom, tapped.get(1));

        ConversationsHeaderAdapter header = new ConversationsHeaderAdapter(null, null);
        header.addUser("Ana");
        header.addUser("Ana");
        header.addUser("Ben");
        header.removeUser("Ana");
        // Adding "Ana" twice and "Ben", then removing "Ana" once, leaves one item, so no "Ana"
        // entry is left after a single removal.
        assertEquals(1, header.getItemCount());
    }
}
