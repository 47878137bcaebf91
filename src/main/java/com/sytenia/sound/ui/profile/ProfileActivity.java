/*
 * Shows and edits the stored user profile (name, email and default source language), and covers
 * the screen with blocking overlays while Bluetooth is off or a call or non-normal audio mode is
 * active. Values are read from and written to the injected UserRepository: onStart fills the
 * inputs, onEditValue opens the shared editor panel for one field, and save or cancel closes it.
 * Email text is written through as soon as it matches the email pattern, so cancel and the editor
 * back icon restore the value captured when editing began. onResume registers the Bluetooth and
 * call receivers, subscribes to call state and may start audio-mode polling, while onPause and
 * onStop undo this, so each registration is matched by one unregister.
 */
package com.sytenia.sound.ui.profile;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever;
import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.repo.UserRepository;
import com.sytenia.sound.ui.speak.LanguageFragment;
import com.sytenia.sound.util.CallManager;
import com.sytenia.sound.util.KeyboardUtil;
import com.instabug.library.Instabug;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Implements the language-chooser callbacks and the Bluetooth state callback so the fragment and
 * the application can push changes back into this screen.
 */
public class ProfileActivity extends AppCompatActivity implements LanguageFragment.OnLanguageFragmentInteractionListener,
        BluetoothAdapterOnOffReciever.BluetoothAdapterListener {

    @BindView(R.id.your_name_edittext)
    EditText mName;
    @BindView(R.id.email_edittext)
    EditText mEmail;
    @BindView(R.id.default_language_layout)
    ConstraintLayout mDefaultLanguageLayout;
    @BindView(R.id.selected_default_language)
    TextView mDefaultLanguage;
    @BindView(R.id.language_fragment_frame)
    FrameLayout mLanguageChooserLayout;
    @BindView(R.id.variable_editor_layout)
    ConstraintLayout mVariableEditor;
    @BindView(R.id.your_name_layout)
    ConstraintLayout mChangeNameLayout;
    @BindView(R.id.your_email_layout)
    ConstraintLayout mChangeEmailLayout;
    @BindView(R.id.variable_title_textview)
    TextView mVariableTitle;
    @BindView(R.id.email_value_textview)
    TextView mEmailValue;
    @BindView(R.id.name_value_textview)
    TextView mNameValue;
    @BindView(R.id.variable_editor_back)
    ImageView mVariableBackIcon;
    @BindView(R.id.btOffBlocker)
    ConstraintLayout btOffBlocker;
    @BindView(R.id.btOnButton)
    Button btOnButton;
    @BindView(R.id.callBlockerLayout)
    ConstraintLayout callBlockerLayout;
    private LanguageFragment mLanguageFragment;
    @Inject
    UserRepository mUserRepository;
    @Inject
    DeviceManager mDeviceManager;
    @Inject
    BluetoothAdapter bluetoothAdapter;
    private TelephonyManager telephonyManager;
    /**
     * Set only in onRequestPermissionsResult; if it is still false after a non-empty result
     * arrives, the activity finishes.
     */
    protected boolean permissionToReadExternalStorageAccepted = false;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private CallManager callManager = new CallManager();
    /**
     * Fetched again on each resume in implementCallBlocker and cleared in onStop, so it holds a
     * value only between those two points.
     */
    private AudioManager audioManager = null;
    /**
     * Replaced by a fresh Handler on each resume, and set to null in onStop or when polling sees
     * the call end, so code reading it must allow for null.
     */
    private Handler handler = new Handler();
    /**
     * Built in implementCallBlocker; it reposts itself on the handler until the call state is idle
     * and the audio mode is normal.
     */
    private Runnable pollAudioMode;
    /**
     * Email captured when the editor opens; cancel and the editor back icon write it back because
     * the text watcher may already have stored intermediate valid addresses.
     */
    private String mEmailBeforeEdit;
    private BluetoothAdapterOnOffReciever bluetoothOnOffReceiver = new BluetoothAdapterOnOffReciever();

    /**
     * On every edit, stores the email if it matches emailFormat, and otherwise shows an error icon
     * at the end of the field without saving.
     */
    private final TextWatcher mEmailTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputString = s.toString().trim();
            if (emailFormat(inputString)) {
                mEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mUserRepository.setEmail(inputString);
            } else {
                mEmail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.baseline_error_24px, 0);
            }

            // Null repository values become empty strings so no literal "null" is sent to
            // Instabug; the identity is refreshed after every change, valid or not.
            String firstName = (mUserRepository.getFirstName() == null) ? "" : mUserRepository.getFirstName();
            String lastName = (mUserRepository.getLastName() == null) ? "" : mUserRepository.getLastName();
            String userEmail = (mUserRepository.getEmail() == null) ? "" : mUserRepository.getEmail();
            Instabug.identifyUser(firstName + " " + lastName, userEmail);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Views must be bound and dependencies injected before anything below touches mEmail,
        // mName or mUserRepository.
        ButterKnife.bind(this);
        HumanApplication.getComponent().inject(this);

        // Request code 200 must match the constant checked in onRequestPermissionsResult, where a
        // denial finishes the activity.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE},
                    200);
        }

        // The watcher is added before onStart sets the email text, so that call also runs it.
        mEmail.addTextChangedListener(mEmailTextWatcher);

        // Each tap creates a new LanguageFragment seeded with the current source language and puts
        // it on the back stack, so onBackPressed can pop it.
        mDefaultLanguageLayout.setOnClickListener(v -> {
            FragmentManager fragmentManager = getSupportFragmentManager();
            mLanguageFragment = LanguageFragment.newInstance("Translate From", mUserRepository.getLanguageSource());
            fragmentManager.beginTransaction().addToBackStack(LanguageFragment.TAG)
                    .replace(R.id.language_fragment_frame, mLanguageFragment, LanguageFragment.TAG)
                    .commit();
            mLanguageChooserLayout.setVisibility(View.VISIBLE);
        });

        // Rejects surrogates and other symbols; strips anything but letters, digits and spaces.
        mName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the typed text unchanged; returning the builder keeps only
                // the allowed characters, so pasting "Ann-Marie" inserts "AnnMarie".
                StringBuilder builder = new StringBuilder(end - start);
                boolean allCharactersValid = true;

                for (int i = start; i < end; i++) {
                    // A single surrogate (for example half of an emoji) or other-symbol character
                    // rejects the whole inserted chunk, not just that character.
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                    char sourceChar = source.charAt(i);
                    if (isCharAllowed(sourceChar))
                        builder.append(sourceChar);
                    else
                        allCharactersValid = false;
                }
                if (allCharactersValid)
                    return null;

                // Spans over the source range are copied onto the filtered text so styled input
                // keeps its spans.
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(builder);
                    TextUtils.copySpansFrom((Spanned) source, start, start + builder.length(),
                            null, sp, 0);
                    return sp;
                } else {
                    return builder;
                }
            }
        }});

        // The summary rows show stored values; with an empty last name the name row ends in a
        // trailing space.
        mEmailValue.setText(mUserRepository.getEmail());
        mNameValue.setText(mUserRepository.getFirstName() + " " + mUserRepository.getLastName());

        // Acts as cancel: restores the pre-edit email, since the watcher may have saved a partial
        // address, and closes the panel without touching the name.
        mVariableBackIcon.setOnClickListener(v -> {
            mUserRepository.setEmail(mEmailBeforeEdit);
            KeyboardUtil.hideSoftKeyboard(this, v);
            mVariableEditor.setVisibility(View.GONE);

        });
    }

    /**
     * Saves both editor inputs, whichever one was open, then refreshes the summary rows from the
     * repository.
     */
    public void saveVariableChanges(View view) {
        KeyboardUtil.hideSoftKeyboard(this, view);

        // An invalid email is not saved here, so the stored value stays whatever the watcher last
        // wrote.
        if (emailFormat(mEmail.getText().toString().trim())) {
            mUserRepository.setEmail(mEmail.getText().toString().trim());
        }
        // An all-blank name leaves the stored first name as it was, but the branch below still
        // clears the last name.
        if (mName.getText().toString().trim().length() > 0) {
            mUserRepository.setFirstName(mName.getText().toString().trim().split(" ")[0]);
        }
        // The first word is saved as first name and the second word as last name.
        if (mName.getText().toString().trim().split("\\s+").length >= 2) {
            // "Mary Ann Smith" gives first name "Mary" and last name "Ann"; any later words are
            // not stored.
            mUserRepository.setLastName(mName.getText().toString().trim().split("\\s+")[1]);
        } else {
            mUserRepository.setLastName("");
        }

        mVariableEditor.setVisibility(View.GONE);

        mNameValue.setText(mUserRepository.getFirstName() + " " + mUserRepository.getLastName());
        mEmailValue.setText(mUserRepository.getEmail());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A cancelled request arrives with no results and is ignored. The flag is updated only for
        // request 200, and if it is still false afterwards, whatever the request code, the
        // activity finishes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        final int REQUEST_PERMISSION_CODE = 200;
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_PERMISSION_CODE) {
            permissionToReadExternalStorageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }

        if (!permissionToReadExternalStorageAccepted) {
            super.finish();
        }
    }

    @Override
    protected void onResume() {
        // The blockers are re-evaluated on every resume because Bluetooth or call state may have
        // changed while the activity was paused.
        super.onResume();
        implementBTBlocker();
        implementCallBlocker();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the two receivers registered in onResume and clears the subscription, so the
        // call-state stream stops updating the overlay.
        compositeDisposable.clear();
        unregisterReceiver(callManager);
        unregisterReceiver(bluetoothOnOffReceiver);
    }

    /**
     * Implement bluetooth blocker functionality.
     */
    private void implementBTBlocker() {
        // The button asks the system to turn Bluetooth on; the overlay is hidden later by the
        // state callback, not by this click.
        btOnButton.setOnClickListener(v -> {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
        });
        if(bluetoothAdapter.isEnabled()){
            btOffBlocker.setVisibility(View.GONE);
        } else {
            btOffBlocker.setVisibility(View.VISIBLE);
        }
        // Makes this activity the application's Bluetooth state listener, which is called through
        // onBluetoothAdapterStatusChanged.
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this);
        registerReceiver(bluetoothOnOffReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Implement call blocker functionality.
     */
    private void implementCallBlocker(){
        // The services are fetched again here because onStop clears them.
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Cancels pending polls from an earlier resume before a new handler replaces the old one;
        // after onStop the field is null, hence the check.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        // The overlay is hidden only when there is no call and the audio mode is normal; ringing,
        // an active call or any other mode shows it.
        if(telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE && audioManager.getMode() == AudioManager.MODE_NORMAL){
            callBlockerLayout.setVisibility(View.GONE);
        } else {
            callBlockerLayout.setVisibility(View.VISIBLE);
        }

        registerReceiver(callManager, callManager.getIntentFilter());
        // With item true and a non-idle call, or with any non-normal audio mode, the overlay
        // shows; a false item with normal mode hides it even if telephony is not idle.
        compositeDisposable.add(mDeviceManager.getCallActive().observeOn(AndroidSchedulers.mainThread()).subscribe(item -> {
            if((item && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE)
                    || audioManager.getMode() != AudioManager.MODE_NORMAL){
                callBlockerLayout.setVisibility(View.VISIBLE);
            } else {
                callBlockerLayout.setVisibility(View.GONE);
            }
        }));

        // Each run shows the overlay, then hides it and stops polling once the call state is idle
        // and the mode is normal; otherwise it runs again after callManager.getHandlerDelay().
        pollAudioMode = () -> {
            callBlockerLayout.setVisibility(View.VISIBLE);
            if(telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE && audioManager.getMode() == AudioManager.MODE_NORMAL){
                callBlockerLayout.setVisibility(View.GONE);
                handler.removeCallbacksAndMessages(null);
                handler = null;
            } else {
                handler.postDelayed(pollAudioMode, callManager.getHandlerDelay());
            }
        };
        // Polling starts only when the audio mode is already non-normal and Bluetooth is on;
        // otherwise the receiver and subscription drive the overlay.
        if(audioManager.getMode() != AudioManager.MODE_NORMAL && bluetoothAdapter.isEnabled()) {
            handler.postDelayed(pollAudioMode, callManager.getHandlerDelay());
        }
    }

    @OnClick({R.id.email_value_layout, R.id.profile_name_layout})
    public void onEditValue(View view) {
        mEmailBeforeEdit = mUserRepository.getEmail();
        switch (view.getId()) {
            case R.id.profile_name_layout:
                mVariableTitle.setText(R.string.name);
                mChangeEmailLayout.setVisibility(View.GONE);
                mChangeNameLayout.setVisibility(View.VISIBLE);
                mVariableEditor.setVisibility(View.VISIBLE);

                // The value is trimmed so a missing last name leaves no trailing space: "Ann" + "
                // " + "" shows "Ann".
                mName.setText((mUserRepository.getFirstName() + " " + mUserRepository.getLastName()).trim());
                break;
            case R.id.email_value_layout:
                mVariableTitle.setText(R.string.email);
                mChangeNameLayout.setVisibility(View.GONE);
                mChangeEmailLayout.setVisibility(View.VISIBLE);
                mVariableEditor.setVisibility(View.VISIBLE);

                mEmail.setText(mUserRepository.getEmail().trim());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while either blocking overlay is visible; otherwise the language
        // fragment, if shown, is popped and its frame hidden.
        if(callBlockerLayout.getVisibility() != View.VISIBLE && btOffBlocker.getVisibility() != View.VISIBLE){
            super.onBackPressed();
            mLanguageChooserLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back_layout)
    public void backPressed() {
        onBackPressed();
    }

    @OnClick({R.id.clear_email_imageview, R.id.clear_name_imageview})
    public void clearField(View view) {
        switch (view.getId()) {
            case R.id.clear_name_imageview:
                mName.setText("");
                break;
            case R.id.clear_email_imageview:
                mEmail.setText("");
                break;
        }
    }

    @OnClick({R.id.variable_save_button, R.id.variable_cancel_button})
    public void manageVariableChanges(View view) {
        switch (view.getId()) {
            case R.id.variable_save_button:
                saveVariableChanges(view);
                break;
            case R.id.variable_cancel_button:
                // Restores the email captured in onEditValue; name edits are written only on save,
                // so there is nothing to undo for them.
                mUserRepository.setEmail(mEmailBeforeEdit);
                KeyboardUtil.hideSoftKeyboard(this, view);
                mVariableEditor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refills the editor inputs from the repository; setting mEmail here also runs the
        // watcher, re-saving a valid stored email and refreshing the reported identity.
        mName.setText(mUserRepository.getFirstName() + " " + mUserRepository.getLastName());
        mEmail.setText(mUserRepository.getEmail());
        mDefaultLanguage.setText(mUserRepository.getLanguageSource());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any audio-mode polling; the next resume creates a new handler and fetches the
        // services again.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        audioManager = null;
        telephonyManager = null;
    }

    @Override
    public void onLanguageSourceFragmentInteraction(String item) {
        // Stores the chosen source language, then pops the chooser through onBackPressed; the
        // frame is hidden again here because onBackPressed does nothing while an overlay is
        // visible.
        mDefaultLanguage.setText(item);
        mUserRepository.setLanguageSource(item);
        onBackPressed();
        mLanguageChooserLayout.setVisibility(View.GONE);
        mLanguageFragment = null;

    }

    @Override
    public void onDismissed() {
        mLanguageChooserLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLanguageDestinationFragmentInteraction(String item) {

    }

    private static boolean emailFormat(String inputString) {
        final Pattern EMAIL_ADDRESS_PATTERN = Pattern
                .compile(".+@.+\\.[a-z]+");

        boolean flag;
        if (EMAIL_ADDRESS_PATTERN.matcher(inputString).matches()) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    private static boolean isCharAllowed(char c) {
        // Letters and digits of any script pass, and so do non-breaking spaces through
        // isSpaceChar, but tabs and newlines do not.
        return Character.isLetterOrDigit(c) || Character.isSpaceChar(c);
    }

    @Override
    public void onBluetoothAdapterStatusChanged(boolean isOn) {
        // Mirrors the adapter state onto the overlay: true hides it, while false shows it and so
        // also blocks back navigation.
        if(isOn){
            btOffBlocker.setVisibility(View.GONE);
        } else {
            btOffBlocker.setVisibility(View.VISIBLE);
        }
    }
}
