package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier for the device's MAC address.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MacAddress
