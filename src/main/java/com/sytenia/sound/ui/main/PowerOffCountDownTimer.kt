/*
 * Drives the power-off countdown, passing whole remaining seconds to the controller's view if one
 * is set, and calls the controller's powerOff when time expires.
 */
package com.sytenia.sound.ui.main

import android.os.CountDownTimer

/**
 * Counts down to power off, reporting the remaining seconds to the view on each tick.
 */
class PowerOffCountDownTimer(private val controller: HomeFragmentViewModel.PowerOffController, private val seconds: Int, millisInFuture: Long, countDownInterval: Long)
    : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        controller.powerOff()

    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 2999 ms remaining reports 2.
        controller.view?.onTick((millisUntilFinished / 1000).toInt())
    }
}
