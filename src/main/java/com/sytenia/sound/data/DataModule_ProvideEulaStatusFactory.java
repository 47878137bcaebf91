/*
 * Dagger factory for the @EulaStatus boolean preference. Each get() fetches the
 * RxSharedPreferences from prefsProvider, then calls DataModule.provideEulaStatus, which gives a
 * Preference on SHARED_PREFS_APP_EULA_STATUS that reads false until set. Nothing is cached here,
 * so repeated get() calls return separate Preference objects.
 */
package com.sytenia.sound.data;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideEulaStatusFactory implements Factory<Preference<Boolean>> {
  private final DataModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  public DataModule_ProvideEulaStatusFactory(
      DataModule module, Provider<RxSharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Preference<Boolean> get() {
    // Preconditions.checkNotNull turns a null from the module into a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(
        module.provideEulaStatus(prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preference<Boolean>> create(
      DataModule module, Provider<RxSharedPreferences> prefsProvider) {
    return new DataModule_ProvideEulaStatusFactory(module, prefsProvider);
  }

  /** Proxies {@link DataModule#provideEulaStatus(RxSharedPreferences)}. */
  public static Preference<Boolean> proxyProvideEulaStatus(
      DataModule instance, RxSharedPreferences prefs) {
    // Direct call with no null check, for callers that already hold both the module and the prefs.
    return instance.provideEulaStatus(prefs);
  }
}
