/*
 * Drives a settings screen for a paired audio device: it wires buttons to other screens and to
 * DeviceManager commands, and while in the foreground it subscribes to DeviceManager streams that
 * fill the paired-devices list and set the switches. Subscriptions, broadcast receivers and the
 * audio-mode poll are set up in onResume and torn down in onPause, and they share
 * compositeDisposable, handler and the two system managers. Two overlay layouts cover the screen
 * while Bluetooth is off, or while a call or a non-normal audio mode is active. onBackPressed
 * checks both overlays, together with pairingBackPressedMode, to decide whether back leaves the
 * screen, closes the pairing panel or does nothing.
 */
package com.sytenia.sound.ui.settings.activities

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog
import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.TroubleshootingPage
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.data.repo.UserRepository
import com.sytenia.sound.ui.main.GettingStartedSwipeActivity
import com.sytenia.sound.ui.main.TroubleshootingActivity
import com.sytenia.sound.ui.settings.adapter.PairedDevicesAdapter
import com.sytenia.sound.util.CallManager
import com.cyvoza.airohalibrary.DeviceMMIStates
import com.cyvoza.airohalibrary.PairedDevice
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.android.synthetic.main.device_settings_activity_layout.*
import timber.log.Timber

/**
 * Serves as the adapter's pair-failure delegate and as the Bluetooth on/off listener, so both
 * PairedDevicesAdapter and the application call back into this activity.
 */
class DeviceSettingsActivity : AppCompatActivity(), PairedDevicesAdapter.PairedDevicesFailDelegate, BluetoothAdapterOnOffReciever.BluetoothAdapterListener {

    /** SETTINGS SCREEN
     *  Lets the user control the device options
     * and shows information on how to use the device.
     * */

    @Inject
    lateinit var bluetoothAdapter: BluetoothAdapter

    @Inject
    lateinit var deviceManager: DeviceManager

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * True while the add-device panel is open. manage_bluetooth's click sets it and onBackPressed
     * clears it, so that back closes the panel instead of leaving the screen.
     */
    var pairingBackPressedMode = false
    /**
     * Set to true at the end of onResume and to false in onPause; showFailedToPair reads it so
     * that its dialog only appears while the screen is resumed.
     */
    var activityInForeground = AtomicBoolean(false)

    private val callManager = CallManager()
    private var telephonyManager: TelephonyManager? = null
    private var audioManager: AudioManager? = null
    /**
     * Kept nullable so pollAudioMode can stop its own polling by setting it to null; onPause also
     * nulls it, and implementCallBlocker creates a fresh Handler on each resume.
     */
    private var handler: Handler? = Handler()
    private val bluetoothOnOffReceiver = BluetoothAdapterOnOffReciever()

    /**
     * Assigned in implementCallBlocker, so nothing may post or read it before the first onResume.
     */
    private lateinit var pollAudioMode: Runnable

    /**
     * Both sets are emptied at the start of every onResume, so they only track devices reported
     * since the latest resume.
     */
    private val currentlyConnectedDevice: HashSet<PairedDevice> by lazy(CurrentlyConnectedDeviceInitializer)
    private val currentlyPairedDevices: HashSet<PairedDevice> by lazy(CurrentlyPairedDevicesInitializer)

    /**
     * Lazy so that deviceManager is injected before the adapter is built; its first use is in
     * onStart, which runs after the injection in onCreate.
     */
    private val pairedDevicesAdapter: PairedDevicesAdapter by lazy { PairedDevicesAdapter(this, deviceManager, this) }

