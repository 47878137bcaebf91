/*
 * Runs the support settings screen: it opens Instabug feedback and four web links, and covers
 * itself with overlay layouts while Bluetooth is off or a call or non-normal audio mode is active.
 * onCreate injects dependencies, inflates the layout and wires the back and feedback clicks. Each
 * onResume sets up the Bluetooth and call overlays through receivers, a callActive subscription
 * and an optional delayed poll, and onStop tears all of them down. onBackPressed reads both
 * overlays, so back navigation works only when neither is showing.
 */
package com.sytenia.sound.ui.settings.activities

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button
import android.widget.ImageView

import butterknife.ButterKnife
import butterknife.OnClick

import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.util.CallManager

import com.instabug.library.Instabug

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_support_settings.*

class SupportSettingsActivity: AppCompatActivity(), BluetoothAdapterOnOffReciever.BluetoothAdapterListener {

    @Inject
    lateinit var deviceManager: DeviceManager
    @Inject
    lateinit var bluetoothAdapter: BluetoothAdapter


    // Holds the callActive subscription. onStop clears it rather than disposing it, so the next
    // onResume can add a new subscription to it.
    private var compositeDisposable = CompositeDisposable()
    private var audioManager: AudioManager ?= null
    private var telephonyManager: TelephonyManager? = null
    private val callManager = CallManager()
    // Recreated on every resume by implementCallBlocker and set to null by onStop and by
    // pollAudioMode, so every use goes through ?.
    private var handler: Handler? = Handler()
    // Assigned in implementCallBlocker before it is posted, so nothing may post it earlier.
    private lateinit var pollAudioMode: Runnable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills deviceManager and bluetoothAdapter, which the lateinit fields need before onResume
        // reads them.
        HumanApplication.getComponent().inject(this)
        setContentView(R.layout.activity_support_settings)
        ButterKnife.bind(this)

        findViewById<ImageView>(R.id.back_icon_imageview).setOnClickListener {
            onBackPressed()
        }

        findViewById<ConstraintLayout>(R.id.submit_feedback_layout).setOnClickListener {
            Instabug.show()
        }
    }

    // Blockers
    override fun onResume() {
        super.onResume()

        // Both blockers register receivers here, and onStop unregisters them, so each visible
        // period holds one registration of each.
        implementBTBlocker()
        implementCallBlocker()
    }

    private val bluetoothOnOffReceiver = BluetoothAdapterOnOffReciever()

    private fun implementBTBlocker() {
        findViewById<Button>(R.id.turn_on_bt_button).setOnClickListener {
            val mIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // No onActivityResult override exists here; the overlay hides only when the
            // adapter-state callback reports Bluetooth on.
            startActivityForResult(mIntent, 1)
        }
        val bluetoothOnOffBlockerLayout = findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout)
        // Sets the starting state from the adapter; later changes arrive through
        // onBluetoothAdapterStatusChanged.
        bluetoothOnOffBlockerLayout.visibility = if(bluetoothAdapter.isEnabled) View.GONE else View.VISIBLE
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this)
        registerReceiver(bluetoothOnOffReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun onStop() {
        super.onStop()
        compositeDisposable.clear()
        unregisterReceiver(callManager)
        telephonyManager = null
        audioManager = null
        // Pending pollAudioMode posts are removed before the handler is dropped, so the poll
        // cannot run after the activity stops.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        unregisterReceiver(bluetoothOnOffReceiver)
    }

    override fun onBackPressed() {
        // Back is ignored while either overlay is visible.
        if(call_blocker_layout.visibility != View.VISIBLE &&
            bluetooth_off_blocker_layout.visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }

    private fun implementCallBlocker() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        handler?.removeCallbacksAndMessages(null)
        handler = Handler()
        // The overlay shows unless the call state is idle and the audio mode is normal. A null
        // manager fails the comparison, which shows the overlay.
        call_blocker_layout.visibility =
            if (telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE &&
                audioManager?.mode == AudioManager.MODE_NORMAL
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
        registerReceiver(callManager, callManager.intentFilter)
        // The overlay hides when the mode is normal and either deviceManager reports no call or
        // telephony is idle. For example, hasActiveCall=true with an idle state and normal mode
        // gives GONE, while hasActiveCall=false with a non-normal mode gives VISIBLE.
        compositeDisposable.add(deviceManager.callActive
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { hasActiveCall: Boolean ->
                call_blocker_layout.visibility =
                    if ((!hasActiveCall || telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE) &&
                        audioManager?.mode == AudioManager.MODE_NORMAL
                    ) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            })

        // Shows the blocker and waits until the phone is idle again
        pollAudioMode = Runnable {
            call_blocker_layout.visibility = View.VISIBLE
            // The poll re-posts itself to re-read the call state and audio mode until both are
            // idle and normal, then hides the overlay and drops the handler.
            if (!(telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE &&
                        audioManager?.mode == AudioManager.MODE_NORMAL)) {
                handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
            } else {
                call_blocker_layout.visibility = View.GONE
                handler?.removeCallbacksAndMessages(null)
                handler=null
            }
        }
        // The poll is scheduled only when the audio mode is not normal and Bluetooth is on, after
        // callManager.handlerDelay milliseconds.
        if (!(audioManager?.mode == AudioManager.MODE_NORMAL)) {
            if (bluetoothAdapter.isEnabled)
                handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
        }
    }

    // Links
    @OnClick(R.id.troubleshooting_layout, R.id.privacy_policy_layout, R.id.eula_layout,
        R.id.terms_of_use_layout)
    fun buttonClick(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Only the four ids bound by @OnClick reach here. Any other id would leave the intent
        // without data.
        when(view.id) {
            R.id.troubleshooting_layout -> intent.data = Uri.parse(getString(R.string.support_link))
            R.id.privacy_policy_layout -> intent.data = Uri.parse(getString(R.string.privacy_policy_link))
            R.id.eula_layout -> intent.data = Uri.parse(getString(R.string.eula_link))
            R.id.terms_of_use_layout -> intent.data = Uri.parse(getString(R.string.terms_of_use_link))
        }
        startActivity(intent)
    }

    // The application calls this as the registered adapter-state listener, with isOn=false showing
    // the overlay.
    override fun onBluetoothAdapterStatusChanged(isOn: Boolean) {
        val bluetoothOnOffBlockerLayout = findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout)
        bluetoothOnOffBlockerLayout.visibility = if(isOn) View.GONE else View.VISIBLE
    }
}
