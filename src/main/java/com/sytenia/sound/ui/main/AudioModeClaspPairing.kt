/*
 * Pairs an audio mode with a clasp state without altering either, which suits the combiner slot of
 * a two-source Rx operator.
 */
package com.sytenia.sound.ui.main

import com.cyvoza.airohalibrary.AudioMode
import com.cyvoza.airohalibrary.ClaspState
import io.reactivex.functions.BiFunction

/**
 * Simple Audio Mode state and clasp state pair combiner.
 */
object AudioModeClaspPairing : BiFunction<AudioMode, ClaspState, Pair<AudioMode, ClaspState>> {
    override fun apply(audioMode: AudioMode, claspState: ClaspState): Pair<AudioMode, ClaspState> {
        return Pair(audioMode, claspState)
    }
}
