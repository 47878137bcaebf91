package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier for the user's email.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Email
