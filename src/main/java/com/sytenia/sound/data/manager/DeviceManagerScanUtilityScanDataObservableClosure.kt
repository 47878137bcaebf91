/*
 * Produces a stream of parsed BLE advertisements: it follows the Bluetooth client's state, turns
 * every state other than ready into an error, starts a low-latency scan while the client is ready,
 * and pairs each scan result with a serial number read from its manufacturer data.
 */
package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.ScanData
import com.cyvoza.airohalibrary.SerialNumber
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import java.util.concurrent.Callable

class DeviceManagerScanUtilityScanDataObservableClosure(private val utility: DeviceManager.ScanUtility) :
    Callable<Observable<ScanData>> {
    override fun call(): Observable<ScanData> =
        utility.client
            .observeStateChanges()
            .startWith(utility.client.state)
            .switchMap { state ->
                when (state) {
                    // Each unusable state ends the stream with an error, so a subscriber learns
                    // why scanning cannot start instead of silently getting no results.
                    RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> Observable.error<RxBleClient.State>(RuntimeException("Bluetooth is not supported on this device."))
                    RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> Observable.error<RxBleClient.State>(BleScanException(BleScanException.LOCATION_PERMISSION_MISSING))
                    RxBleClient.State.BLUETOOTH_NOT_ENABLED -> Observable.error<RxBleClient.State>(BleScanException(BleScanException.BLUETOOTH_DISABLED))
                    RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> Observable.error<RxBleClient.State>(BleScanException(BleScanException.LOCATION_SERVICES_DISABLED))
                    // Because startWith emitted the current state first, an already-ready client
                    // scans at once; a later state emission makes switchMap drop the running scan.
                    RxBleClient.State.READY -> Observable.just(state)
                }
            }
            .switchMap { utility.client.scanBleDevices(ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()) }
            .flatMap { scanResult ->
                // Results whose manufacturer data cannot be parsed are dropped
                Observable.defer {
                    // defer turns an exception thrown by fromManufacturerData into an Observable
                    // error, which onErrorResumeNext swaps for an empty stream.
                    Observable.just(
                        ScanData(
                            scanResult = scanResult,
                            serialNumber = SerialNumber.fromManufacturerData(scanResult.scanRecord.bytes)
                        )
                    )
                }.onErrorResumeNext(Observable.empty<ScanData>())
            }
}
