/*
 * Extends the command set with connection handling for an RxAndroidBle device. The caller passes a
 * ConnectionListener to connect, which is told about incoming raw bytes, moves between
 * Disconnected, Connecting and Connected, and success, error or disconnect events.
 */
package com.cyvoza.airohalibrary

import com.polidea.rxandroidble2.RxBleDevice

interface AirohaLink : AirohaCommands {

    var rxBleDevice: RxBleDevice

    fun getConnectionState(): ConnectionState

    fun connect(connectionListener: ConnectionListener, simulateFailedConnection: Boolean = false)

    fun disconnect()

    sealed class ConnectionState {
        object Disconnected : ConnectionState()

        class Connecting(
            val toName: String?,
            val toMacAddress: String
        ) : ConnectionState()

        object Connected : ConnectionState()

        // Gives the JVM class name, so Connected yields
        // com.cyvoza.airohalibrary.AirohaLink$ConnectionState$Connected rather than a short label.
        val name: String
            get() = javaClass.name

    }

    interface ConnectionListener {
        fun onReceiveBytes(bytes: ByteArray)

        fun onConnectionStateChange(nextConnectionState: ConnectionState)

        fun onDisconnect()

        fun onConnectError(throwable: Throwable)

        fun onConnectSuccess()
    }
}
