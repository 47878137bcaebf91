package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier for the most recently paired device.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MostRecentlyPairedDevice
