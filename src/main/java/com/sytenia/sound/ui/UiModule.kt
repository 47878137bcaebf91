/*
 * Declares a Dagger module class with no members, so it provides no bindings.
 */
package com.sytenia.sound.ui

import dagger.Module

@Module
class UiModule
