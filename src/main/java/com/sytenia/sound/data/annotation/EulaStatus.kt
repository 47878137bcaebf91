package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier for the user's EULA status.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class EulaStatus
