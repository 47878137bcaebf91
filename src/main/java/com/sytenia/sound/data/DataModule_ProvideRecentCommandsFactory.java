/*
 * Supplies the Preference<Set<String>> that DataModule.provideRecentCommands builds from the
 * RxSharedPreferences given by the injected provider. On each call, get() first obtains the
 * preferences object and then the module result. The proxy lets a caller pass the preferences in
 * directly.
 */
package com.sytenia.sound.data;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class DataModule_ProvideRecentCommandsFactory implements Factory<Preference<Set<String>>> {
  private final DataModule module;

  /**
   * Source of the preferences store that is passed to the module on every get().
   */
  private final Provider<RxSharedPreferences> prefsProvider;

  public DataModule_ProvideRecentCommandsFactory(DataModule module,
      Provider<RxSharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Preference<Set<String>> get() {
    // Only the Preference wrapper is checked for null; the set it holds, whether empty or not, is
    // not inspected here.
    return Preconditions.checkNotNull(
        module.provideRecentCommands(prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preference<Set<String>>> create(DataModule module,
      Provider<RxSharedPreferences> prefsProvider) {
    return new DataModule_ProvideRecentCommandsFactory(module, prefsProvider);
  }

  /** Proxies {@link DataModule#provideRecentCommands(RxSharedPreferences)}. */
  public static Preference<Set<String>> proxyProvideRecentCommands(DataModule instance,
      RxSharedPreferences prefs) {
    return instance.provideRecentCommands(prefs);
  }
}
