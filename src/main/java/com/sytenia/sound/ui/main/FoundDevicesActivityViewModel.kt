/*
 * Drives the device-search screen: it starts and stops BLE scanning through a ScanningController
 * in step with the activity lifecycle, forwards scan results to a bound listener, and connects to
 * a selected device through DeviceManager. The view binds and unbinds the listener, so results,
 * connection outcomes and the no-devices timeout reach the screen only while one is bound. A
 * connection that succeeds while unbound is remembered and replayed on the next bind.
 * onActivityResume arms the timeout and may start scanning, onActivityPause cancels both, and
 * onActivityStart and onActivityStop pair the MMI state subscription with its disposal.
 */
package com.sytenia.sound.ui.main

import android.arch.lifecycle.ViewModel
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.os.Handler
import android.view.View
import com.sytenia.sound.data.manager.DeviceManager
import com.cyvoza.airohalibrary.DeviceMMIStates
import com.cyvoza.airohalibrary.ScanData
import com.polidea.rxandroidble2.exceptions.BleScanException
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class FoundDevicesActivityViewModel(
        private val permissionController: PermissionController,
        private val deviceManager: DeviceManager) : ViewModel() {

    /**
     * Built on first access; the DataBinder init reads it, so it already exists once the view
     * model is constructed.
     */
    internal val scanningController: ScanningController by lazy {
        object: ScanningController(permissionController, deviceManager) {
            override fun onScanResult(scanData: ScanData) {
                // The first result cancels the pending timeout and drops the task.
                noDevicesFoundTask?.let {
                    handler.removeCallbacks(it)
                    noDevicesFoundTask = null
                }
                // Posted to the handler, so the listener runs on the looper thread this view model
                // was created on and is looked up when the post runs.
                handler.post {
                    foundDevicesListener?.onResultsReady(scanData)
                }
            }

            override fun onScanError(throwable: Throwable) {
                if (throwable is BleScanException) handleBleScanException(throwable)
                else Timber.e(throwable)
            }

            /**
             * Selecting a result halts scanning, shows the loader and blocks further selection
             * until connectBLE reports back.
             */
            override fun onResultSelected(scanData: ScanData) {
                scanningController.stopScan()
                dataBinder.connectingLoaderVisibility = View.VISIBLE
                foundDevicesListener?.let {
                    it.disableDeviceSelection(true)
                    it.hideSoftInput()
                }
                deviceManager.connectBLE(scanData, {bleDevice ->
                    dataBinder.connectingLoaderVisibility = View.GONE

                    // If no listener is bound because the activity stopped meanwhile, the success
                    // is kept in connectedOnStop for bindListener to deliver.
                    foundDevicesListener?.run {
                        bleConnectionSuccess(bleDevice)
                    } ?: run {
                        connectedOnStop.set(true)
                    }
                }, {
                    dataBinder.connectingLoaderVisibility = View.GONE
                    foundDevicesListener?.disableDeviceSelection(false)
                    scanningController.startScan()
                })
            }
        }
    }

    val dataBinder: DataBinder = DataBinder()

    private var mmiConnectionStateDisposable: Disposable? = null
    /**
     * Set by the connect callback and cleared by bindListener with getAndSet, so a remembered
     * success is delivered once.
     */
    private val connectedOnStop = AtomicBoolean(false)

    private val handler = Handler()
    /**
     * Fires onNoDevicesFoundInTime when no scan result arrives within the delay posted in
     * onActivityResume.
     */
    private var noDevicesFoundTask: Runnable? = Runnable {
        foundDevicesListener?.onNoDevicesFoundInTime()
    }

    private var foundDevicesListener: FoundDevicesListener? = null

    fun handleBleScanException(throwable: Throwable?) {
        Timber.e(throwable, "Scanning exception")
    }

    /**
     * Restarts scanning; the adapter is replaced with an empty one only while a listener is bound.
     */
    fun onSearchAgain() {
        scanningController.stopScan()
        foundDevicesListener?.let {
            val adapter = ScanResultList.Adapter(scanningController)
            dataBinder.rvAdapter = adapter
            it.onSetAdapter(adapter)
        }
        scanningController.startScan()
    }

    fun bindListener(foundDevicesListener: FoundDevicesListener) {
        // A bind while a listener is already held is ignored, so the view must unbind first;
        // reusing rvAdapter keeps earlier results on rebinding.
        if (this.foundDevicesListener == null) {
            foundDevicesListener.onSetAdapter(dataBinder.rvAdapter
                    ?: ScanResultList.Adapter(scanningController))
            this.foundDevicesListener = foundDevicesListener
            if (connectedOnStop.getAndSet(false)) {
                foundDevicesListener.bleConnectionSuccess(deviceManager.bleDevice)
            }
        }
    }

    fun onActivityStart() {
        // CONNECTED notifies the listener, DISCOVERABLE puts the device into pairing mode, and
        // other or null states are ignored.
        mmiConnectionStateDisposable = deviceManager.getMMIState().subscribe() { state ->
            state?.let {
                when (state) {
                    DeviceMMIStates.CONNECTED -> foundDevicesListener?.onClassicConnected()
                    DeviceMMIStates.DISCOVERABLE -> {
                        deviceManager.enterPairingMode()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    fun onActivityResume() {
        if (permissionController.isBluetoothScanPermissionEnabled())
            // The timeout is 20000 ms and is armed only when scan permission is granted.
            handler.postDelayed(noDevicesFoundTask, 20000)
        // Scanning starts only when the device is disconnected and no device is remembered.
        if (deviceManager.bleDevice.connectionState is DeviceManager.ConnectionState.DisconnectedWithoutRememberedDevice) scanningController.startScan()
    }

    fun onActivityPause() {
        scanningController.stopScan()
        handler.removeCallbacks(noDevicesFoundTask)
    }

    fun onActivityStop() {
        // Unbinding here routes a later connection success into connectedOnStop.
        mmiConnectionStateDisposable?.dispose()
        unbindListener()
    }

    fun unbindListener() {
        foundDevicesListener = null
    }

    interface FoundDevicesListener {
        fun onSetAdapter(updateAdapter: ScanResultList.Adapter)
        fun onResultsReady(scanResult: ScanData)
        fun bleConnectionSuccess(bleDevice: DeviceManager.Headset.BLEDevice)
        fun onClassicConnected()
        fun onNoDevicesFoundInTime()
        fun disableDeviceSelection(disable: Boolean)

        fun hideSoftInput()

        fun bluetoothNotOn()
    }

    /**
     * Inner so its init can reach scanningController.
     */
    inner class DataBinder: BaseObservable() {
        // Generated binding id of rvAdapter
        @get:Bindable var rvAdapter: ScanResultList.Adapter? = null
            set(value) {
                field = value
                notifyPropertyChanged(1)
            }

        // Generated binding id of connectingLoaderVisibility
        @get:Bindable var connectingLoaderVisibility: Int? = View.GONE
            set(value) {
                field = value
                notifyPropertyChanged(11)
            }

        init {
            rvAdapter = ScanResultList.Adapter(scanningController)
        }
    }
}
