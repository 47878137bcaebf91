package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier for the user's initials.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Initials
