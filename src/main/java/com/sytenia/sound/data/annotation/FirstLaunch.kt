package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier for the first launch.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FirstLaunch
