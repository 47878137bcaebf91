/*
 * Supplies a Preference<String> by calling DataModule.provideMacAddress with the
 * RxSharedPreferences taken from the injected provider. get() looks up the provider again and
 * calls the module again on every call, then rejects a null result. The static proxy makes the
 * same module call with preferences the caller supplies.
 */
package com.sytenia.sound.data;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideMacAddressFactory implements Factory<Preference<String>> {
  private final DataModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  public DataModule_ProvideMacAddressFactory(DataModule module,
      Provider<RxSharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Preference<String> get() {
    // If the module returns null, checkNotNull throws NullPointerException with this message, so
    // the failure shows up when the value is requested rather than when it is first used.
    return Preconditions.checkNotNull(
        module.provideMacAddress(prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preference<String>> create(DataModule module,
      Provider<RxSharedPreferences> prefsProvider) {
    return new DataModule_ProvideMacAddressFactory(module, prefsProvider);
  }

  /** Proxies {@link DataModule#provideMacAddress(RxSharedPreferences)}. */
  public static Preference<String> proxyProvideMacAddress(DataModule instance,
      RxSharedPreferences prefs) {
    // Unlike get(), there is no null check here.
    return instance.provideMacAddress(prefs);
  }
}
