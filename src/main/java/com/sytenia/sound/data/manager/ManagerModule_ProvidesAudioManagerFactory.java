/*
 * Dagger factory that calls ManagerModule.providesAudioManager on each get and throws
 * NullPointerException with the message below if the method returns null.
 */
package com.sytenia.sound.data.manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProvidesAudioManagerFactory implements Factory<AudioManager> {
  private final ManagerModule module;

  public ManagerModule_ProvidesAudioManagerFactory(ManagerModule module) {
    this.module = module;
  }

  @Override
  public AudioManager get() {
    return Preconditions.checkNotNull(
        module.providesAudioManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AudioManager> create(ManagerModule module) {
    return new ManagerModule_ProvidesAudioManagerFactory(module);
  }

  /**
   * Calls the module method directly, without the null check that get applies.
   */
  public static AudioManager proxyProvidesAudioManager(ManagerModule instance) {
    return instance.providesAudioManager();
  }
}
