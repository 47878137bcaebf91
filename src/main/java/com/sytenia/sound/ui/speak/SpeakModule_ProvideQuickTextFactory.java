/*
 * Adapts SpeakModule.provideQuickText to Dagger's Factory. Each get takes an RxSharedPreferences
 * instance from its provider, asks the module for the quick-text preference and rejects a null
 * result.
 */
package com.sytenia.sound.ui.speak;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SpeakModule_ProvideQuickTextFactory implements Factory<Preference<String>> {
  private final SpeakModule module;
  private final Provider<RxSharedPreferences> preferencesProvider;

  public SpeakModule_ProvideQuickTextFactory(
      SpeakModule module, Provider<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<String> get() {
    // checkNotNull turns a null preference from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideQuickText(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preference<String>> create(
      SpeakModule module, Provider<RxSharedPreferences> preferencesProvider) {
    return new SpeakModule_ProvideQuickTextFactory(module, preferencesProvider);
  }

  /**
   * Calls the module directly with a given preferences instance, without the null check.
   */
  public static Preference<String> proxyProvideQuickText(
      SpeakModule instance, RxSharedPreferences preferences) {
    return instance.provideQuickText(preferences);
  }
}
