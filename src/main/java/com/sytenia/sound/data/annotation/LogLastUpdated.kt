package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier for the log last updated time.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LogLastUpdated
