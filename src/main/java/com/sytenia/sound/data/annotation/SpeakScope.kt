package com.sytenia.sound.data.annotation

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

/**
 *  A custom scope for the speak feature.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SpeakScope
