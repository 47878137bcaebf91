/*
 * The home screen of the app: it wires the injected UserRepository, DeviceManager and
 * BluetoothAdapter into a MainActivityViewModel, which data binding connects to the layout and
 * which owns the overlay visibilities and fragment switching. onCreate sets up the click and tab
 * listeners. Each onResume starts the loader animation, selects the home tab, sets the displayed
 * name, and sets up two full-screen blockers: one while Bluetooth is off, and one while a call is
 * active or the audio mode is not normal. onStop undoes the receivers, subscriptions and handler
 * posts that onResume registered, so the two must stay paired. Back presses are swallowed while
 * either blocker is showing.
 */
package com.sytenia.sound.ui.main

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.data.repo.UserRepository
import com.sytenia.sound.databinding.ActivityMainBinding
import com.sytenia.sound.ui.profile.ProfileActivity
import com.sytenia.sound.ui.settings.activities.DevSettingsActivity
import com.sytenia.sound.ui.settings.activities.DeviceSettingsActivity
import com.sytenia.sound.ui.settings.activities.SupportSettingsActivity
import com.sytenia.sound.ui.speak.view.HumanLoadingAnimation
import com.sytenia.sound.util.CallManager
import com.cyvoza.airohalibrary.AudioModeStates

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import timber.log.Timber

/**
 * Acts as the view model's BLE event delegate (connection errors, forgotten device) and as the
 * Bluetooth on/off listener that shows or hides the Bluetooth blocker.
 */
class MainActivity : AppCompatActivity(), MainActivityViewModel.BLEConnectionEventDelegate, BluetoothAdapterOnOffReciever.BluetoothAdapterListener {

    /**
     * Injected components
     */
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Like the other injected fields, it is filled by the inject call in onCreate; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var deviceManager: DeviceManager

    @Inject
    lateinit var bluetoothAdapter: BluetoothAdapter

    /**
     * Components
     */
    lateinit var permissionController: PermissionController

    /**
     * Animation component
     */

    private lateinit var loaderAnimation: HumanLoadingAnimation


    /**
     * The viewModel this activity uses for views and fragments
     */
    private lateinit var viewModel: MainActivityViewModel


    /**
     * Holds the callActive subscription made in each onResume; onStop clears it rather than
     * disposing it, so the same container can be reused on the next resume.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    private val callManager = CallManager()
    private var telephonyManager: TelephonyManager? = null
    private var audioManager: AudioManager? = null
    /**
     * Replaced with a new Handler in every implementCallBlocker call and set to null in onStop, so
     * every use checks it for null first.
     */
    private var handler: Handler? = Handler()
    /**
     * Built in implementCallBlocker and posted to handler only when the audio mode is not normal.
     */
    private var pollAudioMode: Runnable? = null

