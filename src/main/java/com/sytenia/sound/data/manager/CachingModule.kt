/*
 * Dagger module that supplies one shared PartialCommandCacheImpl as the PartialCommandCache
 * singleton.
 */
package com.sytenia.sound.data.manager

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class CachingModule {
    @Provides
    @Singleton
    fun providesPartialCommandCache(): PartialCommandCache {
        return PartialCommandCacheImpl()
    }
}
