/*
 * Every field except type is nullable and defaults to null, so one class can hold JSON objects
 * that carry any subset of these keys.
 */
package com.sytenia.sound.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ConversationNearbyMessage(
    @JsonProperty("type") var type: String,
    @JsonProperty("userID") val userID: String? = null,
    @JsonProperty("hostID") val hostID: String? = null,
    @JsonProperty("personToAddUserID") val personToAddUserID: String? = null,
    @JsonProperty("hostFullName") val hostFullName: String? = null,
    @JsonProperty("fullName") val fullName: String? = null,
    @JsonProperty("creationDate") val creationDate: Long? = null,
    @JsonProperty("conversationID") val conversationId: String? = null,
    @JsonProperty("currentParticipants") val currentParticipants: Int? = null,
)
