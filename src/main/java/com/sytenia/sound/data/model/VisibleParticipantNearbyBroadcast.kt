/*
 * Jackson-mapped participant announcement by ID and full name; only creationDate may be absent,
 * and type alone is mutable.
 */
package com.sytenia.sound.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class VisibleParticipantNearbyBroadcast(
    @JsonProperty("type") var type:String,
    @JsonProperty("userID") val userID:String,
    @JsonProperty("fullName") val fullName:String,
    @JsonProperty("creationDate") val creationDate:Long? = null
)
