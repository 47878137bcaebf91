/*
 * Lets the user pick a scanned headset from a filterable list, confirm or rename it, and then move
 * on to a troubleshooting screen or MainActivity. FoundDevicesActivityViewModel drives scanning
 * and connecting and calls back into this activity through FoundDevicesListener. The activity
 * answers each callback by switching layouts found by id: the connection-success panel, a click
 * interceptor laid over the list, the search bar, and blockers shown while bluetooth is off or a
 * call is active. The listener is bound while the list can be used and unbound while the success
 * panel is open. Receivers, the call subscription and the polling handler are built in onResume
 * and torn down in onStop, and troubleShootingDisplayed carries state across a trip to the
 * troubleshooting screen.
 */
package com.sytenia.sound.ui.main

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.TroubleshootingPage
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.databinding.ActivityFoundDevicesBinding
import com.sytenia.sound.ui.speak.view.HumanLoadingAnimation
import com.sytenia.sound.util.CallManager
import com.sytenia.sound.util.KeyboardUtil
import com.cyvoza.airohalibrary.DeviceMMIStates
import com.cyvoza.airohalibrary.ScanData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import javax.annotation.Nullable
import javax.inject.Inject

/**
 * Scan, connection and bluetooth on/off callbacks all land here and change the views directly, so
 * every callback runs against whatever layout state the user currently sees.
 */
