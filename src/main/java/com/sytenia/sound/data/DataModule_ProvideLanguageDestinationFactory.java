/*
 * Dagger factory for the @LanguageDestination preference. get() fetches RxSharedPreferences from
 * prefsProvider and lets DataModule.provideLanguageDestination bind
 * SHARED_PREFS_USER_LANGUAGE_DESTINATION, which reads "Spanish" until another value is stored.
 * Every get() call returns a newly built Preference on that key.
 */
package com.sytenia.sound.data;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideLanguageDestinationFactory
    implements Factory<Preference<String>> {
  private final DataModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  public DataModule_ProvideLanguageDestinationFactory(
      DataModule module, Provider<RxSharedPreferences> prefsProvider) {
    this.module = module;
    // Both inputs are kept as given; the module is reused on every get() call.
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Preference<String> get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideLanguageDestination(prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preference<String>> create(
      DataModule module, Provider<RxSharedPreferences> prefsProvider) {
    return new DataModule_ProvideLanguageDestinationFactory(module, prefsProvider);
  }

  /** Proxies {@link DataModule#provideLanguageDestination(RxSharedPreferences)}. */
  public static Preference<String> proxyProvideLanguageDestination(
      DataModule instance, RxSharedPreferences prefs) {
    // Returns the module's value without checking it for null.
    return instance.provideLanguageDestination(prefs);
  }
}
