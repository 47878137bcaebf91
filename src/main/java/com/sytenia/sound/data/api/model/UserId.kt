/*
 * Wraps a single user ID that Jackson reads from the key userID.
 */
package com.sytenia.sound.data.api.model

import com.fasterxml.jackson.annotation.JsonProperty

data class UserId(  @JsonProperty("userID")
                    var id: String)
