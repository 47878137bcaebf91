/*
 * Jackson maps the JSON field profile_url onto profileUrl.
 */
package com.sytenia.sound.data.api.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ProfileImageUploadResponse (
    @JsonProperty("profile_url")
    val profileUrl: String
)
