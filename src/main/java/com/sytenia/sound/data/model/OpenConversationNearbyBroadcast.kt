/*
 * Jackson-mapped message about an open conversation nearby, identified by a type string and a host
 * ID.
 */
package com.sytenia.sound.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only type and hostID must be given; host name, conversation ID, creation date and participant
 * count default to null, so a message may leave them out.
 */
data class OpenConversationNearbyBroadcast(@JsonProperty("type") var type: String,
                                           @JsonProperty("hostID")  val hostID: String,
                                           @JsonProperty("hostFullName") val hostFullName: String? = null,
                                           @JsonProperty("conversationID") val conversationID: String? = null,
                                           @JsonProperty("creationDate") val creationDate: Long? = null,
                                           @JsonProperty("currentParticipants") val currentParticipants: Int? = null)
