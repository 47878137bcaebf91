/*
 * Shows an instruction screen that closes itself once the device reports a clasped state, after
 * switching its audio mode to speaker. Two overlay layouts block the screen while Bluetooth is
 * off, or while a call is active or the audio mode is not normal. onCreate injects dependencies
 * and binds the nested view model. onResume starts the clasp watch and builds both blockers,
 * registering receivers and an Rx subscription that onStop undoes. The view model's subscription
 * is disposed on pause and destroy.
 */
package com.sytenia.sound.ui.main

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button

import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.databinding.SpeakerInstructionalActivityBinding
import com.sytenia.sound.ui.ViewModel
import com.sytenia.sound.util.CallManager
import com.sytenia.sound.util.rx.ObserveOptionalValue
import com.cyvoza.airohalibrary.AudioModeStates
import com.cyvoza.airohalibrary.ClaspState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import javax.inject.Inject

class SpeakerInstructionPrompt : AppCompatActivity(), BluetoothAdapterOnOffReciever.BluetoothAdapterListener {
    @Inject
    lateinit var mDeviceManager: DeviceManager

    @Inject
    lateinit var bluetoothAdapter: BluetoothAdapter

    /**
     * Holds the callActive subscription; onStop clears it rather than disposing it, so the next
     * onResume can add to it again.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    private lateinit var viewModel: SpeakerInstructionPromptViewModel

    private val callManager: CallManager = CallManager()

    private var telephonyManager: TelephonyManager? = null

    private var audioManager: AudioManager? = null

    /**
     * onStop sets this to null and implementCallBlocker replaces it, so every resume gets a fresh
     * Handler.
     */
    private var handler: Handler? = Handler()

    private var pollAudioMode: Runnable? = null

    private val bluetoothOnOffReceiver: BluetoothAdapterOnOffReciever = BluetoothAdapterOnOffReciever()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HumanApplication.component.inject(this)

        // The view model keeps the activity so it can finish it once the clasp flow completes.
        viewModel = SpeakerInstructionPromptViewModel(this, mDeviceManager)
        val binding = DataBindingUtil.setContentView<SpeakerInstructionalActivityBinding>(this, R.layout.speaker_instructional_activity)
        binding.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()
        // The clasp watch starts before the blockers are set up, so it runs even while a blocker
        // covers the screen.
        viewModel.onActivityResume()
        implementBTBlocker()
        implementCallBlocker()
    }

    private fun implementBTBlocker() {
        findViewById<Button>(R.id.turn_on_bt_button).setOnClickListener {
            val turnOnBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(turnOnBluetoothIntent, 1)
        }

        // Sets the initial state from the adapter. Later changes arrive through
        // onBluetoothAdapterStatusChanged.
        findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility = if (bluetoothAdapter.isEnabled) View.GONE else View.VISIBLE
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this)
        // Registered on every resume and unregistered in onStop, so the two calls stay paired.
        registerReceiver(bluetoothOnOffReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }


    private fun implementCallBlocker() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        handler?.removeCallbacksAndMessages(null)
        handler = Handler()

        // The blocker is hidden only when the phone is idle and the mode is MODE_NORMAL. For
        // example, CALL_STATE_RINGING or MODE_IN_COMMUNICATION keeps it visible.
        findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility = if (telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE && audioManager != null && audioManager!!.mode == AudioManager.MODE_NORMAL) View.GONE else View.VISIBLE

        registerReceiver(callManager, callManager.intentFilter)

        compositeDisposable.add(mDeviceManager.callActive
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isActive ->
                    if ((!isActive || telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE) && audioManager?.mode == AudioManager.MODE_NORMAL) {
                        findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility = View.GONE
                    } else {
                        findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility = View.VISIBLE
                    }
                })

        // Keeps the call blocker shown until the phone is idle and the audio mode is back to normal
        pollAudioMode = Runnable {

            findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility = View.VISIBLE
            if (telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE && audioManager?.mode == AudioManager.MODE_NORMAL) {
                findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility = View.GONE
                // Clearing and nulling the handler drops any pending posts, and onStop's
                // handler cleanup then does nothing.
                handler?.removeCallbacksAndMessages(null)
                handler = null
            } else {
                handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
            }
        }

        // The audio-mode check runs only while the mode is not normal and Bluetooth is on, after
        // callManager.handlerDelay milliseconds.
        if (audioManager?.mode != AudioManager.MODE_NORMAL) {
            if (bluetoothAdapter.isEnabled) {
                handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
            }
        }
    }

    override fun onPause() {
        // The view model's subscription is disposed before the framework pause runs.
        viewModel.onActivityPause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(callManager)
        // Clearing keeps the container usable, so the callActive subscription can be added again
        // on the next resume.
        compositeDisposable.clear()

        telephonyManager = null
        audioManager = null

        handler?.removeCallbacksAndMessages(null)
        handler = null

        unregisterReceiver(bluetoothOnOffReceiver)
    }

    override fun onDestroy() {
        viewModel.onLifecycleOnDestroy()
        super.onDestroy()
    }

    /**
     * Back navigation is swallowed while either blocker is showing, so the user cannot leave until
     * both conditions clear.
     */
    override fun onBackPressed() {
        if (findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility != View.VISIBLE && findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }

    /**
     * Called through the listener registered with HumanApplication in implementBTBlocker.
     */
    override fun onBluetoothAdapterStatusChanged(isOn: Boolean) {
        findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility = if (isOn) View.GONE else View.VISIBLE
    }

    /**
     * Finishes the activity once the device reaches a non-Unclasped clasp state and accepts
     * speaker mode, or when cancel is pressed.
     */
    class SpeakerInstructionPromptViewModel(private val activity: AppCompatActivity?, private val deviceManager: DeviceManager) : ViewModel {
        private var claspedSubscription: Disposable? = null

        override fun onLifecycleOnDestroy() {
            claspedSubscription?.dispose()
        }

        fun onActivityResume() {
            // Waits for the first non-Unclasped state, then requests speaker mode once. For
            // example, Unclasped, Unclasped, Clasped triggers a single setAudioMode on the third
            // value. take(1) stops repeats, and the activity finishes when setAudioMode emits.
            claspedSubscription = deviceManager.getClaspStateAsync()
                    .compose(ObserveOptionalValue<ClaspState>())
                    .skipWhile { clapState -> clapState is ClaspState.Unclasped }
                    .take(1)
                    .flatMap { deviceManager.setAudioMode(AudioModeStates.SPEAKER) }
                    .subscribe {
                        activity?.finish()
                    }
        }

        fun onActivityPause() {
            claspedSubscription?.dispose()
        }

        /**
         * Finishes the activity without changing the audio mode.
         */
        fun onClickCancelButton() {
            activity?.finish()
        }
    }
}
