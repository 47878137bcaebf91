/*
 * Counts down a charger-related classic disconnection, pushing whole remaining seconds to the
 * controller's view on each tick and notifying the view when time runs out.
 */
package com.sytenia.sound.ui.main

import android.os.CountDownTimer

internal class ChargerClassicDisconnectionTimer(private val controller: HomeFragmentViewModel.ChargerClassicDisconnectController,
                                       private val seconds: Int,
                                       millisInFuture: Long,
                                       countDownInterval: Long)
: CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        controller.view.timerFinished()
        // After notifying the view, it also cancels whatever timer the controller currently holds.
        controller.countDownTimer?.cancel()
    }

    override fun onTick(millisUntilFinished: Long) {
        controller.view.updateTimer((millisUntilFinished / 1000).toInt())
    }

}
