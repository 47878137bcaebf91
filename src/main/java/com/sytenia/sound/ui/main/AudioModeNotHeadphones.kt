/*
 * Can be used as an Rx filter argument, where it drops emissions whose state is HEADPHONES.
 */
package com.sytenia.sound.ui.main

import com.cyvoza.airohalibrary.AudioMode
import com.cyvoza.airohalibrary.AudioModeStates
import io.reactivex.functions.Predicate

/**
 * RxJava predicate that passes every audio mode except headphones.
 */
object AudioModeNotHeadphones : Predicate<AudioMode> {
    override fun test(nextMode: AudioMode): Boolean {
        return (nextMode.audioModeState != AudioModeStates.HEADPHONES)
    }
}