    override fun showFailedToPair() {
        // Pair failures reported while the activity is paused produce no dialog at all; they are
        // not queued.
        if (activityInForeground.get()) {
            MaterialDialog.Builder(this)
                    .title(R.string.couldnt_connect)
                    .content(R.string.please_retry)
                    .neutralText(R.string.ok)
                    .onNeutral { _, _ ->
                        deviceManager.getCurrentPairedDevice()
                        deviceManager.getAllPairedDevices()
                    }
                    .build().show()

        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_settings_activity_layout)
        // Must run before any code reads the injected fields, including the lazy adapter and the
        // click listeners that call deviceManager.
        HumanApplication.getComponent().inject(this)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable = getDrawable(R.drawable.custom_divider_decoration)
        if (dividerDrawable != null)
            dividerItemDecoration.setDrawable(dividerDrawable)
        paired_devices_rv.addItemDecoration(dividerItemDecoration)

        val content = SpannableStringBuilder(getText(R.string.touch_controls_info))
        // Bolds characters 121 through 129 of the resource text; the string must be at least 130
        // characters long, or setSpan throws IndexOutOfBoundsException.
        content.setSpan(StyleSpan(Typeface.BOLD), 121, 130, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        touch_controls_info_textview.setText(content)
        touch_controls_info_textview.setOnClickListener {
            val intent = Intent(this@DeviceSettingsActivity, GettingStartedSwipeActivity::class.java)
            intent.putExtra("DIRECT_TO_PAGE", 5)
            startActivity(intent)
        }

        back_click_imageview.setOnClickListener {
            onBackPressed()
        }

        paired_back_arrow.setOnClickListener {
            onBackPressed()
        }

        forget_hint_textview.setOnClickListener {
            val intent = Intent(this, TroubleshootingActivity::class.java)
            intent.putExtra(TroubleshootingPage.TROUBLESHOOTING_TITLE_EXTRA, "forget_connections")
            startActivity(intent)
        }

        // redirect to bluetooth settings
        add_device_button.setOnClickListener {
            Timber.d("add_device onclick - opening bluetooth settings")
            startActivityForResult(Intent(Settings.ACTION_BLUETOOTH_SETTINGS), BTSTATEECHOEVENT)
        }


        manage_bluetooth.setOnClickListener {
            add_device_layout.visibility = View.VISIBLE
            pairingBackPressedMode = true
        }

        about_layout.setOnClickListener {
            val intent = Intent(this, AboutSettingsActivity::class.java)
            startActivity(intent)
        }

        auto_pause_switch.setOnCheckedChangeListener { _, b ->
            Timber.d("Auto Play Switch: $b")
        }

        touch_controls_switch.setOnCheckedChangeListener { _, b ->
            deviceManager.setTouchControlsEnabled(b)
        }

        forget_this_device.setOnClickListener(ForgetDeviceClickListener(this))

        reset_device_button.setOnClickListener {
            deviceManager.resetDevice()
        }


        // Simulates the manage_bluetooth click so the add-device panel opens with
        // pairingBackPressedMode set; onBackPressed then finishes the activity instead of only
        // closing the panel.
        if (intent.getBooleanExtra("directToPairingMode", false))
            manage_bluetooth.performClick()

    }

    override fun onStart() {
        super.onStart()

        paired_devices_rv.adapter = pairedDevicesAdapter

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL

        // The adapter and layout manager are attached in onStart, before onResume starts the
        // subscriptions that push devices into the adapter.
        paired_devices_rv.layoutManager = layoutManager
        // Stops view from growing[shrinking] on otherside when adding or removing elements to the RecyclerView
        paired_devices_rv.setHasFixedSize(true)

    }

    override fun onResume() {
        super.onResume()

        // Clearing here lets devices reported again after a resume pass the duplicate check below.
        currentlyPairedDevices.clear()
        currentlyConnectedDevice.clear()

        // Every subscription goes into compositeDisposable, and onPause clears that container, so
        // these streams live only between onResume and onPause.
        compositeDisposable
                .addAll(deviceManager.bleDevice
                        .observeConnectionStateChanges()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { connectionStateEvent ->
                            if (connectionStateEvent is DeviceManager.ConnectionState.Connected) {
                                // The name falls back in order: the name from the event, then the
                                // manager's current bleDevice name, then the default string
                                // resource.
                                pairing_description_text.text = String.format(resources.getString(R.string.pairing_description), connectionStateEvent.bleDevice.name
                                        ?: deviceManager.bleDevice.name
                                        ?: getString(R.string.default_device_name))
                                bluetooth_connection_status_title.visibility = View.VISIBLE
                                forget_this_device.visibility = View.VISIBLE
                                paired_devices_rv.isClickable = true
                                deviceManager.getCurrentPairedDevice()
                                deviceManager.getAllPairedDevices()
                            } else if (connectionStateEvent is DeviceManager.ConnectionState.DisconnectedWithRememberedDevice) {
                                forget_this_device.visibility = View.VISIBLE
                                bluetooth_connection_status_title.visibility = View.GONE
                                pairedDevicesAdapter.clearCurrentDeviceCheckmark()
                                paired_devices_rv.isClickable = false
                            } else {
                                forget_this_device.visibility = View.VISIBLE
                                pairedDevicesAdapter.clearCurrentDeviceCheckmark()
                                paired_devices_rv.isClickable = false
                            }

                        },
                        deviceManager.getAudioPromptsEnabled()
                                .subscribe(AudioPromptsConsumer(this), ErrorMessageLogger),
                        deviceManager.getTouchControlsStatus()
                                .subscribe(TouchControlsConsumer(this), ErrorLoggerOnResume5),
                        deviceManager.getCurrentPairedDevice()
                                .subscribe({
                                    current_connected_device.visibility = View.VISIBLE
                                    current_connected_device.text = it.deviceName ?: getString(R.string.paired_device)
                                    // The current device is added to the list and also marked as
                                    // the currently paired one, so the adapter can show its
                                    // checkmark.
                                    pairedDevicesAdapter.addToPairedDevicesList(it)
                                    pairedDevicesAdapter.setCurrentlyPairedDevices(it)
                                }, ErrorLoggerOnResume7),
                        deviceManager.getAllPairedDevices()
                                .subscribe({
                                    it.forEach {
                                        // HashSet.add returns false for a device that is already
                                        // present, judged by PairedDevice's equals and hashCode; a
                                        // device reported twice in one resume is therefore added
                                        // to the adapter only once.
                                        val addedSuccessfully = currentlyPairedDevices.add(it)
                                        if (addedSuccessfully) {
                                            pairedDevicesAdapter.addToPairedDevicesList(it)
                                        }
                                    }
                                }, ErrorLoggerOnResume9),
                        deviceManager.getMMIState()
                                .subscribe { mmiState ->
                                    when (mmiState){
                                        // A discoverable or connectable headset state removes the
                                        // current-device checkmark, while call and connected
                                        // states call the DeviceManager getters again.
                                        DeviceMMIStates.DISCOVERABLE, DeviceMMIStates.CONNECTABLE -> {
                                            pairedDevicesAdapter.clearCurrentDeviceCheckmark()
                                        }

                                        DeviceMMIStates.HFP_CALL_ACTIVE,
                                        DeviceMMIStates.HFP_OUTGOING,
                                        DeviceMMIStates.HFP_CALL_ACTIVE_WITHOUT_SCO,
                                        DeviceMMIStates.HFP_INCOMING,
                                        DeviceMMIStates.CONNECTED -> {
                                            Timber.d("Receiving Device MMI connected state event")
                                            deviceManager.getAudioPromptsEnabled()
                                            deviceManager.getCurrentPairedDevice()
                                            deviceManager.getTouchControlsStatus()
                                        }
                                        else -> {}
                                    }
                                }
                )

        // The overlays are evaluated after the subscriptions are registered, and the foreground
        // flag is set last, once setup has finished.
        implementBTBlocker()
        implementCallBlocker()

        activityInForeground.set(true)
    }

    private fun implementBTBlocker() {
        // enable bluetooth brings up a dialog to enable bluetooth
        turn_on_bt_button.setOnClickListener {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(intent, 1)
        }

        // blocks the screen while bluetooth is off
        bluetooth_off_blocker_layout.visibility = if (bluetoothAdapter.isEnabled) View.GONE else View.VISIBLE

        // Registered on every resume; onPause unregisters the receiver, so each call here must be
        // paired with that onPause call.
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this)
        registerReceiver(bluetoothOnOffReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    private fun implementCallBlocker() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        handler = Handler()

        // Example: with call state CALL_STATE_IDLE and audio mode MODE_NORMAL the overlay is
        // hidden; with mode MODE_IN_COMMUNICATION, or with either manager null, it is shown.
        call_blocker_layout.visibility = if (telephonyManager != null && telephonyManager!!.callState == TelephonyManager.CALL_STATE_IDLE &&
                audioManager != null && audioManager!!.mode == AudioManager.MODE_NORMAL) View.GONE else View.VISIBLE

        // listen for outgoing call events
        registerReceiver(callManager, callManager.intentFilter)

        // Example: it=true while the call state is CALL_STATE_OFFHOOK shows the overlay; it=true
        // with an idle call state and MODE_NORMAL hides it. A non-normal audio mode shows the
        // overlay whatever the value of it.
        compositeDisposable.add(deviceManager.callActive
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { call_blocker_layout.visibility = if ((it && (telephonyManager == null || telephonyManager!!.callState != TelephonyManager.CALL_STATE_IDLE)) || audioManager == null || audioManager!!.mode != AudioManager.MODE_NORMAL) View.VISIBLE else View.GONE })

        // Each run shows the overlay first and then hides it only once both the phone and the
        // audio mode are idle. At that point it cancels pending posts and nulls handler, which
        // ends the loop; otherwise it posts itself again after callManager.handlerDelay.
        pollAudioMode = Runnable {
            call_blocker_layout.visibility = View.VISIBLE
            if (telephonyManager != null && telephonyManager!!.callState == TelephonyManager.CALL_STATE_IDLE &&
                    audioManager != null && audioManager!!.mode == AudioManager.MODE_NORMAL) {
                call_blocker_layout.visibility = View.GONE
                if (handler != null) handler!!.removeCallbacksAndMessages(null)
                handler = null
            } else if (handler != null) handler!!.postDelayed(pollAudioMode, callManager.handlerDelay)
        }


        // Polling starts only when the audio mode is not normal and Bluetooth is on; if the mode
        // is normal at resume, the callActive stream alone updates the overlay.
        if ((audioManager == null || audioManager!!.mode != AudioManager.MODE_NORMAL) && bluetoothAdapter.isEnabled &&
                handler != null) handler!!.postDelayed(pollAudioMode, callManager.handlerDelay)
    }

    /**
     * Undoes onResume: unregisters both receivers, clears the subscriptions without closing the
     * container, drops the managers, and cancels the poll by clearing and nulling handler.
     */
    override fun onPause() {
        super.onPause()
        activityInForeground.set(false)
        unregisterReceiver(callManager)
        compositeDisposable.clear()
        telephonyManager = null
        audioManager = null
        if (handler != null) handler!!.removeCallbacksAndMessages(null)
        handler = null
        unregisterReceiver(bluetoothOnOffReceiver)
    }

    override fun onBackPressed() {
        // Example: with no pairing panel and no overlay, back leaves the screen. With only the
        // Bluetooth overlay visible and pairing mode off, neither branch acts and back does
        // nothing.
        if (!pairingBackPressedMode && call_blocker_layout.visibility != View.VISIBLE && bluetooth_off_blocker_layout.visibility != View.VISIBLE) {
            super.onBackPressed()
        } else {
            // While the call overlay is visible, back is ignored even if the pairing panel is
            // open.
            if (call_blocker_layout.visibility != View.VISIBLE && pairingBackPressedMode) {
                // When the screen was opened straight into pairing mode, there is no settings view
                // behind the panel to return to, so back finishes the activity.
                if (intent.getBooleanExtra("directToPairingMode", false)) {
                    finish()
                } else {
                    add_device_layout.visibility = View.GONE
                    pairingBackPressedMode = false
                }
            }
        }
    }

    /**
     * Called through the listener that implementBTBlocker registers with the application; it shows
     * or hides the Bluetooth overlay on each adapter state change.
     */
    override fun onBluetoothAdapterStatusChanged(isOn: Boolean) {
        bluetooth_off_blocker_layout.visibility = if (isOn) View.GONE else View.VISIBLE
    }

    companion object {
        const val EXTRA_RESULT_CODE_FINISH_DEVICE_SETTINGS = "EXTRA_RESULT_CODE_FINISH_DEVICE_SETTINGS"
        /**
         * Request code passed to startActivityForResult when opening the system Bluetooth
         * settings; the enable-Bluetooth request uses 1 instead.
         */
        const val BTSTATEECHOEVENT = 2
    }

    /**
     * Created on first access in onResume; onPause calls clear rather than dispose, so the same
     * container can take new subscriptions on the next resume.
     */
    val compositeDisposable: CompositeDisposable by lazy(CompositeDisposableInitializer)
}