    /**
     * Registered for ACTION_STATE_CHANGED in implementBTBlocker and unregistered in onStop.
     */
    private val bluetoothOnOffReceiver = BluetoothAdapterOnOffReciever()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the view model is built below, because its constructor reads
        // the lateinit injected fields.
        HumanApplication.getComponent().inject(this)
        checkForUpdates()
        permissionController = PermissionController(this)
        // CallManager and the call blockers hear of calls only once READ_PHONE_STATE is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionController.isPhoneStatePermissionEnabled()) {
            permissionController.requestPhoneStatePermissions()
        }

        /**
         * Binding and creation
         */

        viewModel = MainActivityViewModel(this.application, bluetoothAdapter, deviceManager, supportFragmentManager
                , R.id.content_root, userRepository, permissionController)
        // Binding the view model lets its viewProperties drive the settings, fragment container
        // and first-time visibilities in the layout.
        val binding = DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main)
        binding.viewModel = viewModel


        /**
         * Setup views
         */

        //Keep the settings dropdown closed at activity start
        if (viewModel.viewProperties.settingsLayoutVisibility == View.VISIBLE) {
            viewModel.viewProperties.settingsLayoutVisibility = View.GONE
        }

        //Set bottom tab bar
        val navigation = findViewById<BottomNavigationView>(R.id.bottom_tab_bar)
        // Only the first menu item is made checkable here.
        navigation.menu.getItem(0).isCheckable = true

        //set bottom tab bar interceptor
        findViewById<View>(R.id.bottom_tab_interceptor).setOnClickListener {
            Toast.makeText(this@MainActivity, resources.getString(R.string.coming_soon), Toast.LENGTH_LONG).show()
        }

        //Set OnClickListeners
        findViewById<BottomNavigationView>(R.id.bottom_tab_bar)
                .setOnNavigationItemSelectedListener { menuItem ->
                    when (menuItem.itemId) {
                        // The assistant tab only shows a toast, yet the listener still returns
                        // true below, so the tab still becomes selected.
                        R.id.action_assistant ->
                            Toast.makeText(this@MainActivity, resources.getString(R.string.coming_soon), Toast.LENGTH_LONG).show()
                        R.id.action_home -> viewModel.showHome()
                        R.id.action_translate -> viewModel.showTranslate()
                    }
                    // Returning true for every item marks the tapped item as selected.
                    true
                }

        // These seven views share onSettingsClickListener, which chooses its action by view id.
        val onClickViews: Array<View> = arrayOf<View>(findViewById(R.id.device_click_textview),
                findViewById(R.id.gettingstarted_click_textview), findViewById(R.id.support_click_textview),
                findViewById(R.id.developer_click_textview), findViewById(R.id.close_icon_imageview),
                findViewById(R.id.username_textview), findViewById(R.id.assistant_click_textview))
        for (onClickView in onClickViews) {
            onClickView.setOnClickListener(onSettingsClickListener)
        }

        findViewById<Button>(R.id.search_for_headphones_button).setOnClickListener {  viewModel.startManualScan() }

        findViewById<Button>(R.id.lets_go_button)
                .setOnClickListener {
                    // The first-run flag is cleared and the first-time overlay hidden before
                    // Getting Started opens.
                    userRepository.setIsFirstRun(false)
                    viewModel.viewProperties.firstTimeVisibility = View.GONE
                    val intent = Intent(this@MainActivity, GettingStartedSwipeActivity::class.java)
                    startActivity(intent)
                }

        findViewById<Button>(R.id.connect_device_button)
                .setOnClickListener {

                    //Open pairing when not connected, otherwise switch to speaker mode
                    val pairButton = findViewById<Button>(R.id.connect_device_button)
                    // The button label decides the action: if it equals R.string.connect, pairing
                    // settings open with directToPairingMode set; any other label is treated as
                    // connected and switches the device to speaker mode.
                    if (pairButton.text.toString() == this@MainActivity.getString(R.string.connect)) {
                        val intent = Intent(this@MainActivity, DeviceSettingsActivity::class.java)
                        intent.putExtra("directToPairingMode", true)
                        startActivity(intent)
                    } else {
                        deviceManager.setAudioMode(AudioModeStates.SPEAKER)
                        viewModel.showEnablingSpeakerMode()
                    }
                }

        loaderAnimation = HumanLoadingAnimation(this, findViewById(R.id.home_loader_imageswitcher))

        findViewById<ImageView>(R.id.profile_avatar_imageview).setOnClickListener { startActivity(Intent(this@MainActivity, ProfileActivity::class.java)) }

    }

    /**
     * The result is forwarded to the view model, which was given the PermissionController in
     * onCreate.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewModel.onPermissionsResult(permissions, grantResults)
    }


    override fun onResume() {
        super.onResume()
        /**
         * The various view model components
         */
        viewModel.onActivityCreate(this)
        loaderAnimation.startAnimation()

        // Setting selectedItemId goes through the navigation listener, so this also runs
        // viewModel.showHome().
        findViewById<BottomNavigationView>(R.id.bottom_tab_bar).selectedItemId = R.id.action_home

        // A null or blank first name falls back to R.string.human; the elvis operator covers a
        // value that turns null between the two reads.
        if (!userRepository.getFirstName().isNullOrBlank()) {
            val name = userRepository.getFirstName() ?: getString(R.string.human)
            viewModel.setDeviceName(name)
        } else {
            viewModel.setDeviceName(getString(R.string.human))
        }

        // Both blockers register receivers or subscriptions here; onStop removes them.
        implementBTBlocker()
        implementCallBlocker()
    }

    private fun implementBTBlocker() {
        findViewById<Button>(R.id.turn_on_bt_button).setOnClickListener {
            val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // Request code 1 is not handled in this class; the blocker is hidden by
            // onBluetoothAdapterStatusChanged once the state receiver reports the adapter is on.
            startActivityForResult(enableBluetoothIntent, 1)
        }

        val bluetoothBlocker = findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout)
        // The starting visibility comes from the adapter's current state; later changes come
        // through onBluetoothAdapterStatusChanged.
        bluetoothBlocker.visibility = if (bluetoothAdapter.isEnabled) View.GONE else View.VISIBLE

        // The listener is set on the application before the receiver is registered, so the first
        // state broadcast has somewhere to go.
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this)
        registerReceiver(bluetoothOnOffReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    /**
     * true hides the Bluetooth blocker and false shows it; the Toast path for Bluetooth off is
     * handled separately in onBluetoothOff.
     */
    override fun onBluetoothAdapterStatusChanged(isOn: Boolean) {
        if (isOn) {
            val bluetoothLayout = findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout)
            bluetoothLayout.visibility = View.GONE
        } else {
            val bluetoothLayout = findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout)
            bluetoothLayout.visibility = View.VISIBLE
        }
    }

    private fun implementCallBlocker() {

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A fresh Handler is needed because onStop sets the field to null.
        if (handler != null) handler!!.removeCallbacksAndMessages(null)
        handler = Handler()

        val callBlocker = findViewById<ConstraintLayout>(R.id.call_blocker_layout)
        // The blocker is hidden only when both services exist, the call state is idle and the
        // audio mode is MODE_NORMAL; any other case shows it.
        callBlocker.visibility = if (telephonyManager != null && telephonyManager!!.callState == TelephonyManager.CALL_STATE_IDLE && audioManager != null && audioManager!!.mode == AudioManager.MODE_NORMAL) View.GONE else View.VISIBLE

        registerReceiver(callManager, callManager.intentFilter)

        // Runs on the main thread because it changes view visibility; the !! throws if
        // deviceManager.callActive is null.
        compositeDisposable!!.add(deviceManager.callActive!!.observeOn(AndroidSchedulers.mainThread()).subscribe({ aBoolean ->
            val blocker = findViewById<ConstraintLayout>(R.id.call_blocker_layout)
            // Example: callActive true with a call ringing shows the blocker; callActive true,
            // call state idle and mode MODE_IN_COMMUNICATION falls to the final else and still
            // shows it; any value with mode MODE_NORMAL and no non-idle call hides it.
            if (aBoolean && (telephonyManager == null || telephonyManager!!.callState != TelephonyManager.CALL_STATE_IDLE)) {
                blocker.visibility = View.VISIBLE
            }

            /**
             * Show the blocker if the audio mode is not yet normal
             */
            else if (audioManager != null && audioManager!!.mode == AudioManager.MODE_NORMAL) {
                blocker.visibility = View.GONE
            } else {
                blocker.visibility = View.VISIBLE
            }

        }))


        // Runs on the handler's thread. It shows the blocker and repeats the check until the call
        // state is idle and the mode is MODE_NORMAL, then hides the blocker, drops pending handler
        // work and sets handler to null.
        pollAudioMode = Runnable {
            //Show the call blocker as the audio mode is currently != normal
            val blocker = findViewById<ConstraintLayout>(R.id.call_blocker_layout)
            blocker.visibility = View.VISIBLE
            if (telephonyManager != null && telephonyManager!!.callState == TelephonyManager.CALL_STATE_IDLE && audioManager != null && audioManager!!.mode == AudioManager.MODE_NORMAL) {
                blocker.visibility = View.GONE
                if (handler != null) handler!!.removeCallbacksAndMessages(null)
                handler = null
            } else if (handler != null) {
                handler!!.postDelayed(pollAudioMode, callManager.handlerDelay.toLong())
            }
        }

        // The poll is posted only when the audio mode is not normal and Bluetooth is on, after
        // callManager.handlerDelay milliseconds.
        if (audioManager == null || audioManager!!.mode != AudioManager.MODE_NORMAL) {
            if (bluetoothAdapter.isEnabled) {
                if (handler != null) {
                    handler!!.postDelayed(pollAudioMode, callManager.handlerDelay.toLong())
                }
            }
        }

    }

    /**
     * runOnUiThread lets this callback arrive on any thread and still show the toast.
     */
    override fun onBluetoothOff() {
        runOnUiThread { Toast.makeText(this@MainActivity, "Bluetooth is not enabled.", Toast.LENGTH_LONG).show() }
    }

    override fun onPause() {
        super.onPause()
        // Stopped here and restarted in onResume, so it only runs while the screen is in the
        // foreground.
        loaderAnimation.stopAnimation()
    }

    override fun onDestroy() {
        /**
         * Event listener destruction.
         */
        viewModel.onActivityDestroy()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        unregisterManagers()

        // These unregister calls expect the matching registerReceiver calls from the last
        // onResume.
        unregisterReceiver(callManager)
        viewModel.stopScanner()
        if (compositeDisposable != null) {
            // clear disposes the callActive subscription but keeps the container usable.
            compositeDisposable!!.clear()
        }
        // Release objects
        telephonyManager = null
        audioManager = null
        // Removing callbacks cancels a pollAudioMode post that has not run yet; setting handler to
        // null makes implementCallBlocker build a new one.
        if (handler != null) handler!!.removeCallbacksAndMessages(null)
        handler = null

        unregisterReceiver(bluetoothOnOffReceiver)

    }

    /**
     * Back closes the settings dropdown first, then the fragment container (dropping the pairing
     * fragment); only when neither blocker is showing does the default back behaviour run,
     * otherwise the press is swallowed.
     */
    override fun onBackPressed() {
        if (viewModel.viewProperties.settingsLayoutVisibility == View.VISIBLE) {
            viewModel.viewProperties.settingsLayoutVisibility = View.GONE
        } else if (viewModel.viewProperties.fragmentContainerVisibility == View.VISIBLE) {
            viewModel.viewProperties.fragmentContainerVisibility = View.GONE
            if (viewModel.pairingFragment != null) {
                viewModel.pairingFragment = null
            }
        } else if (findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility != View.VISIBLE && findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }


    /**
     * BLE connection errors are only logged.
     */
    override fun onBLEConnectionError(throwable: Throwable) {
        Timber.e(throwable)
    }

    /**
     * These public pass-throughs forward power-off progress to the view model.
     */
    fun powerOffStarted() {
        viewModel.onPowerOffControllerStarted()
    }
    fun powerOffCancelled() {
        viewModel.onPowerOffCancelled()
    }
    fun powerOffFinished() {
        viewModel.onPowerOffControllerFinished()
    }
    /**
     * Scan errors are ignored.
     */
    override fun onBLEScanResultError(throwable: Throwable) {
    }



    override fun onForgotDevice() {
        runOnUiThread {
            val firstRunIntent = Intent(this@MainActivity, FRESwipeActivity::class.java)
            // Clearing the task starts FRESwipeActivity as a new root, so back cannot return to
            // this screen.
            firstRunIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(firstRunIntent)
        }
    }

    /**
     * Does the same as the fragment-container branch of onBackPressed.
     */
    fun hideFragmentContainer() {
        viewModel.viewProperties.fragmentContainerVisibility = View.GONE
        viewModel.pairingFragment = null
    }

    fun openSettings() {
        viewModel.openSettings()
    }

    fun loadHomeFragment() {
        // The power-off state is ended before the home fragment loads.
        viewModel.onPowerOffControllerFinished()
        viewModel.fragmentController.loadHomeFragment()
    }

    /**
     * A null view or an id not listed here does nothing.
     */
    private val onSettingsClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.developer_click_textview -> {
                    val intent = Intent(this@MainActivity, DevSettingsActivity::class.java)
                    startActivity(intent)
                }
                R.id.support_click_textview -> {
                    val intent = Intent(this@MainActivity, SupportSettingsActivity::class.java)
                    startActivity(intent)
                }
                R.id.close_icon_imageview -> {
                    viewModel.viewProperties.settingsLayoutVisibility = View.GONE
                }
                R.id.device_click_textview -> {
                    val intent = Intent(this@MainActivity, DeviceSettingsActivity::class.java)
                    startActivity(intent)
                }
                R.id.assistant_click_textview -> {
                    Toast.makeText(this@MainActivity, "Assistant not implemented.", Toast.LENGTH_SHORT).show()
                }
                R.id.gettingstarted_click_textview -> {
                    val gettingStartedIntent = Intent(this@MainActivity, GettingStartedSwipeActivity::class.java)
                    // The extra key is read from a string resource, and the value 1 is passed as
                    // the page number.
                    gettingStartedIntent.putExtra(this@MainActivity.resources.getString(R.string.page_number), 1)
                    startActivity(gettingStartedIntent)
                }
                R.id.username_textview -> {
                    startActivity(Intent(this@MainActivity, ProfileActivity::class.java))
                }
            }
        }

    }


    private fun checkForUpdates() {
    }

    private fun unregisterManagers() {
    }

}
