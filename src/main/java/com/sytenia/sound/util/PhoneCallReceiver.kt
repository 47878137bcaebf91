/*
 * Turns phone state broadcasts into two hooks, callActive and callInactive, that subclasses
 * override. onReceive reads the state extra and maps it to a call state constant.
 * onCallStateChanged then calls one hook: ringing and off-hook both count as active.
 */
package com.sytenia.sound.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

abstract class PhoneCallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val stateStr = intent?.extras?.getString(TelephonyManager.EXTRA_STATE)
        // A missing intent, a missing extra or an unknown value all map to idle, so they report
        // the call as inactive.
        val state = when {
            stateStr == TelephonyManager.EXTRA_STATE_IDLE -> {
                TelephonyManager.CALL_STATE_IDLE
            }
            stateStr == TelephonyManager.EXTRA_STATE_OFFHOOK -> {
                TelephonyManager.CALL_STATE_OFFHOOK
            }
            stateStr == TelephonyManager.EXTRA_STATE_RINGING -> {
                TelephonyManager.CALL_STATE_RINGING
            }
            else -> {
                TelephonyManager.CALL_STATE_IDLE
            }
        }
        onCallStateChanged(context, state)
    }

    /**
     * A null context calls neither hook, because the hooks require a non-null Context.
     */
    private fun onCallStateChanged(context: Context?, state: Int?) {
        when {
            state == TelephonyManager.CALL_STATE_IDLE -> {
                context?.apply {
                    callInactive(this)
                }
            }
            state == TelephonyManager.CALL_STATE_RINGING ||
                    state == TelephonyManager.CALL_STATE_OFFHOOK -> {
                context?.apply {
                    callActive(this)
                }
            }
        }
    }

    open fun callActive(context: Context) {}
    open fun callInactive(context: Context) {}
}
