/*
 * Dagger factory for the PreferenceManager binding. Each get asks the PreferenceManagerImpl
 * provider for an instance and passes it to ManagerModule.providesPreferenceManager, which returns
 * it unchanged as the interface. A null result throws NullPointerException.
 */
package com.sytenia.sound.data.manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidesPreferenceManagerFactory
    implements Factory<PreferenceManager> {
  private final ManagerModule module;

  private final Provider<PreferenceManagerImpl> preferenceManagerImplProvider;

  public ManagerModule_ProvidesPreferenceManagerFactory(
      ManagerModule module, Provider<PreferenceManagerImpl> preferenceManagerImplProvider) {
    this.module = module;
    this.preferenceManagerImplProvider = preferenceManagerImplProvider;
  }

  @Override
  public PreferenceManager get() {
    return Preconditions.checkNotNull(
        module.providesPreferenceManager(preferenceManagerImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceManager> create(
      ManagerModule module, Provider<PreferenceManagerImpl> preferenceManagerImplProvider) {
    return new ManagerModule_ProvidesPreferenceManagerFactory(
        module, preferenceManagerImplProvider);
  }

  /**
   * Calls the module directly with a given impl, skipping the null check.
   */
  public static PreferenceManager proxyProvidesPreferenceManager(
      ManagerModule instance, PreferenceManagerImpl preferenceManagerImpl) {
    return instance.providesPreferenceManager(preferenceManagerImpl);
  }
}
