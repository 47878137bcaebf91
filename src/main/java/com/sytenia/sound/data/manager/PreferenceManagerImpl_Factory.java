/*
 * Builds PreferenceManagerImpl directly through its constructor from four providers rather than
 * eight. On each get() the single String and Boolean providers are called several times to fill
 * every slot of their type. create() is the static constructor, and unlike the module-based
 * factory there is no null check.
 */
package com.sytenia.sound.data.manager;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class PreferenceManagerImpl_Factory implements Factory<PreferenceManagerImpl> {
  private final Provider<Preference<Set<String>>> recentCommandsProvider;

  private final Provider<Preference<String>> stringPreferenceProvider;

  private final Provider<Preference<Boolean>> booleanPreferenceProvider;

  private final Provider<Preference<Long>> logLastUpdatedProvider;

  public PreferenceManagerImpl_Factory(
          Provider<Preference<Set<String>>> recentCommandsProvider,
          Provider<Preference<String>> stringPreferenceProvider,
          Provider<Preference<Boolean>> booleanPreferenceProvider,
          Provider<Preference<Long>> logLastUpdatedProvider) {
    this.recentCommandsProvider = recentCommandsProvider;
    this.stringPreferenceProvider = stringPreferenceProvider;
    this.booleanPreferenceProvider = booleanPreferenceProvider;
    this.logLastUpdatedProvider = logLastUpdatedProvider;
  }

  @Override
  public PreferenceManagerImpl get() {
    // Arguments 2, 4, 5 and 6 all come from stringPreferenceProvider, and arguments 3 and 8 from
    // booleanPreferenceProvider. Unless that provider returns a different Preference on each call,
    // those slots receive the same object.
    return new PreferenceManagerImpl(
            recentCommandsProvider.get(),
            stringPreferenceProvider.get(),
            booleanPreferenceProvider.get(),
            stringPreferenceProvider.get(),
            stringPreferenceProvider.get(),
            stringPreferenceProvider.get(),
            logLastUpdatedProvider.get(),
        booleanPreferenceProvider.get());
  }

  public static Factory<PreferenceManagerImpl> create(
          Provider<Preference<Set<String>>> recentCommandsProvider,
          Provider<Preference<String>> stringPreferenceProvider,
          Provider<Preference<Boolean>> booleanPreferenceProvider,
          Provider<Preference<Long>> logLastUpdatedProvider) {
    return new PreferenceManagerImpl_Factory(
        recentCommandsProvider, stringPreferenceProvider, booleanPreferenceProvider, logLastUpdatedProvider);
  }
}
