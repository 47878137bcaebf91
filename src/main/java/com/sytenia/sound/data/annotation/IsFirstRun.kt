package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier for the boolean `isFirstRun`
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IsFirstRun
