package com.sytenia.sound.util

import android.content.Context
import android.content.IntentFilter
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.data.manager.DeviceManager
import javax.inject.Inject

/**
 * Broadcast receiver that forwards the phone call state to the DeviceManager
 */
class CallManager : PhoneCallReceiver() {

    @Inject
    lateinit var deviceManager: DeviceManager

    private val callAction = "android.intent.action.PHONE_STATE"

    /**
     * Delay in milliseconds, 2500 millis
     */
    val handlerDelay = 2500L

    /**
     * Filter to add to the broadcast receiver
     */
    var intentFilter = IntentFilter()

    // Add action to the intent filter
    init {
        HumanApplication.getComponent().inject(this)
        intentFilter.addAction(callAction)
    }

    override fun callInactive(context: Context) {
        deviceManager.callActive.accept(false)
    }

    override fun callActive(context: Context) {
        deviceManager.callActive.accept(true)
    }
}
