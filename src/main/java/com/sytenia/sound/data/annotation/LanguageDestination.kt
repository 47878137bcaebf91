package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier to indicate the language that the user wants to translate to.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LanguageDestination
