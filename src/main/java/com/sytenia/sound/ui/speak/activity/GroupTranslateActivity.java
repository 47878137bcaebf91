/*
 * Runs a group speech-translation session: it asks a room service for a token and room id, opens a
 * websocket, streams microphone audio over it, and turns the JSON messages that come back into
 * conversation entries, a participant header and spoken output. onCreate wires the Rx audio,
 * voice-activity and tap subscriptions, the action bar and the initializer fragment, whose
 * callbacks lead to createRoomRequest. That request's response fills mCorrelationId, mToken and
 * mRoomId before setupSocket uses them. mWebSocket is assigned only once the socket has connected,
 * so recording and audio forwarding do nothing until then. onPause, onStop and onDestroy each tear
 * down part of the audio, socket, timer and published-presence state.
 */
package com.sytenia.sound.ui.speak.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.sytenia.conversation.ConversationUIView;
import com.sytenia.conversation.factory.ConversationMessageFactory;
import com.sytenia.conversation.models.ConversationMessage;
import com.sytenia.sound.R;
import com.sytenia.sound.data.api.SpeakService;
import com.sytenia.sound.data.api.model.Conversation;
import com.sytenia.sound.data.api.model.User;
import com.sytenia.sound.data.events.SCOConnectionChangeEvent;
import com.sytenia.sound.data.manager.AudioManager;
import com.sytenia.sound.data.manager.ConversationManager;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.model.ConversationParticipant;
import com.sytenia.sound.data.model.MSCommandMessageModel;
import com.sytenia.sound.data.model.MSDeserializationBranchingModel;
import com.sytenia.sound.data.model.MSTranslationAuthorizationResponse;
import com.sytenia.sound.data.model.MSTranslationMessageModel;
import com.sytenia.sound.data.model.MSTranslationModel;
import com.sytenia.sound.data.repo.UserRepository;
import com.sytenia.sound.data.socket.TranslationWebSocketFactory;
import com.sytenia.sound.data.socket.WebSocketNotOpenException;
import com.sytenia.sound.ui.speak.GroupTranslateInitializerFragment;
import com.sytenia.sound.ui.speak.adapter.AddUsersListAdapter;
import com.sytenia.sound.ui.speak.adapter.ConversationsHeaderAdapter;
import com.sytenia.sound.ui.speak.data.LanguageContent;
import com.sytenia.sound.ui.speak.view.TranslationMicView;
import com.sytenia.sound.util.Constants;
import com.sytenia.sound.util.TranslationUtil;
import com.sytenia.sound.util.rx.FlowableThreadTransformer;
import com.cyvoza.airohalibrary.AudioModeStates;
import com.cyvoza.airohalibrary.Gesture;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class GroupTranslateActivity extends BaseTranslateActivity implements ConversationManager.UserVisibleListener,
        AddUsersListAdapter.UsersAdapterListener, GroupTranslateInitializerFragment.GroupTranslateInitializerListener {

    /**
     * Used with Timer.scheduleAtFixedRate, which takes milliseconds, as both the first delay and
     * the period of the keep-alive task: 80000 ms means a first keep-alive 80 s after connect,
     * then one every 80 s.
     */
    private static int KEEP_ALIVE_INTERVAL = 80000;

    @BindView(R.id.conversation_view)
    ConversationUIView mConversationUIView;

    FragmentTransaction mFragmentTransaction;

    @BindView(R.id.mic)
    TranslationMicView mMic;

    @BindView(R.id.connected)
    TextView mConnected;

    @BindView(R.id.connecting)
    TextView mConnecting;

    @BindView(R.id.self_group_info_layout)
    ConstraintLayout mSelfGroupInfoLayout;

    @BindView(R.id.visible_users_rv)
    RecyclerView mVisibleUsersRecyclerView;

    @BindView(R.id.add_visible_users_layout)
    ConstraintLayout mVisibleUsersLayout;

    @BindView(R.id.conversation_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.title_textview)
    TextView conversationTitleText;

    @BindView(R.id.self_group_code_textview)
    TextView mSelfGroupCode;

    @BindView(R.id.group_translate_initial_layout)
    FrameLayout mGroupTranslateInitializerLayout;

    @BindView(R.id.group_translate_tutorial_layout)
    ConstraintLayout groupTranslateTutorialLayout;

    private CompositeDisposable compositeDisposable;

    @Inject
    AudioManager mAudioManager;

    @Inject
    DeviceManager mDeviceManager;

    @Inject
    ConversationManager mConversationManager;

    @Inject
    UserRepository mUserRepository;

    @Inject
    SpeakService mSpeakService;

    /**
     * Flipped by startRecording. The voice-activity status 1 handler calls startRecording only
     * while this is true, so that event can only switch recording off, never on.
     */
    private boolean mRecording = false;

    /**
     * onCreate stores the source language after getCorrespondingLanguageCode, while
     * createRoomRequest stores the unmapped repository value; every later use passes it through
     * getCorrespondingLanguageCode again.
     */
    private String mConversationLanguage = "en";

    /**
     * mCorrelationId, mToken and mRoomId are set together from a non-null createRoom response
     * body. mToken is appended to the websocket URL and passed to every leaveRoom call.
     */
    private String mCorrelationId;
    private String mToken;
    private String mRoomId;

    /**
     * Assigned only in the listener's onConnected, so null means no socket has opened yet; every
     * sender checks it first.
     */
    private WebSocket mWebSocket;

    private AddUsersListAdapter mAddUsersListAdapter;
    private ConversationsHeaderAdapter adapter;
    private Conversation mConversation;
    /**
     * Counts the local user as the first participant; JoinSession adds one and LeaveSession
     * removes one, and the periodic open-conversation task publishes the current value.
     */
    private int mNumParticipants = 1;

    /**
     * Receives its repository, listener and manager through setters in onCreate before being added
     * to the layout.
     */
    GroupTranslateInitializerFragment mFragment = new GroupTranslateInitializerFragment();
    /**
     * Cancelled in onStop. setupSocket schedules its keep-alive and open-conversation tasks on a
     * separate Timer of its own, so cancelling this one does not stop them.
     */
    private Timer timer = new Timer();

    /**
     * Bounds the SCO reconnect attempts made from the receiver below: a retry is scheduled only
     * while the count is under 3.
     */
    private int scoReconnectAttempts = 0;
    public BroadcastReceiver scoChangeBroadcastReceiver;
    /**
     * Set when the Bluetooth adapter reports off; from then on onBackPressed also runs the default
     * back handling a second time.
     */
    private Boolean bluetoothOff = false;
    /**
     * While true, it suppresses the Bluetooth-off dialog in both onBluetoothAdapterStatusChanged
     * and showBluetoothOffDialog.
     */
    private boolean exiting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestFeature to run before any content is set, so the transition
        // setup has to come before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Slide());
            getWindow().setExitTransition(new Slide());
        }
        setContentView(R.layout.conversation_activity);
        // Binds the @BindView fields. It must run after setContentView and before any of those
        // views are touched.
        ButterKnife.bind(this);

        // Fills the @Inject managers, service and repository. Everything below that uses them
        // depends on this running first.
        TranslateActivity.getSpeakComponent().inject(this);
        mConversationManager.showVisibleParticipant();

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVisibleUsersRecyclerView.setLayoutManager(llm);
        mVisibleUsersRecyclerView.setHasFixedSize(true);

        mAddUsersListAdapter = new AddUsersListAdapter(this);
        mVisibleUsersRecyclerView.setAdapter(mAddUsersListAdapter);
        // Switches the device into translation audio mode; onStop sets it back to HEADPHONES.
        mDeviceManager.setAudioMode(AudioModeStates.TRANSLATEHEADPHONES);

        compositeDisposable = new CompositeDisposable();
        // An empty source language falls back to "en" before it is mapped to a language code;
        // text-to-speech takes that language's name.
        mConversationLanguage = TranslationUtil.getCorrespondingLanguageCode(mUserRepository.getLanguageSource().isEmpty() ? "en" : mUserRepository.getLanguageSource());
        mAudioManager.initTextToSpeech(this, TranslationUtil.getCorrespondingLanguageFromCode(mConversationLanguage));
        mMic.setBlueMic();

        // Every captured audio buffer is sent as a binary frame, but only while a socket exists
        // and is OPEN. Buffers produced before the connection opens, or after it closes, are
        // dropped.
        Disposable audioSubscription = mAudioManager.getAudioDataValue()
                .compose(new FlowableThreadTransformer<>())
                .subscribe(audioData -> {
                    if (mWebSocket != null && mWebSocket.getState() == WebSocketState.OPEN) {
                        mWebSocket.sendBinary(audioData);
                    }
                });

        // Status 1 stops an active recording, because startRecording toggles. Status 2 enables the
        // mic and marks it ready, which is one of the two places the mic becomes usable after
        // onCreate disables it.
        Disposable audioStatusSubscription = mAudioManager.getVoiceActivityEventValue()
                .compose(new FlowableThreadTransformer<>())
                .subscribe(status -> {
                    switch (status) {
                        case 1:
                            runOnUiThread(() -> {
                                if (mRecording) {
                                    startRecording();
                                }
                            });
                            break;
                        case 2:
                            runOnUiThread(() -> {
                                mMic.setEnabled(true);
                                mMic.updateMicReady();
                            });
                            break;
                    }
                });

        // A device tap toggles recording the same way the mic button does, but only while the mic
        // is enabled. Taps arriving before status 2 or an SCO connect are ignored.
        Disposable touchDisposable = mDeviceManager.getTapValue().subscribe(gesture -> {
            if (gesture == Gesture.TAP && mMic.isEnabled()) {
                startRecording();
            }
        });

        // All three subscriptions share one container, so onDestroy's clear() disposes them
        // together.
        compositeDisposable.addAll(audioSubscription, audioStatusSubscription, touchDisposable);

        mAudioManager.initAudioConfiguration((android.media.AudioManager) this.getSystemService(Context.AUDIO_SERVICE));

        // SCO is reset only when Build.MODEL equals this exact string; every other device skips
        // the reset here.
        if (Build.MODEL.equals("Android SDK built for x86")) {
            mAudioManager.resetBluetoothSCOConnection();
        }

        // The mic starts disabled. The voice-activity status 2 handler or an SCO connected
        // broadcast enables it later.
        mMic.setEnabled(false);

        loadVisibleUsers();

        // The manager reports visibility changes through onUserVisible and onUserLeft, which both
        // rebuild the nearby-users list.
        mConversationManager.setUserVisibleListener(this);
        mToolbar.setNavigationIcon(R.drawable.arrow_back_black);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getSupportActionBar().setCustomView(inflater.inflate(R.layout.conversation_action_bar, null), lp);

        // A second horizontal list inside the custom action-bar view holds the header of
        // participant nicknames, which handleRoomCreatedMessage, handleWelcomeMessage and
        // handleUserLeaving update.
        RecyclerView recyclerView = (RecyclerView) getSupportActionBar().getCustomView().findViewById(R.id.visible_users);
        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);

        // mConversation is still null at this point; the header adapter is then filled by nickname
        // through addUser and removeUser.
        adapter = new ConversationsHeaderAdapter(mConversation, null);
        recyclerView.setAdapter(adapter);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment needs the repository, the manager and this activity as its listener before
        // it is committed. Its callbacks come back as onJoinConversation, startNewConversation and
        // onInitializerDismissed.
        mFragment.setMUserRepository(mUserRepository);
        mFragment.setMListener(this);
        mFragment.setMConversationManager(mConversationManager);

        mGroupTranslateInitializerLayout.setVisibility(View.VISIBLE);

        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.group_translate_initial_layout, mFragment, mFragment.getTAG());
        // Putting the fragment on the back stack lets a back press pop the initializer.
        mFragmentTransaction.addToBackStack(mFragment.getTAG());
        mFragmentTransaction.commit();
    }

    private void loadVisibleUsers() {
        // Guards against being called before the adapter exists; only then does it rebuild the
        // list.
        if (mAddUsersListAdapter != null) {
            updateVisibleUsersUI();
        }
    }

    /**
     * Shows nearby users who are not already in the current room. For example, with 3 visible
     * users of whom 1 is in room mRoomId, the list gets 2; if none remain, the whole section is
     * hidden.
     */
    private void updateVisibleUsersUI() {
        List<User> users = mConversationManager.getVisibleUsers();
        // With no room id yet, or no conversation known for it, nothing is filtered out.
        if (!TextUtils.isEmpty(mRoomId) && mConversationManager.getConversation(mRoomId) != null) {
            for (User user : mConversationManager.getConversation(mRoomId).getUsers()) {
                users.remove(user);
            }
        }
        boolean hasVisibleUsers = !users.isEmpty();
        mAddUsersListAdapter.setUsers(users);
        mVisibleUsersLayout.setVisibility(hasVisibleUsers ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause shuts text-to-speech down, so each return to the foreground starts a new engine.
        mAudioManager.initTextToSpeech(this, TranslationUtil.getCorrespondingLanguageFromCode(mConversationLanguage));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Speech output and audio capture stop whenever the activity leaves the foreground, and
        // not only when it stops.
        mAudioManager.shutDownTextToSpeech();
        mAudioManager.stop(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        mDeviceManager.setAudioMode(AudioModeStates.HEADPHONES);
        if (mWebSocket != null) {
            // Disconnecting leads to the listener's onDisconnected, which cancels the keep-alive
            // timer, sends leaveRoom and shows the room-closed dialog if the activity is not
            // finishing.
            mWebSocket.disconnect();
        }
        mAudioManager.shutDownTextToSpeech();
        mAudioManager.stop(true);
        // A cancelled java.util.Timer cannot schedule anything again, so this field timer is
        // unusable after the first onStop.
        timer.cancel();
        // Withdraws everything the manager has published, including the open-conversation
        // announcement.
        mConversationManager.unpublishAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes the audio, voice-activity and tap subscriptions but leaves the
        // container reusable.
        compositeDisposable.clear();
        mAudioManager.shutDownTextToSpeech();
        // Empties the manager's shared lists so a later screen does not see this session's
        // conversations or nearby users.
        mConversationManager.getActiveConversations().clear();
        mConversationManager.getVisibleUsers().clear();
    }

    @OnClick(R.id.mic)
    public void startRecording() {
        if (mWebSocket != null) {
            mRecording = !mRecording;
            mMic.setRecording(mRecording);
            if (mRecording) {
                mAudioManager.start();
                animateMic();
                hideConnectivityBanners();
            } else {
                mAudioManager.stop(true);
            }
        } else {
            handleWebSocketNotConnected(new WebSocketNotOpenException());
        }

    }

    @OnClick({R.id.start_new_button, R.id.add_users_button, R.id.new_group_button})
    public void inviteUsers() {
        switch (mSelfGroupInfoLayout.getVisibility()) {
            case View.VISIBLE:
                mSelfGroupInfoLayout.setVisibility(View.GONE);
                break;
            case View.INVISIBLE:
            case View.GONE:
                mSelfGroupInfoLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.tutorial_dismiss_button)
    public void onCloseTutorial() {
        groupTranslateTutorialLayout.setVisibility(View.GONE);
    }

    private void sendKeepAliveMessage() {
        // A small JSON text frame sent only while the socket is open. If the socket has closed,
        // the timer tick does nothing.
        if (mWebSocket != null && mWebSocket.isOpen()) {
            mWebSocket.sendText("{\"type\": \"noaudiokeepalive\"}");
        }
    }

    private void handleWebSocketNotConnected(WebSocketNotOpenException e) {
        String websocketErrorMessage = getString(R.string.websocket_error_message);
        Timber.e(e, websocketErrorMessage);
        Toast.makeText(this, websocketErrorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the socket URL from the token in mToken and attaches headers carrying mCorrelationId,
     * so it must run after createRoom succeeds. If the factory returns null, nothing is connected.
     * Listener callbacks run on the websocket library's threads, which is why view changes inside
     * them go through runOnUiThread.
     */
    private void setupSocket() {

        String url = Constants.getSpeakMSWebsocketUrl() + mToken;
        Timber.d("Setting up socket: %s", url);
        WebSocket webSocket = TranslationWebSocketFactory.createSecureSocketWithHeaders(url, TranslationUtil.createWebSocketHeaderMap(mCorrelationId, this));
        if (webSocket != null) {
            // This Timer belongs to this socket only. It carries the keep-alive task and any
            // open-conversation task, and onDisconnected cancels it.
            Timer timer = new Timer();

            webSocket.addListener(new WebSocketAdapter() {
                @Override
                public void onConnected(WebSocket ws, Map<String, List<String>> headers) throws Exception {
                    super.onConnected(ws, headers);
                    Timber.d("Web socket connected.\nHeaders:%s", headers.toString());
                    // The socket becomes visible to startRecording, the audio forwarder and the
                    // keep-alive task only from this point.
                    mWebSocket = webSocket;
                    TimerTask mTimerTask = new TimerTask() {
                        public void run() {
                            sendKeepAliveMessage();
                        }
                    };
                    // With the 80000 ms interval, the first keep-alive goes out 80 s after connect
                    // and then every 80 s.
                    timer.scheduleAtFixedRate(mTimerTask, KEEP_ALIVE_INTERVAL, KEEP_ALIVE_INTERVAL);
                }

                @Override
                public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
                    super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
                    Timber.d("Web socket disconnected.\nClosed by server:%s", serverCloseFrame == null ? null : serverCloseFrame.getCloseCode());
                    // Stops both the keep-alive and the periodic open-conversation publishing that
                    // were scheduled on this socket's timer.
                    timer.cancel();
                    // Leaving the room is fire-and-forget: a response is only logged and a failure
                    // is ignored.
                    mSpeakService.leaveRoom(mToken).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            Timber.d("GroupTranslateActivity", String.valueOf(response.errorBody()));
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                        }
                    });

                    // Pressing OK runs this activity's onBackPressed, which either reopens the
                    // initializer or leaves the room and finishes.
                    // The dialog is built and shown on the UI thread, not this socket thread.
                    runOnUiThread(() -> {
                        MaterialDialog dialog = new MaterialDialog.Builder(GroupTranslateActivity.this)
                                .title(R.string.conversation_room_closed)
                                .content(R.string.conversation_room_closed_content)
                                .positiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        onBackPressed();
                                    }
                                })
                                .build();

                        // MaterialDialog needs a live activity window, so the dialog is skipped once
                        // the activity is finishing.
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    });
                }

                @Override
                public void onTextMessage(WebSocket websocket, String text) throws Exception {
                    super.onTextMessage(websocket, text);
                    Gson gson = new Gson();

                    // The message is parsed twice. This first pass only decides the shape: a
                    // command field means a room command, a translations field means a translation
                    // result, and anything else is logged and dropped.
                    MSDeserializationBranchingModel branchingModel = gson.fromJson(text, MSDeserializationBranchingModel.class);

                    if (branchingModel.getCommand() != null) {
                        MSCommandMessageModel model = gson.fromJson(text, MSCommandMessageModel.class);
                        // Every command message refreshes the displayed room code from its roomid
                        // field.
                        runOnUiThread(() -> mSelfGroupCode.setText(model.getRoomid()));

                        // Another participant joined: the invite panel is hidden, the participant
                        // count goes up, and a welcome entry plus a header name are added.
                        if (model.getCommand().equals("JoinSession")) {
                            runOnUiThread(() -> {
                                if (mSelfGroupInfoLayout.getVisibility() == View.VISIBLE) {
                                    mSelfGroupInfoLayout.setVisibility(View.GONE);
                                }
                            });

                            mNumParticipants += 1;
                            handleWelcomeMessage(model);
                        } else if (model.getCommand().equals("ParticipantList")) {
                            // A participant list with exactly one entry means only this user is in
                            // the room. That user is announced, and a task republishes the open
                            // conversation with the current participant count every 5 s.
                            if (model.getParticipants().size() == 1) {
                                ConversationParticipant p = model.getParticipants().get(0);
                                handleRoomCreatedMessage(p);

                                TimerTask openConvoTimer = new TimerTask() {
                                    public void run() {
                                        mConversationManager.showOpenConversation(model.getRoomid(), mNumParticipants);
                                    }
                                };
                                timer.scheduleAtFixedRate(openConvoTimer, 0, 5000);
                                // The direct run() publishes once on this socket thread right
                                // away, in addition to the timer's own first run at delay 0.
                                openConvoTimer.run();
                            } else {
                                // When joining a room that already has people in it, each existing
                                // participant gets a welcome entry and a header name.
                                for (ConversationParticipant p : model.getParticipants()) {
                                    handleRoomCreatedMessage(p);
                                }
                            }
                            // The title is rebuilt from the full participant list on every
                            // ParticipantList message.
                            runOnUiThread(() -> setTitle(model.getParticipants()));
                        } else if (model.getCommand().equals("LeaveSession")) {
                            // The count drops for every LeaveSession before handleUserLeaving
                            // decides between a leave entry and the host-closed dialog.
                            mNumParticipants -= 1;
                            handleUserLeaving(model);
                        }
                    } else if (branchingModel.getTranslations() != null) {
                        MSTranslationMessageModel model = gson.fromJson(text, MSTranslationMessageModel.class);
                        handleTranslatedTextMessage(model);
                    } else {
                        Timber.d("GroupTranslateActivity", "Invalid text message received");
                    }
                }

                @Override
                public void onFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                    super.onFrame(websocket, frame);
                    Timber.d("onFrame", frame.getPayloadText(), frame.getCloseReason(), frame.getCloseCode());
                }

                @Override
                public void onStateChanged(WebSocket websocket, WebSocketState state) throws Exception {
                    super.onStateChanged(websocket, state);
                    Timber.d("onStateChanged", state.name(), state.toString());
                    // The state name is trimmed and lower-cased before comparison, so the dialog
                    // appears whenever the socket reaches one of the listed states. This can
                    // happen in addition to the dialog from onDisconnected.
                    if (state.name().trim().toLowerCase(Locale.getDefault()).equals("closed") ||
                            state.name().trim().toLowerCase(Locale.getDefault()).equals("closing") ||
                            state.name().trim().toLowerCase(Locale.getDefault()).equals("disconnected")) {
                        runOnUiThread(() -> {
                            MaterialDialog dialog = new MaterialDialog.Builder(GroupTranslateActivity.this)
                                    .title(R.string.conversation_room_closed)
                                    .content(R.string.conversation_room_closed_content)
                                    .positiveText("OK")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            onBackPressed();
                                        }
                                    })
                                    .build();

                            if (!isFinishing()) {
                                dialog.show();
                            }
                        });
                    }
                }
            });
            webSocket.connectAsynchronously();
        }
    }

    private void handleRoomCreatedMessage(ConversationParticipant p) {
        // A participant whose nickname starts with the user's first name counts as self and gets
        // the self-welcome entry; everyone else gets the ordinary welcome. Both kinds are added to
        // the header list.
        runOnUiThread(() -> {
            if (p.getNickname().startsWith(mUserRepository.getFirstName())) {
                mConversationUIView.addMessage(ConversationMessageFactory.newSelfWelcomeMessage(p.getNickname(), TranslationUtil.getCorrespondingLanguageFromCode(p.getLocale())));
                adapter.addUser(p.getNickname());
            } else {
                mConversationUIView.addMessage(ConversationMessageFactory.newWelcomeMessage(p.getNickname(), TranslationUtil.getCorrespondingLanguageFromCode(p.getLocale())));
                adapter.addUser(p.getNickname());
            }
        });
    }


    private void handleWelcomeMessage(MSCommandMessageModel model) {
        // Adds a welcome entry using the joiner's locale, mapped to a language name, and appends
        // the nickname to the header.
        runOnUiThread(() -> {
            mConversationUIView.addMessage(ConversationMessageFactory.newWelcomeMessage(model.getNickname(), TranslationUtil.getCorrespondingLanguageFromCode(model.getLocale())));
            adapter.addUser(model.getNickname());
        });
    }

    private void handleUserLeaving(MSCommandMessageModel model) {
        // When a participant who is not the host leaves, a leave entry is posted and the nickname
        // is removed from the header. When the host leaves, a dialog says the room is closed, and
        // OK leads to onBackPressed.
        if (!model.isHost()) {
            runOnUiThread(() -> {
                mConversationUIView.addMessage(ConversationMessageFactory.newLeftMessage(model.getNickname()));
                adapter.removeUser(model.getNickname());

                if (model.isHost()) {
                    mSpeakService.leaveRoom(mToken).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            Timber.d("GroupTranslateActivity", String.valueOf(response.errorBody()));
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                        }
                    });

                    finish();
                }
            });
        } else {
            // Checked both before posting to the UI thread and again inside, since the activity
            // may start finishing in between.
            if (!isFinishing()) {
                runOnUiThread(() -> {
                    MaterialDialog dialog = new MaterialDialog.Builder(GroupTranslateActivity.this)
                            .title("Room closed by host")
                            .content("This room is no longer available - you can host your own room if you'd like to continue talking!")
                            .positiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    onBackPressed();
                                }
                            })
                            .build();

                    if (!isFinishing()) {
                        dialog.show();
                    }
                });

            }
        }
    }

    private void handleTranslatedTextMessage(MSTranslationMessageModel model) {

        // Self messages are recognised by comparing the nickname with "first last" trimmed. For
        // example, an empty last name gives just the first name, so the trailing space does not
        // stop the match.
        String fullname = (mUserRepository.getFirstName() + " " + mUserRepository.getLastName()).trim();
        boolean selfNickName = model.getNickname().equals(fullname);
        String messageType = model.getType();
        String nickName = model.getNickname();
        // Only translated_message and final types are handled; every other type is silently
        // ignored.
        if ("translated_message".equals(messageType) || "final".equals(messageType)) {
            if (!selfNickName) {
                String message = "";
                // Picks the translation whose language matches the conversation's language code.
                // If none matches, the message stays "", and the empty text is still displayed
                // and, for final messages, spoken.
                for (MSTranslationModel translationModel : model.getTranslations()) {
                    if (translationModel.getLang().equals(TranslationUtil.getCorrespondingLanguageCode(mConversationLanguage))) {
                        message = translationModel.getTranslation();
                        break;
                    }
                }

                String language = LanguageContent.getLanguageAsCamelCase(TranslationUtil.getCorrespondingLanguageFromCode(model.getLanguage()));
                // The lambda needs an effectively final value, and message is reassigned inside
                // the loop, so a copy is captured instead.
                String finalMessage = message;

                runOnUiThread(() -> {
                    mConversationUIView.addMessage(ConversationMessageFactory.newTranslatedMessage(model.getNickname(), language, finalMessage));
                });
                if ("final".equals(messageType)) {
                    // A final translation is spoken at once when capture has stopped; otherwise it
                    // is queued so it does not talk over the recording.
                    if (mAudioManager.getRecordingStopped()) {
                        mAudioManager.speak(message);
                    } else {
                        mAudioManager.addSpeechToTtsQueue(message);
                    }
                }
            } else {
                String recognition = model.getRecognition();
                runOnUiThread(() -> {
                    // The user's own recognised speech is shown as a SENT message. The id is
                    // parsed with Double.parseDouble, which throws NumberFormatException on a
                    // non-numeric id.
                    mConversationUIView.addMessage(new ConversationMessage(recognition, mUserRepository.getLanguageSource(), ConversationMessage.Type.SENT, 3, nickName, Double.parseDouble(model.getId()), "", "", ""));
                });
                if ("final".equals(messageType)) {
                    // The user's own final result ends the recording: capture stops, the mic
                    // resets, and the recognised text is spoken back.
                    runOnUiThread(() -> {
                        mAudioManager.stop(true);
                        mMic.setRecording(false);
                        mAudioManager.speak(recognition);
                    });

                }
            }
        }
    }

    private void animateMic() {
        runOnUiThread(() -> mMic.startAnimation());
    }

    private void hideConnectivityBanners() {
        runOnUiThread(() -> {
            mConnected.setVisibility(View.GONE);
            mConnecting.setVisibility(View.GONE);
        });
    }

    @Override
    public void onUserVisible() {
        updateVisibleUsersUI();
    }

    @Override
    public void onUserLeft() {
        updateVisibleUsersUI();
    }

    @Override
    public void onVisibleUserItemSelected(User user) {
        // Adds the selected nearby user to the room currently held in mRoomId.
        mConversationManager.addParticipant(user.getUserID(), mRoomId);
    }

    @Override
    public void onBackPressed() {
        // When the initializer is hidden, the first back press only brings it back. Otherwise the
        // default back runs, the room is left without waiting for the response, published presence
        // is withdrawn, and the activity finishes.
        if (mGroupTranslateInitializerLayout.getVisibility() == View.GONE) {
            mGroupTranslateInitializerLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            mSpeakService.leaveRoom(mToken).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Timber.d("GroupTranslateActivity", String.valueOf(response.errorBody()));
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
            mConversationManager.unpublishAll();
            finish();
        }
        // After the Bluetooth adapter has turned off, every back press also runs the default back
        // handling again.
        if (bluetoothOff) {
            super.onBackPressed();
        }
    }

    @Override
    public void onInitializerDismissed() {
        // Hiding the initializer always reveals the tutorial overlay until its dismiss button is
        // pressed.
        mGroupTranslateInitializerLayout.setVisibility(View.GONE);
        groupTranslateTutorialLayout.setVisibility(View.VISIBLE);
    }

    //When you enter a group code
    @Override
    public void onJoinConversation(@NotNull String groupCode) {
        // The entered code is stored before the request so it is available at once. A successful
        // response then replaces it with the room id the server returns.
        this.mRoomId = groupCode;
        createRoomRequest(groupCode);
        onInitializerDismissed();
        mGroupTranslateInitializerLayout.setVisibility(View.GONE);
        mSelfGroupInfoLayout.setVisibility(View.GONE);
    }

    //When you press 'Start a new group'
    @Override
    public void startNewConversation() {
        // A null room id is sent to the service as an empty roomid value.
        createRoomRequest(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed. Every item, handled or not, returns
        // true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return true;
    }

    /**
     * Shows a progress dialog, builds the nickname and device details, signs the query and calls
     * createRoom. On success it stores the session fields, connects the socket and publishes the
     * room; on failure it toasts.
     */
    public void createRoomRequest(@Nullable String roomId) {
        mConversationLanguage = mUserRepository.getLanguageSource().isEmpty() ? "en" : mUserRepository.getLanguageSource();
        final ProgressDialog progressDialog = new ProgressDialog(GroupTranslateActivity.this);
        progressDialog.create();
        progressDialog.show();

        // The same device id, client version, region and model written to the activity's
        // preferences are also sent as request parameters below.
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
        String nicknameString;

        // Spaces become '+', and first and last name are joined with '+'. For example, first "A B"
        // and last "C" give "A+B+C"; only a last name gives that name alone; neither gives
        // "Human".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mUserRepository.getFirstName())) {
            sb.append(mUserRepository.getFirstName().replace(" ", "+"));
            if (!TextUtils.isEmpty(mUserRepository.getLastName())) {
                sb.append("+").append(mUserRepository.getLastName().replace(" ", "+"));
            }
        } else if (!TextUtils.isEmpty(mUserRepository.getLastName())) {
            sb.append(mUserRepository.getLastName().replace(" ", "+"));
        } else if (TextUtils.isEmpty(mUserRepository.getFirstName()) && TextUtils.isEmpty(mUserRepository.getLastName())) {
            sb.append("Human");
        }

        nicknameString = sb.toString();

        String languageCode = TranslationUtil.getCorrespondingLanguageCode(mConversationLanguage);
        String voice = TranslationUtil.getCorrespondingVoiceCode(languageCode);
        String rid = TextUtils.isEmpty(roomId) ? "" : roomId;
        // Falls back to "No Vendor" when Build.SERIAL is empty.
        String vendorID = !TextUtils.isEmpty(Build.SERIAL) ? Build.SERIAL : "No Vendor";
        editor.putString("SHARED_PREFS_XUSER_ID", vendorID);
        String clientVersion = !TextUtils.isEmpty(Integer.toString(1362323)) ? Integer.toString(1362323) : "No Version";
        editor.putString("SHARED_PREFS_XCLIENT_VERSION", clientVersion);
        String geoRegion = Locale.getDefault().getCountry();
        editor.putString("SHARED_PREFS_XHOME_GEOGRAPHIC_REGION", geoRegion);
        String device = Build.MODEL;
        editor.putString("SHARED_PREFS_XDEVICE_NAME", device);
        editor.apply();

        // Each request gets fresh request and trace ids.
        String requestID = UUID.randomUUID().toString();
        String clientTraceID = UUID.randomUUID().toString();

        // The signed string must carry the same nickname, language, voice and room id that
        // createRoom sends. Spaces in it are turned into '+' before signing.
        String urlString = "dev.microsofttranslator.com/capito/room?api-version=1.0&ProfanityAction=NoAction&nickname=" + nicknameString + "&language=" + languageCode + "&voice=" + voice + "&roomid=" + rid;

        String signedString = TranslationUtil.createHMACSignature(urlString.replace(" ", "+"), this);

        mSpeakService.createRoom(nicknameString, languageCode, voice, rid,
                requestID, clientTraceID, vendorID, clientVersion,
                geoRegion, device, signedString).enqueue(new Callback<MSTranslationAuthorizationResponse>() {
            @Override
            public void onResponse(Call<MSTranslationAuthorizationResponse> call, Response<MSTranslationAuthorizationResponse> response) {
                // The progress dialog is dismissed on every outcome.
                progressDialog.dismiss();
                // A response without a body, such as an error status, leaves all session fields
                // untouched and shows no message.
                if (response.body() != null) {
                    mCorrelationId = response.body().getCorrelationId();
                    mToken = response.body().getToken();
                    mRoomId = response.body().getRoomId();
                    setupSocket();
                    mFragmentTransaction.hide(mFragment);
                    mConversationManager.unpublishAll();
                    // The new room is published with a participant count of 1 until the
                    // ParticipantList task takes over.
                    mConversationManager.showOpenConversation(mRoomId, 1);
                }
            }

            @Override
            public void onFailure(Call<MSTranslationAuthorizationResponse> call, Throwable t) {
                progressDialog.dismiss();
                Timber.e("we recieved a websocket error of" +
                        t.getLocalizedMessage() +
                        t.getMessage() +
                        t.toString() +
                        t.getCause());
                Toast.makeText(GroupTranslateActivity.this, getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setTitle(List<ConversationParticipant> participants) {
        // Two entries are subtracted before counting "others". For example, 4 participants give 2
        // and "X +2 Others", 3 give "X + 1 Other", and 2 or fewer give "X + No Others", where X is
        // the first word of the host nickname.
        int otherParticipants = participants.size() - 2;
        String hostName = "";
        for (ConversationParticipant participant : participants) {
            // If several entries are flagged as host, the last one wins; if none is, the host name
            // stays "" and the title starts with an empty name.
            if (participant.getIshost() == true) {
                hostName = participant.getNickname();
            }
        }

        if (otherParticipants == 1)
            conversationTitleText.setText(hostName.split(" ")[0] + " + " + otherParticipants + " Other");
        else if (otherParticipants > 1)
            conversationTitleText.setText(hostName.split(" ")[0] + " +" + otherParticipants + " Others");
        else
            conversationTitleText.setText(hostName.split(" ")[0] + " + No Others");
    }

    @Override
    public void onNetworkConnectionChanged(boolean isOn) {
        // Only loss of connectivity reacts. "Try again" just closes the dialog, while "End" goes
        // through onBackPressed.
        if (!isOn && !isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.internet_required)
                    .content(R.string.internet_required_desc)
                    .positiveText(R.string.try_again)
                    .neutralText(R.string.end)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            onBackPressed();
                        }
                    })
                    .build()
                    .show();
        }
    }

    @Override
    public void onBluetoothAdapterStatusChanged(boolean isOn) {
        // Only an off report changes state. Once bluetoothOff is set, nothing here clears it.
        if (!isOn) {
            bluetoothOff = true;
            if (!exiting) {
                showBluetoothOffDialog();
            }
        }
    }

    private void showBluetoothOffDialog() {
        // Skipped while the activity is finishing or exiting, since the dialog needs a live
        // window.
        if (!isFinishing() && !exiting) {
            new MaterialDialog.Builder(this)
                    .title(R.string.lost_connection)
                    .content(R.string.lost_connection_desc)
                    .neutralText(R.string.okay)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            onBackPressed();
                        }
                    })
                    .build()
                    .show();
        }
    }

    public class SCOChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("SCO Action: %s\nExtras: %s\n", intent.getAction(), intent.getExtras());
            // A missing extra reads as -1, which falls into the error branch below.
            final int state = intent.getIntExtra(android.media.AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            new SCOConnectionChangeEvent(state);
            switch (state) {
                // Connected is the second path that enables the mic and marks it ready.
                case android.media.AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    Timber.d("Successfully initialized SCO connection.");
                    runOnUiThread(() -> {
                        mMic.setEnabled(true);
                        mMic.updateMicReady();
                    });
                    Toast.makeText(GroupTranslateActivity.this, "Headphones Connected", Toast.LENGTH_SHORT).show();
                    break;
                case android.media.AudioManager.SCO_AUDIO_STATE_CONNECTING:
                    Timber.d("Initializing SCO connection.");
                    runOnUiThread(() -> mMic.setEnabled(false));
                    Toast.makeText(GroupTranslateActivity.this, "Headphones Connecting", Toast.LENGTH_SHORT).show();
                    break;
                // On disconnect the mic is marked not ready and disabled, and a retry is scheduled
                // 1500 ms later. The retry starts SCO only if it is still off.
                case android.media.AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    Timber.d("Terminated SCO connection.");
                    runOnUiThread(() -> {
                        mMic.updateMicNotReady();
                        mMic.setEnabled(false);
                    });
                    Toast.makeText(GroupTranslateActivity.this, "Headphones Disconnected", Toast.LENGTH_SHORT).show();
                    // Retry the SCO connection a limited number of times
                    if (scoReconnectAttempts < 3) {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                scoReconnectAttempts++;
                                if (!mAudioManager.isSCOOn()) {
                                    mAudioManager.startBluetoothSco();
                                }
                            }
                        }, 1500);
                    }
                    break;
                // -1 means the intent carried no SCO state; an error toast is shown and the case
                // then falls through to default.
                case -1:
                    Timber.d("Error initializing SCO connection.");
                    Toast.makeText(GroupTranslateActivity.this, "Error Connecting", Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }
    }
}
