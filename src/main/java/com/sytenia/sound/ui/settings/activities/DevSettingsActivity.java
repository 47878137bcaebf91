/*
 * Developer screen for a connected audio device: it shows the device's name, address, firmware,
 * battery, keyword-spotter count and last raw packet, and it lets a developer send raw hex
 * commands, switch the assistant mode and inject a fake keyword event. onCreate binds views,
 * injects the managers and builds the hex-command suggestions. onStart subscribes to the device
 * manager's streams through one CompositeDisposable, which onStop clears and onDestroy disposes.
 * Commands go out through sendHexValue, and the suggestion list is rebuilt from stored recent
 * commands plus the built-in COMMANDS. The spinner listener and the assistant-value subscription
 * both treat a spinner position as an AssistantStates id.
 */
package com.sytenia.sound.ui.settings.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.data.manager.AudioManager;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.manager.PreferenceManager;
import com.sytenia.sound.util.ArrayUtil;
import com.sytenia.sound.util.KeyboardUtil;
import com.cyvoza.airohalibrary.AssistantStates;
import com.cyvoza.airohalibrary.ByteUtil;
import com.cyvoza.airohalibrary.Notification;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class DevSettingsActivity extends AppCompatActivity {
    /**
     * Suggestion entries: each is the command's code as four uppercase hex digits, then " - " and
     * a label, so 0x0105 becomes "0105 - REBOOT". Picking one keeps only the part before " - ", so
     * the field holds "0105", which is what sendHexValue sends.
     */
    @SuppressLint("DefaultLocale")
    private static final String[] COMMANDS = new String[]{
            String.format("%04X - REBOOT", 0x0105),
            String.format("%04X - GET CURRENT PAIRED DEVICE", 0x0143),
            String.format("%04X - RESET NXP", 0x700B),
            String.format("%04X - AIROHA RESET", 0x700C),
            String.format("%04X - AIROHA REGEN", 0x700D),
            String.format("%04X - AIROHA ENG MODE", 0x010A),
            String.format("%04X - UPDATE FW VALUE", 0xF09B),
            String.format("%04X - ERASE CURRENT FW VALUE", 0xF09E),
            String.format("%04X - UPDATE DONE", 0xF09C),
            String.format("%04X - GO TO FW", 0xF09D),
            String.format("%04X - GET BATTERY", 0x0100),
            String.format("%04X - ENABLE PAIRING", 0x0104),
            String.format("%04X - LOAD CIRRUS", 0x0131),
            String.format("%04X - CLEAR A PAIRED DEVICE", 0x0146),
            String.format("%04X - TONE", 0x010B),
            String.format("%04X - FORCE HFP CMD", 0x0133),
            String.format("%04X - GET AI", 0x010E),
            String.format("%04X - SET AI", 0x010F),
            String.format("%04X - GET MULTIPASS", 0x0129)
    };
    /**
     * Holds every subscription made in onStart. It is cleared in onStop so no subscription
     * outlives the visible screen, and it is disposed for good in onDestroy.
     */
    private CompositeDisposable compositeDisposable;
    // KEY VARS
    @BindView(R.id.dev_creator_battery_level)
    TextView mCreatorBatteryLevelView;
    @BindView(R.id.dev_joiner_battery_level)
    TextView mJoinerBatteryLevelView;
    @BindView(R.id.enter_pairing_mode)
    Button mEnterPairingModeButton;
    @BindView(R.id.device_name)
    TextView mDeviceName;
    @BindView(R.id.device_address)
    TextView mDeviceAddress;
    @BindView(R.id.hex_value)
    AutoCompleteTextView mArbitraryValue;
    @BindView(R.id.keyword_spotter_count)
    TextView mKeywordSpotterCount;
    @BindView(R.id.send_fake_keyword)
    Button mSendFakeKeyword;
    @BindView(R.id.incoming_packet)
    TextView mIncomingPacket;
    @BindView(R.id.firmware_version)
    TextView mFirmwareVersion;
    @BindView(R.id.app_version)
    TextView mAppVersion;
    @BindView(R.id.serial_number)
    TextView mSerialNumber;
    @BindView(R.id.aiCommand)
    Spinner mSpinner;
    @BindView(R.id.open_listening_button)
    Button mOpenListeningActivityButton;
    @Inject
    PreferenceManager mPreferenceManager;
    @Inject
    DeviceManager mDeviceManager;
    @Inject
    AudioManager mAudioManager;
    // VARS
    private int mKeywordSpottedCount = 0;
    /**
     * The first onItemSelected callback sets this and is otherwise ignored. It is never reset, so
     * only the first callback for this activity instance is skipped.
     */
    private boolean mSpinnerInitialized = false;
    /**
     * Only the answer to request code 200 sets this. If it is false after any permission answer,
     * the screen closes.
     */
    protected boolean permissionToRecordAccepted = false;
    private ArrayAdapter<String> mCommandsAdapter;

    /**
     * Turns a user's spinner choice into an assistant mode on the device. The position goes
     * straight to AssistantStates.fromID, so the adapter's order, AssistantStates.values(), has to
     * match the ids.
     */
    private AdapterView.OnItemSelectedListener spinnerItemSelect = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner reports its initial item once it has an adapter. Skipping that first
            // call stops the screen from pushing the default entry's mode to the device just
            // because it opened.
            if (!mSpinnerInitialized) {
                mSpinnerInitialized = true;
                return;//ignore the first time we are in onItemSelected
            }
            AssistantStates assistantStatus = AssistantStates.fromID(position);
            mDeviceManager.setAssistantMode(assistantStatus);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and the ButterKnife binding come before super.onCreate here. Injection
        // comes before updateCommandsListWithLatestAutoSuggest, which needs mPreferenceManager.
        setContentView(R.layout.activity_dev_settings);
        compositeDisposable = new CompositeDisposable();
        ButterKnife.bind(this);
        HumanApplication.getComponent().inject(this);

        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));
        TextView mToolbarTitle = findViewById(R.id.toolbarTitle);
        mToolbarTitle.setText(getString(R.string.developer_settings));
        findViewById(R.id.toolbarBack).setOnClickListener(view -> onBackPressed());
        // Request code 200 is the value onRequestPermissionsResult checks. If the permission is
        // already held, no request is made, and the audio configuration step in that callback is
        // not reached from this path.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 200);
        }
        updateCommandsListWithLatestAutoSuggest();

        // Stores the picked entry's full text as a recent command, trims the field to the code
        // before " - ", then hides the keyboard. For "0100 - GET BATTERY", the whole string is
        // stored and the field shows "0100".
        mArbitraryValue.setOnItemClickListener((parent, view, position, id) -> {
            mPreferenceManager.addRecentCommand(mArbitraryValue.getText().toString());
            mArbitraryValue.setText(mArbitraryValue.getText().toString().split(" - ")[0]);
            KeyboardUtil.hideSoftKeyboard(DevSettingsActivity.this, mArbitraryValue);
        });
        // String.split keeps the text before the first hyphen. With no hyphen in the constant, the
        // whole string is shown.
        mAppVersion.setText("1362323:dd7d27d7".split("-")[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted. The flag is left as it was and
        // nothing further happens.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 200:
                permissionToRecordAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
        }

        // Without record permission the activity finishes. With it, the audio configuration is set
        // up from the system audio service. A request code other than 200 leaves the flag
        // unchanged, so a still-false flag also closes the screen.
        if (!permissionToRecordAccepted) {
            super.finish();
        } else {
            mAudioManager.initAudioConfiguration((android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE));
        }


    }

    @OnClick(R.id.enter_pairing_mode)
    public void onEnterPairingModeButtonClicked() {
        mDeviceManager.enterPairingMode();
    }

    @OnClick(R.id.send_hex_value)
    public void onSendHexValueButtonClicked() {
        Timber.d("onSendHexValueButtonClicked");
        sendHexValue();
    }

    @OnClick(R.id.send_fake_keyword)
    public void onSendFakeKeywordButtonClicked() {
        // Builds a one-byte payload 0x01 under notification id 0x300F and hands it straight to the
        // device manager's notification handler, instead of waiting for a notification from the
        // device.
        byte[] payload = {(byte) 0x01};
        mDeviceManager.handleNotification(new Notification(0x300F, payload));
    }

    @OnClick(R.id.hex_value)
    public void onArbitraryValueClicked() {
        // Opens the suggestion list on a tap, whether the field is empty or already has text.
        mArbitraryValue.showDropDown();
    }

    @OnClick(R.id.open_listening_button)
    public void onListeningButtonClicked() {
        startActivity(new Intent(this, AudioListeningActivity.class));
    }

    @OnClick(R.id.battery_soc_button)
    public void onBatterySocButtonClicked() {
        // The returned stream is not subscribed here. The values on screen are set by the
        // battery-level subscription made in onStart.
        mDeviceManager.getBatteryLevels();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The device name and address are read again each time the screen becomes visible.
        mDeviceName.setText(mDeviceManager.getBleDevice().getName());
        mDeviceAddress.setText(mDeviceManager.getBleDevice().getMacAddress());

        mSerialNumber.setText("Unavailable(TBD)");

        // The keyboard's Done action sends the field's text by the same path as the send button.
        // Other actions fall through to default handling.
        mArbitraryValue.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendHexValue();
                return true;
            }
            return false;
        });
        // A new adapter is set on every onStart, listing AssistantStates in declaration order.
        // spinnerItemSelect and the assistant-value subscription both treat a list position as an
        // AssistantStates id.
        ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AssistantStates.values()); //selected item will look like a spinner set from XML
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(dataAdapter);
        mSpinner.setOnItemSelectedListener(spinnerItemSelect);

        // Each stream updates one view: raw battery payload as hex, creator and joiner levels,
        // keyword count, last packet prefixed with "0x", spinner selection and firmware version.
        compositeDisposable.addAll(mDeviceManager.getDebugBatteryCommandPayload().subscribe(bytes -> {
            ((TextView) findViewById(R.id.raw_battery_payload)).setText(ByteUtil.bytesToHex(bytes));
        }, e -> Timber.e(e, "Failed to observe device battery command response: ")),
                mDeviceManager.getBatteryLevels().subscribe(batteryLevels -> {
                    mCreatorBatteryLevelView.setText(String.format("%s", batteryLevels.getCreatorValue()));
                    mJoinerBatteryLevelView.setText(String.format("%s", batteryLevels.getJoinerValue()));
                }, e -> Timber.e(e, "Failed to observe device battery level value: ")),
                mDeviceManager.getKeywordSpotterValue().subscribe(keywordSpottedValue -> {
                    // The count lives in a field, so it keeps growing across onStop and onStart
                    // until the activity is recreated. Each emission adds one, whatever its value.
                    mKeywordSpottedCount++;
                    mKeywordSpotterCount.setText(String.format(Locale.getDefault(), "%d", mKeywordSpottedCount));
                }, e -> Timber.e(e, "Failed to observe keyword spotted value: ")),
                mDeviceManager.getNotificationCharacteristicValue()
                        .subscribe(packetWithHeaderValue -> mIncomingPacket.setText(String.format("0x%s", ByteUtil.bytesToHex(packetWithHeaderValue)))),
                mDeviceManager.getAssistantValue().subscribe(assistantModeString -> mSpinner.setSelection(assistantModeString.getId(), false)),
                mDeviceManager.getFirmwareVersion().subscribe(firmwareVersion -> mFirmwareVersion.setText(firmwareVersion.toString()), e -> Timber.e(e, "Failed to observe FW Version value"))
        );
    }

    @Override
    protected void onStop() {
        // clear disposes the current subscriptions but leaves the container usable, so the next
        // onStart can add new ones. dispose in onDestroy ends it permanently.
        compositeDisposable.clear();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    /**
     * Checks only the length. Empty or odd-length text such as "105" is refused with a toast.
     * "0105" passes and goes to sendRawCommand as typed, while the log shows it in uppercase.
     */
    private void sendHexValue() {
        String payload = mArbitraryValue.getText().toString();
        if (payload.isEmpty() || payload.length() % 2 != 0) {
            Toast.makeText(this, "Hex value must be of non-zero & even length!", Toast.LENGTH_SHORT).show();
        } else {
            Timber.d("Sending hex value: 0x%s", payload.toUpperCase(Locale.getDefault()));
            mDeviceManager.sendRawCommand(payload);
            // Rebuilds the suggestions so any recent commands stored since the last build are
            // listed first.
            updateCommandsListWithLatestAutoSuggest();
        }
    }

    /**
     * Recent commands come first, followed by the built-in COMMANDS minus any already in the
     * recent set, so no entry appears twice. If "0100 - GET BATTERY" is a recent command, it shows
     * once, at the top.
     */
    private void updateCommandsListWithLatestAutoSuggest() {
        final Set<String> recentCommands = mPreferenceManager.getRecentCommands();
        final List<String> allCommands = Lists.newArrayList(COMMANDS);
        allCommands.removeAll(recentCommands);
        String[] commandsArray = ArrayUtil.concatenate(recentCommands.toArray(new String[recentCommands.size()]), allCommands.toArray(new String[allCommands.size()]));
        // A new adapter is built on each call and replaces the previous one on the field.
        mCommandsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, commandsArray);
        mCommandsAdapter.notifyDataSetChanged();
        mArbitraryValue.setAdapter(mCommandsAdapter);
        mArbitraryValue.setThreshold(0);
    }
}
