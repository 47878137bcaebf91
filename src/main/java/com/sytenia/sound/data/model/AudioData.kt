/*
 * Jackson maps an audio payload to JSON; the Kotlin property id is read and written under the key
 * userID.
 */
package com.sytenia.sound.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AudioData(
    @JsonProperty("type") var type: String,
    @JsonProperty("userID") var id: String,
    @JsonProperty("data") var data: String
) {
    companion object {
        const val TYPE_AUDIO_DATA: String = "audio"
    }
}
