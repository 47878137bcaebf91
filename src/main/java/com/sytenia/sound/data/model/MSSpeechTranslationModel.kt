package com.sytenia.sound.data.model

/**
 * Microsoft Translation Speech API response format implementation.
 * @property type Type of response.
 * @property id Internal id of the text response.
 * @property recognition Text recognition in the original source language.
 * @property translation Text translation into the destination language.
 */
data class MSSpeechTranslationModel(
        val type: String?,
        var id: Int,
        var recognition: String?,
        var translation: String?
)
