/*
 * Only userID is non-null; the properties targetUser and time carry the JSON keys fullName and
 * creationDate.
 */
package com.sytenia.sound.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ConversationNearbyParticipant(
    @JsonProperty("type") var type: String? = null,
    @JsonProperty("userID") val id: String,
    @JsonProperty("fullName") val targetUser: String? = null,
    @JsonProperty("creationDate") val time: Long? = null
)
