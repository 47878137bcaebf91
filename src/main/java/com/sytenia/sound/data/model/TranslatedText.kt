/*
 * Holds one speech result decoded from JSON by Jackson, carrying the recognized text and its
 * translation, and picks which of the two a reader sees.
 */
package com.sytenia.sound.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.sytenia.sound.data.api.model.User

@JsonIgnoreProperties(ignoreUnknown = true)
data class TranslatedText(@JsonProperty("type") val type: String? = null,
                          @JsonProperty("userID") val id:String? = null,
                          @JsonProperty("recognition") val recognition:String? = null,
                          @JsonProperty("translation") val translation:String? = null,
                          @JsonProperty("user") val user:String? = null,
                          @JsonProperty("status") val status:String? = null,
                          @JsonProperty("src") val sourceLanguage:String? = null,
                          @JsonProperty("dest") val destinationLanguage:String? = null,
                          @JsonProperty("members") val members:List<User>? = null
) {
    companion object {
        const val TRANSLATED_MESSAGE =  "translated_message"
        const val TYPE_FINAL =  "final"
        const val TYPE_PARTIAL =  "partial"
    }

    /**
     * Returns the recognized text for the speaker or for a reader whose language matches
     * sourceLanguage, otherwise the translation; with language "es" and sourceLanguage "en" a
     * non-current user gets the translation, and a null sourceLanguage yields the translation
     * unless isCurrentUser.
     */
    fun getText(language:String, isCurrentUser:Boolean) :String? {
        return if(isCurrentUser || language == sourceLanguage) {
           recognition
        } else {
            translation
        }
    }
}
