/*
 * Immutable record of four strings naming one language for API, locale and voice use.
 */
package com.sytenia.sound.data.model

data class SpeechLanguage(
        val name: String,
        val apiName: String,
        val localeName: String,
        val voiceCode: String
)
