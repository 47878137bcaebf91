/*
 * Turns plain Android SharedPreferences into the RxSharedPreferences type that the preference
 * factories in this package take as input. get() fetches SharedPreferences from its provider,
 * passes them to DataModule.provideRxSharedPreferences and rejects a null result. The proxy makes
 * the same call without the provider or the check.
 */
package com.sytenia.sound.data;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideRxSharedPreferencesFactory implements Factory<RxSharedPreferences> {
  private final DataModule module;

  /**
   * The module's result wraps whatever SharedPreferences this provider returns at the moment get()
   * runs.
   */
  private final Provider<SharedPreferences> prefsProvider;

  public DataModule_ProvideRxSharedPreferencesFactory(DataModule module,
      Provider<SharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public RxSharedPreferences get() {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideRxSharedPreferences(prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxSharedPreferences> create(DataModule module,
      Provider<SharedPreferences> prefsProvider) {
    return new DataModule_ProvideRxSharedPreferencesFactory(module, prefsProvider);
  }

  /** Proxies {@link DataModule#provideRxSharedPreferences(SharedPreferences)}. */
  public static RxSharedPreferences proxyProvideRxSharedPreferences(DataModule instance,
      SharedPreferences prefs) {
    return instance.provideRxSharedPreferences(prefs);
  }
}