class FoundDevicesActivity : AppCompatActivity(),
    FoundDevicesActivityViewModel.FoundDevicesListener,
    BluetoothAdapterOnOffReciever.BluetoothAdapterListener {

    /**
     * Filled by the component injection in onCreate; reading it before that throws, so no field
     * initializer may use it.
     */
    @Inject
    lateinit var bluetoothAdapter: BluetoothAdapter

    @Inject
    lateinit var deviceManager: DeviceManager

    var binding: ActivityFoundDevicesBinding? = null

    private lateinit var viewModel: FoundDevicesActivityViewModel

    /**
     * Assigned only through onSetAdapter by the view model and null until then, so filtering and
     * isMultipleScanResults treat a missing adapter as an empty list.
     */
    var adapter: ScanResultList.Adapter? = null

    private lateinit var permissionController: PermissionController

    /**
     * Used for keyboard management
     */
    var inputMethodManager: InputMethodManager? = null

    /**
     * Subscriptions of the call blocker
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Subscription to MMI state changes while renaming the device
     */
    var disposable: Disposable? = null

    /**
     * Animation shown while searching
     */
    private lateinit var loaderAnimation: HumanLoadingAnimation

    /**
     * Animation for the device during connection
     */
    private lateinit var connectingLoaderAnimation: HumanLoadingAnimation

    //Manages the call blocker when a call is active
    private var handler: Handler? = Handler()

    //Polls call and audio state while the call blocker is shown
    private var pollAudioMode: Runnable? = null
    /**
     * Fetched in implementCallBlocker and set to null in onStop, which is why every check on it is
     * null-aware.
     */
    private var audioManager: AudioManager? = null

    private var telephonyManager: TelephonyManager? = null
    /**
     * Registered as a receiver on each resume and unregistered in onStop; it also supplies the
     * delay before audio-mode polling starts.
     */
    private val callManager = CallManager()

    /**
     * Manages bluetooth status if it is turned on and off during the activity usage time
     */
    private val bluetoothOnOffReceiver = BluetoothAdapterOnOffReciever()

    /**
     * If any of the screen has had troubleshooting info displayed.
     */
    var troubleShootingDisplayed = false
    /**
     * Set to true by onClassicConnected and never cleared within this activity.
     */
    var isClassicConnected: Boolean = false

    /**
     * More than one result means another entry can be picked. For example, a null adapter counts
     * as 0 and a single result as 1, and both give false, so onWrongOnesHintClicked opens
     * troubleshooting instead of just closing the panel.
     */
    private fun isMultipleScanResults(): Boolean = (adapter?.itemCount ?: 0) > 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because the view model below is built with deviceManager.
        HumanApplication.getComponent().inject(this)
        permissionController = PermissionController(this)

        // initialize the activity view model
        viewModel = FoundDevicesActivityViewModel(permissionController, deviceManager)
        // Binding at once lets early scan callbacks reach this activity; onResume binds again each
        // time the screen returns.
        viewModel.bindListener(this)

        //Bind the view using the data binding technique
        val binding: ActivityFoundDevicesBinding = DataBindingUtil.setContentView(this, R.layout.activity_found_devices)
        // The layout reads its state from the view model's dataBinder rather than from the view
        // model itself.
        binding.viewModel = viewModel.dataBinder

        // set view
        ButterKnife.bind(this, binding.root)
        // The toolbar arrow goes through onBackPressed, so it forgets the device and respects the
        // blockers just as the system back button does.
        findViewById<Toolbar>(R.id.found_device_toolbar).setNavigationIcon(R.drawable.arrow_back_black)
        findViewById<Toolbar>(R.id.found_device_toolbar).setNavigationOnClickListener { onBackPressed() }

        // initialize recycler view
        setUpRecyclerView()

        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // set up search interaction

        val searchInput: EditText = findViewById(R.id.search_device_edittext)
        searchInput.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke refilters the list through the adapter's Filter; while the
                // adapter is still null, typing does nothing.
                adapter?.filter?.filter(s)
            }
        })
        // hideKeyboard(false) shows the keyboard, so tapping the field brings it up.
        searchInput.setOnClickListener { hideKeyboard(false) }

        // initialize the loading animations
        loaderAnimation = HumanLoadingAnimation(
            this, findViewById(R.id.loader_image_switcher)
        )
        connectingLoaderAnimation = HumanLoadingAnimation(
            this, findViewById(R.id.device_connecting_imageswitcher)
        )
    }

    /**
     * Opening the panel fills the serial label and the editable name from the current bleDevice
     * and unbinds the listener, so later scan or connection callbacks can't change the list behind
     * it. Closing the panel rebinds the listener first and then hides it, so the panel's
     * visibility and the binding always change together.
     */
    private fun toggleConnectionSuccessVisible() {
        if (findViewById<ConstraintLayout>(R.id.connection_success_layout).visibility != View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.connection_success_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.device_name_textview).text = deviceManager.bleDevice.creatorSerialNumber?.value
            findViewById<EditText>(R.id.device_name_edittext).setText(deviceManager.bleDevice.name)
            viewModel.unbindListener()
        } else {
            viewModel.bindListener(this)
            findViewById<ConstraintLayout>(R.id.connection_success_layout).visibility = View.GONE
        }
    }

    /**
     * The device is forgotten on every back press, even when navigation is then swallowed. An open
     * success panel is closed and the list unlocked; while either blocker is visible nothing more
     * happens; otherwise the activity finishes as usual.
     */
    override fun onBackPressed() {
        deviceManager.bleDevice.forget()
        findViewById<Toolbar>(R.id.found_device_toolbar).visibility = View.VISIBLE
        if (findViewById<ConstraintLayout>(R.id.connection_success_layout).visibility == View.VISIBLE) {
            toggleConnectionSuccessVisible()
            findViewById<View>(R.id.recycler_view_click_interceptor).visibility = View.GONE
        } else if (findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility == View.VISIBLE ||
            findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility == View.VISIBLE) {
            //NOOP to prevent navigation while a blocker layout is shown
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onActivityStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onActivityResume()
        // Started here and stopped in onPause, so the searching animation only runs while the
        // screen is in front.
        loaderAnimation.startAnimation()
        // Hiding the interceptor makes list taps work again whenever the screen comes back, even
        // if a connection attempt was under way when it left.
        findViewById<View>(R.id.recycler_view_click_interceptor).visibility = View.GONE
        if (findViewById<ConstraintLayout>(R.id.connection_success_layout).visibility != View.VISIBLE)
            viewModel.bindListener(this)

        // The flag is set when a troubleshooting screen was opened from here. On return, a
        // connected device goes straight to MainActivity; otherwise the success panel is toggled,
        // so it opens if hidden and closes, rebinding the listener, if it was showing.
        if (troubleShootingDisplayed) {
            troubleShootingDisplayed = false
            when {
                deviceManager.bleDevice.isConnected() -> {
                    openMainActivity()
                }
                else -> {
                    toggleConnectionSuccessVisible()
                }
            }
        }
        // Init bluetooth and call blockers
        implementBTBlocker()
        // Both blockers are rebuilt on every resume because onStop unregisters their receivers,
        // clears the call subscription and drops the handler.
        implementCallBlocker()
    }

    private fun implementBTBlocker() {
        // The button asks the system to turn bluetooth on; the resulting state change reaches this
        // activity through the receiver registered below and the application-level listener.
        findViewById<Button>(R.id.turn_on_bt_button).setOnClickListener {
            val enableBTIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBTIntent, 1)
        }
        // The starting state comes from the adapter right now; later changes arrive through
        // onBluetoothAdapterStatusChanged.
        findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility =
                if (bluetoothAdapter.isEnabled) View.GONE else View.VISIBLE
        //Listen for bluetooth status changes
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this)
        // Unregistered in onStop.
        registerReceiver(bluetoothOnOffReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    /**
     * Shows the call blocker while a call is active or the audio mode is not normal.
     */
    private fun implementCallBlocker() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A new handler and fresh system services are needed on each resume because onStop sets
        // them all to null. The blocker starts hidden only when the call state is idle and the
        // audio mode is normal; a ringing phone, or audio left in a call mode, keeps it visible.
        handler?.removeCallbacksAndMessages(null)
        handler = Handler()

        //Show the call blocker unless the phone is idle and the audio mode is normal
        findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility =
                if (telephonyManager != null && telephonyManager!!.callState == TelephonyManager.CALL_STATE_IDLE && audioManager?.mode == AudioManager.MODE_NORMAL)
                    View.GONE
                else
                    View.VISIBLE
        // CallManager is registered with the intent filter it supplies itself.
        registerReceiver(callManager, callManager.intentFilter)
        // Emissions are handled on the main thread because they change views. The blocker hides
        // when the audio mode is normal and either no call is reported or telephony is idle. For
        // example, true with CALL_STATE_OFFHOOK keeps it visible, while true with idle state and
        // normal mode hides it.
        compositeDisposable.add(deviceManager.callActive.observeOn(AndroidSchedulers.mainThread()).subscribe {
            findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility =
                    if ((!it || telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE) &&
                            audioManager?.mode == AudioManager.MODE_NORMAL)
                        View.GONE
                    else
                        View.VISIBLE
        })

        /**
         * Keeps the call blocker shown until the phone is idle and the audio mode is back to normal.
         */
        pollAudioMode = Runnable {
            // The runnable first forces the blocker visible, then checks whether telephony is idle
            // and the audio mode is normal, posting itself again until they are. At that point it
            // hides the blocker and drops the handler so that nothing else posted to it runs.
            findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility = View.VISIBLE
            if (telephonyManager != null && telephonyManager!!.callState == TelephonyManager.CALL_STATE_IDLE
                    && audioManager != null && audioManager?.mode == AudioManager.MODE_NORMAL) {
                findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility = View.GONE
                // Clearing and then nulling the handler cancels any other pending posts;
                // implementCallBlocker creates a new one on the next resume.
                handler?.removeCallbacksAndMessages(null)
                handler = null
            } else {
                handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
            }
        }
        // Polling is scheduled only while the audio mode is not normal, or the manager is missing,
        // and bluetooth is on. It starts after CallManager's delay.
        if (audioManager == null || audioManager?.mode != AudioManager.MODE_NORMAL) {
            if (bluetoothAdapter.isEnabled) {
                handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onActivityPause()
        // Paired with startAnimation in onResume.
        loaderAnimation.stopAnimation()
    }

    override fun onStop() {
        super.onStop()
        // Disposing here stops a pending rename subscription from renaming the device or opening a
        // screen after the activity has left the foreground.
        disposable?.dispose()
        viewModel.onActivityStop()
        unregisterReceiver(callManager)
        compositeDisposable.clear()
        // Nulling these makes any late callActive emission or poll treat the services as missing
        // until the next resume fetches them again.
        telephonyManager = null
        audioManager = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        unregisterReceiver(bluetoothOnOffReceiver)

    }

    /**
     * Set up [RecyclerView] related needs.
     */
    fun setUpRecyclerView() {
        // set layout manager
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.found_devices_recyclerview).layoutManager = linearLayoutManager

        // disable nested scrolling for recycler view
        findViewById<RecyclerView>(R.id.found_devices_recyclerview).isNestedScrollingEnabled = false

        // this hints to the recycler view that its size does not change
        // with its content, so there’s no need to keep re-measuring it.
        findViewById<RecyclerView>(R.id.found_devices_recyclerview).setHasFixedSize(true)
    }

    /**
     * Results are taken only while no connection is in progress, that is while the interceptor is
     * hidden. Each call passes a single-entry map keyed by the device's MAC address, so
     * setListDevices decides how repeated or separate devices are merged. The searching layout
     * hides on any result, even an ignored one.
     */
    override fun onResultsReady(scanData: ScanData) {
        if (findViewById<View>(R.id.recycler_view_click_interceptor).visibility == View.GONE) {
            adapter?.setListDevices(mapOf(scanData.scanResult.bleDevice.macAddress to scanData))
        }
        findViewById<ConstraintLayout>(R.id.search_in_progress_layout).visibility = View.GONE
    }

    override fun hideSoftInput() {
        // The view model asks for the keyboard to be hidden, and true selects hiding.
        hideKeyboard(true)
    }

    override fun onSetAdapter(updatedAdapter: ScanResultList.Adapter) {
        // The view model can replace the adapter at any time; later filter input and result counts
        // use the newest one.
        adapter = updatedAdapter
    }

    /**
     * Called when device connection is successful
     */
    override fun bleConnectionSuccess(bleDevice: DeviceManager.Headset.BLEDevice) {
        // A successful connection stops the connecting animation, unlocks the list and opens the
        // success panel, which also unbinds the listener.
        connectingLoaderAnimation.stopAnimation()
        findViewById<ConstraintLayout>(R.id.search_in_progress_layout).visibility = View.GONE
        findViewById<View>(R.id.recycler_view_click_interceptor).visibility = View.GONE
        deviceManager.getMMIState()
        toggleConnectionSuccessVisible()
    }

    /**
     * Listens for search field visibility
     */
    @Nullable
    @OnClick(R.id.search_icon_imageview)
    fun onShowSearchField() {
        // show search layout
        findViewById<ConstraintLayout>(R.id.search_device_layout).visibility = View.VISIBLE

        // hide views accompanying recycler view
        findViewById<ImageView>(R.id.search_icon_imageview).visibility = View.GONE
        findViewById<TextView>(R.id.found_devices_header_textview).visibility = View.GONE
        findViewById<TextView>(R.id.found_devices_info_textview).visibility = View.GONE

        // bring up the keyboard & set focus to the input
        hideKeyboard(false)
        // hideKeyboard(false) acts on whichever view already has focus, and it does nothing when
        // no view has focus.
        findViewById<EditText>(R.id.search_device_edittext).requestFocus()

        // hide the toolbar
        findViewById<Toolbar>(R.id.found_device_toolbar).visibility = View.GONE
    }

    /**
     * Listens for search cancellation; hides the search layout
     */
    @Nullable
    @OnClick(R.id.cancel_search_button)
    fun onCancelSearch() {
        // hide search layout
        findViewById<ConstraintLayout>(R.id.search_device_layout).visibility = View.GONE

        // show views accompanying recycler view
        findViewById<ImageView>(R.id.search_icon_imageview).visibility = View.VISIBLE
        findViewById<TextView>(R.id.found_devices_header_textview).visibility = View.VISIBLE
        findViewById<TextView>(R.id.found_devices_info_textview).visibility = View.VISIBLE

        // clear text and hide keyboard
        findViewById<EditText>(R.id.search_device_edittext).setText("")
        // The setText above fires the TextWatcher, so the list is refiltered with an empty query
        // before the keyboard is hidden.
        hideKeyboard(true)

        // show the toolbar
        findViewById<Toolbar>(R.id.found_device_toolbar).visibility = View.VISIBLE
    }

    /**
     * Confirms the entered device name and renames the device if it changed.
     */
    @Nullable
    @OnClick(R.id.ready_to_connect_button)
    fun onStartHomeActivity() {
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.device_name_edittext).text.toString().trim())) {
            // A trimmed name longer than 11 characters, unless it equals the human_headphones
            // string, is cut to its first 11 and offered for confirmation. For example, "Kitchen
            // Speakers" (16 characters) is offered as "Kitchen Spe". A long name equal to that
            // string falls through to the unchanged-name check below.
            if (findViewById<EditText>(R.id.device_name_edittext).text.toString().trim() != getString(R.string.human_headphones)
                    && findViewById<EditText>(R.id.device_name_edittext).text.toString().trim().length > 11) {
                // Yes renames the device to the shortened name; the neutral button only dismisses
                // the dialog and leaves the device as it was.
                val materialDialog = MaterialDialog.Builder(this)
                        .title(getString(R.string.name_change_title))
                        .content(String.format(getString(R.string.name_limit_notification), findViewById<EditText>(R.id.device_name_edittext).text.toString().trim().substring(0, 11)))
                        .neutralText(android.R.string.no)
                        .positiveText(R.string.yes)
                        .onPositive { dialog, which ->
                            disconnectAndRenameDevice(findViewById<EditText>(R.id.device_name_edittext).text.toString().trim().substring(0, 11))
                        }
                        .build()
                materialDialog.show()

            } else {
                // An unchanged name asks whether to go on with it; yes opens the getting-connected
                // page without disconnecting or renaming.
                if (deviceManager.bleDevice.name == findViewById<EditText>(R.id.device_name_edittext).text.toString().trim()) {
                    val materialDialog = MaterialDialog.Builder(this)
                            .title(getString(R.string.name_change_title))
                            .content(String.format(getString(R.string.name_change_content), deviceManager.bleDevice.name))
                            .neutralText(android.R.string.no)
                            .positiveText(R.string.yes)
                            .onPositive { dialog, which ->
                                openGettingConnected()
                            }
                            .build()
                    materialDialog.show()
                } else {
                    // A changed name of 11 characters or fewer is applied directly, with no
                    // dialog.
                    disconnectAndRenameDevice(findViewById<EditText>(R.id.device_name_edittext).text.trim().toString())
                }
            }
        } else {
            // Empty text is checked after trimming; empty input shows this toast and stays on the
            // panel.
            Toast.makeText(this, "Device name cannot be empty.", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Drops the classic connection, then waits on mmiState. Only an OFF, CONNECTABLE or
     * DISCOVERABLE state renames both the BLE and the classic device and opens the
     * getting-connected page; other states are ignored. The subscription stays live until onStop
     * disposes it, and the troubleShootingDisplayed flag keeps repeat matches from opening the
     * page twice.
     */
    private fun disconnectAndRenameDevice(newName: String) {
        // Rename once the classic connection has gone down
        deviceManager.disconnectBTC()

        disposable?.dispose()
        disposable = deviceManager.getMMIState().subscribe {
            when (it) {
                DeviceMMIStates.OFF, DeviceMMIStates.CONNECTABLE, DeviceMMIStates.DISCOVERABLE -> {
                    deviceManager.renameBLEDevice(newName)
                    deviceManager.renameBTClassicDevice(newName)
                    openGettingConnected()
                }
                else -> {}
            }
        }
    }

    /**
     * Starts a new search for devices.
     */
    @Nullable
    @OnClick(R.id.search_again_button)
    fun onSearchAgainClick() {
        //Searches again only if no device connection is in progress
        if (findViewById<View>(R.id.recycler_view_click_interceptor).visibility == View.GONE)
            // While the interceptor is visible a connection is in progress, so the tap is ignored.
            searchAgain()
    }

    /**
     * Searches again for scanning BLE devices
     */
    fun searchAgain() {
        // Shows search progress, unlocks the list, closes the search bar (which also clears the
        // filter) and asks the view model to scan again.
        findViewById<ConstraintLayout>(R.id.search_in_progress_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.recycler_view_click_interceptor).visibility = View.GONE
        onCancelSearch()
        viewModel.onSearchAgain()
    }

    /**
     * Listens for user selecting FIND serial number
     */
    @Nullable
    @OnClick(R.id.find_device_serial_textview)
    fun onSerialHintClicked() {
        // Opens the troubleshooting page under the key "find_your_serial_number" without setting
        // troubleShootingDisplayed, so returning leaves the success panel as it is.
        val intent = Intent(this, TroubleshootingActivity::class.java)
        intent.putExtra(TroubleshootingPage.TROUBLESHOOTING_TITLE_EXTRA, "find_your_serial_number")
        startActivity(intent)
    }

    @Nullable
    @OnClick(R.id.wrong_ones_textview)
    fun onWrongOnesHintClicked() {
        // Forgets the device and rebinds the listener that opening the success panel had unbound.
        // With several results the panel is simply hidden so the user can pick another entry.
        // Otherwise troubleshooting opens and the flag is set, so onResume later toggles the
        // still-open panel, or moves to MainActivity if a device is connected.
        deviceManager.bleDevice.forget()
        viewModel?.let {
            viewModel.bindListener(this)
        }
        if (isMultipleScanResults()) {
            findViewById<ConstraintLayout>(R.id.connection_success_layout).visibility = View.GONE
        } else {
            //Show troubleshooting for powering on the device
            val intent = Intent(this, TroubleshootingActivity::class.java)
            intent.putExtra(TroubleshootingPage.TROUBLESHOOTING_TITLE_EXTRA, "powering_on_your_device")
            startActivity(intent)
            troubleShootingDisplayed = true
        }
    }

    /**
     * Only the first permission is checked. When it is fine location, was denied, and the system
     * will no longer show a rationale, as after "don't ask again", the user is sent to
     * StartupChooser to grant it by hand.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        //Record of Locations Permission Status, this data is used to redirect permission page for special cases when the user denies permission
        val locationPermission = if (permissions.isNotEmpty() && permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            true
        } else false

        if (permissions.isNotEmpty() && !locationPermission && permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            navigateToPermissionRequest()
        }
    }

    /**
     * Both extras use their key as their value, so StartupChooser can open the manual permission
     * flow.
     */
    private fun navigateToPermissionRequest() {
        val intent = Intent(this, StartupChooser::class.java)
        intent.putExtra("permission_activity", "permission_activity")
        intent.putExtra("grant_permission_manually", "grant_permission_manually")
        startActivity(intent)
    }

    /**
     * Notify the bluetooth was being off while Searching
     */
    override fun bluetoothNotOn() {
        // Hides the searching layout so the screen doesn't keep showing search progress after the
        // scan could not run.
        findViewById<ConstraintLayout>(R.id.search_in_progress_layout).visibility = View.GONE
        Toast.makeText(this, "Please turn on your bluetooth and try again.", Toast.LENGTH_LONG).show()
    }

    /**
     * Opens the getting_connected page with this activity named as its parent, but only if no
     * troubleshooting screen is already flagged. The flag is set either way, so onResume acts on
     * it when the user returns.
     */
    private fun openGettingConnected() {
        val intent = Intent(this, TroubleshootingActivity::class.java)
        intent.putExtra(TroubleshootingPage.TROUBLESHOOTING_TITLE_EXTRA, "getting_connected")
        intent.putExtra(TroubleshootingPage.TROUBLESHOOTING_PARENT_EXTRA, "found_devices_activity")
        if(!troubleShootingDisplayed) {
        startActivity(intent)
    }
        troubleShootingDisplayed = true
    }

    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh task, so back
        // can't return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    @Nullable
    @OnClick(R.id.button_need_help)
    fun onNeedHelpClicked() {
        //Reuse the no devices logic to display some useful troubleshooting links
        onNoDevicesFoundInTime()
    }

    override fun onNoDevicesFoundInTime() {
        val intent = Intent(this, TroubleshootingActivity::class.java)
        intent.putExtra(TroubleshootingPage.TROUBLESHOOTING_TITLE_EXTRA, "powering_on_your_device")
        // This does not set troubleShootingDisplayed, so returning from the page changes nothing
        // on this screen.
        startActivity(intent)
    }

    override fun onClassicConnected() {
        // Records that a classic connection was reported; the flag only matters to code that reads
        // this public property.
        isClassicConnected = true
    }

    /**
     * Listens for client callbacks that user selection can be enabled or disabled
     */
    override fun disableDeviceSelection(disable: Boolean) {
        // True means a connection attempt has started: the animation runs and the interceptor
        // blocks list taps, which onResultsReady and onSearchAgainClick also read as "connecting".
        // False is treated as a failure: runOnUiThread makes the view changes on the main thread
        // whatever thread calls this, and the device is forgotten so a new one can be chosen.
        if (disable) {
            connectingLoaderAnimation.startAnimation()
            findViewById<View>(R.id.recycler_view_click_interceptor).visibility = View.VISIBLE
        }
        else {
            /**
             * This block handles the failed connection request scenario by providing necessary feedback to the user
             */
            runOnUiThread(object : Runnable {
                override fun run() {
                    connectingLoaderAnimation.stopAnimation()
                    findViewById<View>(R.id.recycler_view_click_interceptor).visibility = View.GONE
                    deviceManager.bleDevice.forget()
                    Toast.makeText(this@FoundDevicesActivity, "Failed to connect to device.", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * True hides the keyboard and false shows it; both act on the focused view and do nothing when
     * no view has focus.
     */
    private fun hideKeyboard(hide: Boolean) {
        val view = currentFocus
        if (view != null) {
            if (hide) inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
            else KeyboardUtil.showSoftKeyboard(this, view)
        }
    }

    /**
     * Client callbacks for the app referenced [BluetoothAdapter]'s status.
     */
    override fun onBluetoothAdapterStatusChanged(isOn: Boolean) {
        // When bluetooth comes back while the success panel is open, onBackPressed closes it and
        // forgets the device. When bluetooth goes off, the blocker covers the screen, which also
        // makes onBackPressed swallow the back button.
        if (isOn) {
            findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility = View.GONE
            // leave the connection success layout when bluetooth comes back on
            if (findViewById<ConstraintLayout>(R.id.connection_success_layout).visibility == View.VISIBLE)
                onBackPressed()
        } else {
            findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility = View.VISIBLE
        }
    }
}
