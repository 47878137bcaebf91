/*
 * Shows one troubleshooting page picked by a title key in the launching intent. The title, header
 * image, HTML body, help link and button text are filled from resource names looked up at runtime.
 * While the page is visible, it shows a Bluetooth-off blocker or a call blocker over the content,
 * driven by the adapter state listener, by the device manager's call stream and by telephony and
 * audio mode checks; back navigation is refused while either blocker shows. On the
 * "getting_connected" page it also follows the headset's state, closing once the bonded device
 * matches the BLE device or sending it back into pairing mode. Receivers and subscriptions added
 * in onResume are released in onStop.
 */
package com.sytenia.sound.ui.main

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.TroubleshootingPage
import com.sytenia.sound.data.TroubleshootingPage.Companion.TROUBLESHOOTING_PARENT_EXTRA
import com.sytenia.sound.data.TroubleshootingPage.Companion.TROUBLESHOOTING_TITLE_EXTRA
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.util.BluetoothUtil
import com.sytenia.sound.util.CallManager
import com.cyvoza.airohalibrary.DeviceMMIStates
import com.cyvoza.airohalibrary.Optional

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class TroubleshootingActivity : AppCompatActivity(), BluetoothAdapterOnOffReciever.BluetoothAdapterListener {

    /**
     * Holds the subscriptions made in onResume; onStop clears it rather than disposing it, so the
     * same container can be filled again on the next resume.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Set in implementCallBlocker and set to null in onStop, so every read goes through a safe
     * call.
     */
    private var audioManager: AudioManager? = null
    private var telephonyManager: TelephonyManager? = null
    private val callManager = CallManager()
    /**
     * Posted on handler only when implementCallBlocker finds the audio mode is not normal while
     * Bluetooth is on.
     */
    private var pollAudioMode: Runnable? = null
    /**
     * Replaced by a new Handler on every implementCallBlocker call, and set to null in onStop or
     * when polling ends.
     */
    private var handler: Handler? = Handler()
    /**
     * Registered for ACTION_STATE_CHANGED in implementBTBlocker and unregistered in onStop.
     */
    private val bluetoothOnOffReceiver = BluetoothAdapterOnOffReciever()

    /**
     * Both fields are filled by the application component in onCreate, so nothing may read them
     * before that inject call.
     */
    @Inject
    lateinit var deviceManager: DeviceManager

    @Inject
    lateinit var bluetoothAdapter: BluetoothAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trouble_shooting_activity)
        // Injection has to happen before mapPageContentFromIntent, which reads
        // deviceManager.bleDevice.name.
        HumanApplication.getComponent().inject(this)

        val connectHeadphones = findViewById<Button>(R.id.connect_headphones_button)
        // By default the button closes the page; onResume and mapPageContentFromIntent replace
        // this listener for particular pages.
        connectHeadphones.setOnClickListener {
            finish()
        }
        // Can call finish() right away if the title key is missing or unknown.
        mapPageContentFromIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        compositeDisposable.clear()

        // Only the "getting_connected" page sends the user to the system Bluetooth settings and
        // follows the headset's state.
        if (intent?.getStringExtra(TROUBLESHOOTING_TITLE_EXTRA) == "getting_connected") {

            val connectHeadphones = findViewById<Button>(R.id.connect_headphones_button)
            connectHeadphones.setOnClickListener {
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                startActivity(intent)
            }

            // Each emitted Optional is handled as follows: CONNECTED runs deviceCBTConnected,
            // CONNECTABLE asks the device to enter pairing mode, and an empty value or any other
            // state is ignored. BLE connection changes go to ConnectionStateChangesConsumer along
            // with this activity.
            compositeDisposable.addAll(
                deviceManager.getDeviceMMIStateValue().subscribe { optional ->
                    if (optional is Optional.Some) {
                        when (optional.element) {
                            DeviceMMIStates.CONNECTED -> deviceCBTConnected()
                            DeviceMMIStates.CONNECTABLE -> deviceManager.enterPairingMode()
                            else -> {
                            }
                        }
                    }
                },
                deviceManager.bleDevice.observeConnectionStateChanges()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ConnectionStateChangesConsumer(this))
            )
        }
        // Both blockers are set up on every resume; onStop removes the receivers and subscriptions
        // they add, which keeps each resume and stop pair balanced.
        implementBTBlocker()
        implementCallBlocker()
    }

    private fun implementBTBlocker() {
        val turnOnBTButton = findViewById<Button>(R.id.turn_on_bt_button)
        turnOnBTButton.setOnClickListener {
            val turnonBTIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // Uses request code 1, and this class has no onActivityResult override, so the blocker
            // is hidden by onBluetoothAdapterStatusChanged instead.
            startActivityForResult(turnonBTIntent, 1)
        }
        val btBlockerLayout = findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout)
        // Sets the starting visibility from the adapter state at resume; later changes arrive
        // through onBluetoothAdapterStatusChanged.
        if (bluetoothAdapter.isEnabled) {
            btBlockerLayout.visibility = View.GONE
        } else {
            btBlockerLayout.visibility = View.VISIBLE
        }
        // Registers this activity with the application as its Bluetooth adapter state listener.
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this)
        registerReceiver(
            bluetoothOnOffReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    private fun implementCallBlocker() {
        this.audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        this.telephonyManager = getSystemService(Service.TELEPHONY_SERVICE) as TelephonyManager
        handler?.removeCallbacksAndMessages(null)
        handler = Handler()

        var displayCallBlockerLayout = true
        val callBlockerLayout = findViewById<ConstraintLayout>(R.id.call_blocker_layout)
        // The blocker is hidden only when telephony reports CALL_STATE_IDLE and the audio mode is
        // MODE_NORMAL. For example, an idle phone in MODE_IN_COMMUNICATION from a VoIP app still
        // shows it.
        if (telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE &&
            audioManager?.mode == AudioManager.MODE_NORMAL
        ) {
            displayCallBlockerLayout = false
        }
        callBlockerLayout.visibility = if (displayCallBlockerLayout) View.VISIBLE else View.GONE

        // callManager is a broadcast receiver registered with its own intent filter.
        registerReceiver(callManager, callManager.intentFilter)
        // The stream is observed on the main thread because the subscriber changes view
        // visibility.
        compositeDisposable.add(deviceManager.callActive
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { incomingCall ->
                val callBlockerLayout = findViewById<ConstraintLayout>(R.id.call_blocker_layout)
                // The blocker is hidden when the emitted value is false or telephony is idle, and
                // the audio mode is normal. For example, true with a ringing phone shows it, and
                // false while in MODE_IN_CALL also shows it.
                callBlockerLayout.visibility = if ((!incomingCall ||
                        telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE) &&
                    audioManager?.mode == AudioManager.MODE_NORMAL
                ) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            })

        // Keeps the call blocker shown until the phone is idle and the audio mode is normal again
        pollAudioMode = Runnable {

            val callBlockerLayout = findViewById<ConstraintLayout>(R.id.call_blocker_layout)
            callBlockerLayout.visibility = View.VISIBLE
            if (telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE &&
                audioManager?.mode == AudioManager.MODE_NORMAL
            ) {
                callBlockerLayout.visibility = View.GONE
                handler?.removeCallbacksAndMessages(null)
                handler = null
            } else {
                handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
            }
        }

        // Polling is scheduled only when the audio manager is null or its mode is not normal, and
        // Bluetooth is on. It runs after callManager.handlerDelay milliseconds.
        if (!(audioManager != null && audioManager!!.mode == AudioManager.MODE_NORMAL)) {
            if (bluetoothAdapter.isEnabled) {
                handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
            }
        }
    }

    /**
     * Called from the MMI state subscription when the device reports CONNECTED.
     */
    internal fun deviceCBTConnected() {
        // If the Bluetooth connection is to the currently connected device,
        // close the activity, otherwise disconnect and enter pairing mode again
        if (checkIfConnectedToCurrentDevice()) {
            finish()
        } else {
            deviceManager.disconnectBTC()
            deviceManager.enterPairingMode()
        }
    }

    /**
     * Returns true if any bonded device's address matches the BLE device, as judged by
     * BluetoothUtil. It returns false when there are no bonded devices, and it reads the default
     * adapter rather than the injected one.
     */
    fun checkIfConnectedToCurrentDevice(): Boolean {
        var connectedDeviceMatches = false
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val pairedDevices = mBluetoothAdapter.bondedDevices

        for (device in pairedDevices) {
            if (with(BluetoothUtil) { device.addressMatchesBLEDeviceAddress(deviceManager.bleDevice) }) {
                connectedDeviceMatches = true
            }
        }
        return connectedDeviceMatches
    }

    /**
     * Undoes what onResume set up: unregisters both receivers, clears the subscriptions, drops the
     * system services and cancels any pending poll.
     */
    override fun onStop() {
        super.onStop()
        unregisterReceiver(callManager)
        compositeDisposable.clear()
        telephonyManager = null
        audioManager = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        unregisterReceiver(bluetoothOnOffReceiver)
    }

    /**
     * Back navigation is blocked while the call or Bluetooth-off blocker is shown
     */
    override fun onBackPressed() {
        // When the page was opened from the found-devices screen for getting connected, pressing
        // back forgets the BLE device and leaves, even while a blocker is showing.
        if (intent?.getStringExtra(TROUBLESHOOTING_TITLE_EXTRA) == "getting_connected" &&
            intent.getStringExtra(TROUBLESHOOTING_PARENT_EXTRA) == "found_devices_activity"
        ) {
            deviceManager.bleDevice.forget()
            super.onBackPressed()
        } else if (findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility == View.VISIBLE ||
            findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility == View.VISIBLE
        ) {
            // Do nothing
        } else {
            super.onBackPressed()
        }
    }

    fun mapPageContentFromIntent(intent: Intent?) {
        val titleKey = intent?.getStringExtra(TROUBLESHOOTING_TITLE_EXTRA)
        // isNullOrEmpty covers both a missing extra and an empty string.
        if (titleKey.isNullOrEmpty()) {
            // Should not use values from intent if they are bad
            finish()
        } else {
            // On the "forget_connections" page the main button acts as back, so it follows the
            // blocker rules in onBackPressed.
            if (intent?.getStringExtra(TROUBLESHOOTING_TITLE_EXTRA) == "forget_connections") {
                val connectHeadphones = findViewById<Button>(R.id.connect_headphones_button)
                connectHeadphones.setOnClickListener {
                    onBackPressed()
                }
            }
            val hashMap = TroubleshootingPage.troubleshootingPagesHashMap
            // A title key is also used as a string resource name, so an unknown key closes the
            // page before any resource lookup is made with it.
            if (!hashMap.containsKey(titleKey!!)) {
                // Should not use values from intent if they are bad
                finish()
            } else {
                val title = findViewById<TextView>(R.id.fre_title)
                // getIdentifier finds the string resource by name in this package at runtime.
                title.text = getString(resources.getIdentifier(titleKey, "string", packageName))

                val correspondingPage = hashMap[titleKey]
                val headerImage = findViewById<ImageView>(R.id.troubleshooting_header_image)
                // Glide loads the drawable named by the page entry into the header,
                // center-cropped.
                Glide.with(this).load(
                    resources.getIdentifier(
                        correspondingPage!!.drawableResourceId, "drawable",
                        packageName
                    )
                ).apply(RequestOptions.centerCropTransform())
                    .into(headerImage)

                var contentString = getString(
                    resources.getIdentifier(
                        correspondingPage.explanationResouceId, "string", packageName
                    )
                )
                // The explanation string is a format pattern whose placeholder takes the device
                // name wrapped in bold tags. For example, a name "Buds" becomes "<b>Buds</b>"
                // before HTML parsing.
                contentString = String.format(contentString, "<b>" + deviceManager.bleDevice.name + "</b>")
                val contentTextView = findViewById<TextView>(R.id.fre_content)
                contentTextView.text = formatText(contentString)

                // A page with a further-help resource shows an uppercase link. The link opens
                // another instance of this activity for furtherHelpLink, without a parent extra.
                // Without that resource, the link is hidden.
                if (!TextUtils.isEmpty(correspondingPage.furtherHelpResourceId)) {
                    val moreHelpTextView = findViewById<TextView>(R.id.optional_further_help_link)
                    moreHelpTextView.text = getString(
                        resources.getIdentifier(
                            correspondingPage.furtherHelpResourceId, "string", packageName
                        )
                    ).toUpperCase()
                    findViewById<TextView>(R.id.optional_further_help_link).setOnClickListener {
                        val intent = Intent(this, TroubleshootingActivity::class.java)
                        intent.putExtra(TROUBLESHOOTING_TITLE_EXTRA, correspondingPage.furtherHelpLink)
                        startActivity(intent)
                    }
                } else {
                    val moreHelpTextView = findViewById<TextView>(R.id.optional_further_help_link)
                    moreHelpTextView.visibility = View.GONE
                }
                val connectHeadphones = findViewById<Button>(R.id.connect_headphones_button)
                // The button label comes from the page entry, whatever listener the button has.
                connectHeadphones.text = getString(
                    resources.getIdentifier(
                        correspondingPage.buttonTextResourceId,
                        "string", packageName
                    )
                )
            }
        }
    }

    private fun formatText(htmlText: String): Spanned {
        // FROM_HTML_MODE_LEGACY on API 24 and later parses the text the same way as the older
        // one-argument call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(htmlText)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Rebuilds the content from the new intent. setIntent is not called, so the intent
        // property still holds the original, and onResume, onBackPressed and
        // onBluetoothAdapterStatusChanged keep reading its extras.
        mapPageContentFromIntent(intent)
    }

    override fun onBluetoothAdapterStatusChanged(isOn: Boolean) {
        // When the adapter turns on and the page came from the found-devices screen, this leaves
        // through onBackPressed. On the "getting_connected" page, that also forgets the BLE
        // device.
        if (isOn) {
            findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility = View.GONE
            if (intent.getStringExtra(TROUBLESHOOTING_PARENT_EXTRA) == "found_devices_activity") {
                onBackPressed()
            }
        } else {
            findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility =
                View.VISIBLE
        }
    }
}
