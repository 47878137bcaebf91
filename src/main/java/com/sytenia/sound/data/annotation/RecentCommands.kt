package com.sytenia.sound.data.annotation

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 *  The Qualifier to indicate the `RecentCommands` key.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class RecentCommands
