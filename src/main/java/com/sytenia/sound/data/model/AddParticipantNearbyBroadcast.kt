/*
 * Jackson maps this class to and from a JSON object using the annotated keys; creationDate is the
 * only nullable field and defaults to null.
 */
package com.sytenia.sound.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AddParticipantNearbyBroadcast(
    @JsonProperty("type") var type: String,
    @JsonProperty("personToAddUserID") val personToAddUserID: String,
    @JsonProperty("hostFullName") val hostFullName: String,
    @JsonProperty("creationDate") val creationDate: Long? = null,
    @JsonProperty("conversationID") val conversationID: String
)
