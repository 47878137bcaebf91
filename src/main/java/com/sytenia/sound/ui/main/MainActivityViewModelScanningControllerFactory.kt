/*
 * Builds the scanner used by MainActivityViewModel: each invoke creates a new ScanningController
 * wired to the view model's permission controller and device manager. When Bluetooth is on, a scan
 * result is connected to over BLE at once; otherwise it is reported as Bluetooth off. Connection
 * errors and BleScanExceptions go to the view model's bleConnectionEventDelegate, while other scan
 * errors are only logged.
 */
package com.sytenia.sound.ui.main

import com.cyvoza.airohalibrary.ScanData
import com.polidea.rxandroidble2.exceptions.BleScanException
import timber.log.Timber

internal class MainActivityViewModelScanningControllerFactory(private val viewModel: MainActivityViewModel) : (() -> ScanningController) {
    override fun invoke() = object : ScanningController(
        viewModel.permissionController,
        viewModel.deviceManager
    ) {
        override fun onScanResult(scanData: ScanData) {
            // Go ahead and connect here, since we passed in a MAC address.
            if (viewModel.bluetoothAdapter.isEnabled) {
                // The empty success callback means only connection failures are reported from
                // here.
                viewModel.deviceManager.connectBLE(
                    scanData,
                    { },
                    { throwable ->
                        viewModel.bleConnectionEventDelegate.onBLEConnectionError(throwable)
                    }
                )
            } else {
                viewModel.bleConnectionEventDelegate.onBluetoothOff()
            }
        }

        override fun onResultSelected(scanData: ScanData) {
            // no selection for us
        }

        override fun onScanError(throwable: Throwable) {
            (throwable as? BleScanException)?.let {
                viewModel.bleConnectionEventDelegate.onBLEScanResultError(it)
            } ?: Timber.e(throwable)
        }
    }
}
