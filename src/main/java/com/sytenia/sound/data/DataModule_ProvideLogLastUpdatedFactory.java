/*
 * Dagger factory for the @LogLastUpdated long preference. get() obtains RxSharedPreferences from
 * prefsProvider and calls DataModule.provideLogLastUpdated, which binds
 * SHARED_PREFS_LOG_LAST_UPDATED with Constants.DEFAULT_LOG_LAST_UPDATED as the default. Each get()
 * builds a fresh Preference, since this class keeps only the module and the provider.
 */
package com.sytenia.sound.data;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideLogLastUpdatedFactory implements Factory<Preference<Long>> {
  private final DataModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  public DataModule_ProvideLogLastUpdatedFactory(
      DataModule module, Provider<RxSharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Preference<Long> get() {
    // On a null Preference this throws NullPointerException carrying the message, before the value
    // reaches an injected field.
    return Preconditions.checkNotNull(
        module.provideLogLastUpdated(prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preference<Long>> create(
      DataModule module, Provider<RxSharedPreferences> prefsProvider) {
    return new DataModule_ProvideLogLastUpdatedFactory(module, prefsProvider);
  }

  /** Proxies {@link DataModule#provideLogLastUpdated(RxSharedPreferences)}. */
  public static Preference<Long> proxyProvideLogLastUpdated(
      DataModule instance, RxSharedPreferences prefs) {
    // Calls the module directly with the given prefs and does no null check.
    return instance.provideLogLastUpdated(prefs);
  }
}
