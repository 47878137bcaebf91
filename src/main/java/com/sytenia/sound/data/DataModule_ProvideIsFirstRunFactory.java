/*
 * Dagger factory for the @IsFirstRun boolean preference. get() obtains RxSharedPreferences from
 * prefsProvider and calls DataModule.provideIsFirstRun, binding SHARED_PREFS_IS_FIRST_RUN with
 * default true. That key is independent of the first-launch key. Each get() builds a new
 * Preference, since the class stores no result.
 */
package com.sytenia.sound.data;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideIsFirstRunFactory implements Factory<Preference<Boolean>> {
  private final DataModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  public DataModule_ProvideIsFirstRunFactory(
      DataModule module, Provider<RxSharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Preference<Boolean> get() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideIsFirstRun(prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preference<Boolean>> create(
      DataModule module, Provider<RxSharedPreferences> prefsProvider) {
    return new DataModule_ProvideIsFirstRunFactory(module, prefsProvider);
  }

  /** Proxies {@link DataModule#provideIsFirstRun(RxSharedPreferences)}. */
  public static Preference<Boolean> proxyProvideIsFirstRun(
      DataModule instance, RxSharedPreferences prefs) {
    // Bypasses the null check in get().
    return instance.provideIsFirstRun(prefs);
  }
}
