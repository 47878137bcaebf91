/*
 * Jackson request body holding first name, last name and profile URL under lowercase JSON keys.
 */
package com.sytenia.sound.data.model

import com.fasterxml.jackson.annotation.JsonProperty

data class GetIdRequestBody(
        @JsonProperty("firstname") var firstName: String,
        @JsonProperty("lastname") var lastName: String,
        @JsonProperty("profile_url") var profileUrl: String
)
