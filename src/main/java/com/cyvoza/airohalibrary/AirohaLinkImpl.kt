/*
 * Connects to a BLE device through RxAndroidBle and reports progress to an
 * AirohaLink.ConnectionListener. connect watches the device's connection-state stream and builds
 * one shared connection stream: a short delay, a retry on GATT 133 disconnects, an optional forced
 * failure, then MTU negotiation. Two subscribers share that stream, one for incoming bytes and one
 * that stores the connection and reports success. write uses the stored connection, and disconnect
 * ends everything through onDisconnectEvent. All subscriptions sit in compositeDisposable, so
 * clearing it after the connection ends also stops the state watcher.
 */
package com.cyvoza.airohalibrary

import android.os.Build
import com.jakewharton.rxrelay2.PublishRelay
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal abstract class AirohaLinkImpl : AirohaLink {

    private companion object {
        const val START_GATT_DELAY_MILLIS: Long = 500L
        const val GATT_133: String = "status 133"
    }

    override lateinit var rxBleDevice: RxBleDevice

    private var rxBleConnection: RxBleConnection? = null

    internal val compositeDisposable = CompositeDisposable()
    /**
     * Emitting into this relay completes the connection stream through takeUntil, which
     * unsubscribes from establishConnection and so closes the GATT link.
     */
    internal val onDisconnectEvent: PublishRelay<Boolean> = PublishRelay.create()

    /**
     * On API 21 and above, requests an MTU of 255 for each connection. The negotiated value is
     * only logged, and the same connection is passed on once the request succeeds. A failed
     * request errors the stream.
     */
    val MtuNegotiationObservableTransformer: ObservableTransformer<RxBleConnection, RxBleConnection> =
        ObservableTransformer<RxBleConnection, RxBleConnection> { upstream ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                upstream
                    .doOnSubscribe { Timber.tag("MTU").i("MTU negotiation is supported") }
                    .flatMapSingle { rxBleConnection ->
                        rxBleConnection.requestMtu(255)
                            .doOnSubscribe { Timber.tag("MTU").i("Negotiating MTU started") }
                            .doOnSuccess { mtu -> Timber.tag("MTU").i("Negotiated MTU: $mtu") }
                            .ignoreElement()
                            .andThen(Single.just(rxBleConnection))
                    }
            } else {
                upstream
                    .doOnSubscribe { Timber.tag("MTU").i("MTU negotiation is not supported") }
            }
        }

    override fun connect(connectionListener: AirohaLink.ConnectionListener, simulateFailedConnection: Boolean) {

        compositeDisposable.add(
            rxBleDevice.observeConnectionStateChanges()
                .doFinally { connectionListener.onConnectionStateChange(AirohaLink.ConnectionState.Disconnected) }
                .subscribe { rxBleConnectionState ->
                    when (rxBleConnectionState) {
                        // CONNECTED falls through to the log-only branch because Connected is
                        // reported by the success subscriber, after MTU negotiation has finished.
                        RxBleConnection.RxBleConnectionState.CONNECTING -> connectionListener.onConnectionStateChange(
                            AirohaLink.ConnectionState.Connecting(
                                rxBleDevice.name,
                                rxBleDevice.macAddress
                            )
                        )
                        RxBleConnection.RxBleConnectionState.DISCONNECTED,
                        RxBleConnection.RxBleConnectionState.DISCONNECTING -> {
                            connectionListener.onConnectionStateChange(AirohaLink.ConnectionState.Disconnected)
                        }
                        else -> {
                            Timber.d("Next connection state: $rxBleConnectionState")
                        }
                    }
                })

        // publish().refCount() shares one connection attempt between both subscribers below. The
        // timer starts only once the first subscriber attaches, and addAll attaches both
        // synchronously, so neither misses the emitted connection.
        val establishConnectionObservable =
            Observable.timer(START_GATT_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .switchMap {
                    rxBleDevice.establishConnection(false)
                        .takeUntil(onDisconnectEvent)
                        // Retry up to three times when the disconnect was caused by GATT status 133
                        .retryWhen { throwableObservable ->
                            throwableObservable
                                .flatMap { throwable ->
                                    when {
                                        // The 133 status is found by matching the exception's
                                        // toString text. Each match waits one second before
                                        // resubscribing, and any other error is passed on
                                        // unchanged.
                                        throwable is BleDisconnectedException
                                                && throwable.toString().contains(GATT_133) -> {
                                            Observable.timer(1, TimeUnit.SECONDS)
                                        }
                                        else -> Observable.error(throwable)
                                    }
                                }
                                .take(3)
                                .concatWith(Observable.error(Throwable("Connection retries exceeded.")))
                        }
                        .doAfterTerminate {
                            // Runs after both error and completion, including a completion caused
                            // by disconnect(). Clearing the disposables disposes the state
                            // watcher, whose doFinally then reports Disconnected.
                            connectionListener.onDisconnect()
                            compositeDisposable.clear()
                        }
                        .compose { rxBleConnectionObservable ->
                            when (simulateFailedConnection) {
                                // Replaces every real connection with an error, so onConnectError
                                // fires only after a link has actually formed.
                                true -> rxBleConnectionObservable.flatMap {
                                    Observable.error<RxBleConnection>(
                                        RuntimeException("Emitted fake error: simulateFailedConnection == true")
                                    )
                                }
                                false -> rxBleConnectionObservable
                            }
                        }
                        .compose(MtuNegotiationObservableTransformer)
                        .doOnError(connectionListener::onConnectError)
                }
                .publish()
                .refCount()

        compositeDisposable.addAll(
            establishConnectionObservable
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(AirohaLinkImplNotificationSetup)
                .subscribe(connectionListener::onReceiveBytes, AirohaLinkImplNotificationErrorLogger),
            establishConnectionObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                {
                    // This is the only place the connection is stored; until it runs, write does
                    // nothing.
                    rxBleConnection = it
                    connectionListener.onConnectionStateChange(AirohaLink.ConnectionState.Connected)
                    connectionListener.onConnectSuccess()
                },
                AirohaLinkImplConnectErrorIgnorer,
                connectionListener::onDisconnect
            )
        )

    }

    override fun disconnect() {
        // Only has an effect while a connect stream is subscribed, because PublishRelay keeps no
        // value for later subscribers.
        onDisconnectEvent.accept(true)
    }

    fun write(characteristic: UUID, data: ByteArray) {
        // Writes made before a connection exists are silently dropped. Each write's disposable
        // joins compositeDisposable, so a later clear cancels any write still pending.
        rxBleConnection?.let { rxBleConnection ->
            compositeDisposable.add(rxBleConnection.writeCharacteristic(characteristic, data)
                .subscribe(AirohaLinkImplWriteLogger, AirohaLinkImplWriteErrorLogger))
        }
    }

    override fun getConnectionState(): AirohaLink.ConnectionState {
        // Reads the library's current state directly. DISCONNECTING and DISCONNECTED both map to
        // Disconnected.
        return when (rxBleDevice.connectionState) {
            RxBleConnection.RxBleConnectionState.CONNECTED -> AirohaLink.ConnectionState.Connected
            RxBleConnection.RxBleConnectionState.CONNECTING -> AirohaLink.ConnectionState.Connecting(
                rxBleDevice.name,
                rxBleDevice.macAddress
            )
            else -> AirohaLink.ConnectionState.Disconnected
        }
    }

}
