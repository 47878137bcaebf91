package com.sytenia.sound.data.model

/**
 * Microsoft Text Translation API response format implementation.
 * @property translations List of translation items.
 */
data class MSTextTranslationModel(
        val translations: List<MSTextTranslation>?
)
