/*
 * Type plus optional user ID; JvmOverloads also gives Java a one-argument constructor.
 */
package com.sytenia.sound.data.model

import com.fasterxml.jackson.annotation.JsonProperty
import kotlin.jvm.JvmOverloads

data class VoiceActivityEvent @JvmOverloads constructor(
    @JsonProperty("type") var type:String,
    @JsonProperty("userID") var id:String? = null
)
