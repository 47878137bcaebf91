package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier to indicate the source language that the user wants.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LanguageSource
