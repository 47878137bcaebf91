/*
 * Dagger factory for PartialCommandCache. Each get call invokes
 * CachingModule.providesPartialCommandCache again, and a null result throws NullPointerException
 * with the message below.
 */
package com.sytenia.sound.data.manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CachingModule_ProvidesPartialCommandCacheFactory
    implements Factory<PartialCommandCache> {
  private final CachingModule module;

  public CachingModule_ProvidesPartialCommandCacheFactory(CachingModule module) {
    this.module = module;
  }

  @Override
  public PartialCommandCache get() {
    return Preconditions.checkNotNull(
        module.providesPartialCommandCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static builder that only forwards to the constructor.
   */
  public static Factory<PartialCommandCache> create(CachingModule module) {
    return new CachingModule_ProvidesPartialCommandCacheFactory(module);
  }
}
