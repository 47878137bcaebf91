/*
 * Frees an AudioTrack once its playback marker is reached by stopping, flushing and releasing it;
 * periodic notifications are ignored.
 */
package com.sytenia.sound.data.manager

import android.media.AudioTrack

class PlaybackMarkerListener internal constructor(private val audioTrack: AudioTrack) :
    AudioTrack.OnPlaybackPositionUpdateListener {
    /**
     * Acts on the track passed to the constructor, not the callback argument; after release that
     * track cannot play again.
     */
    override fun onMarkerReached(track: AudioTrack?) {
        audioTrack.stop()
        audioTrack.flush()
        audioTrack.release()
    }

    override fun onPeriodicNotification(track: AudioTrack?) {
        // not needed
    }
}
