package com.sytenia.sound.data.model

import com.google.gson.annotations.SerializedName

/**
 * Respond item for Microsoft Text Translation API response implementation.
 * @property translatedText Translated text resulting from a translate operation.
 * @property destinationLanguage Destination language code for the translation of the original text.
 */
data class MSTextTranslation(
        @SerializedName("text") val translatedText: String?,
        @SerializedName("to") val destinationLanguage: String?
)
