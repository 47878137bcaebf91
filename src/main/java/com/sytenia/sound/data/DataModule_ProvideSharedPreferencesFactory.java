/*
 * Dagger factory for SharedPreferences. Each get pulls the Application from its provider and
 * passes it to DataModule.provideSharedPreferences, which builds the result.
 */
package com.sytenia.sound.data;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final DataModule module;

  private final Provider<Application> appProvider;

  public DataModule_ProvideSharedPreferencesFactory(DataModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // The provider is asked before the module method runs, on every call. A null result throws
    // NullPointerException with the message below, while the proxy method skips that check.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(DataModule module,
      Provider<Application> appProvider) {
    return new DataModule_ProvideSharedPreferencesFactory(module, appProvider);
  }

  /** Proxies {@link DataModule#provideSharedPreferences(Application)}. */
  public static SharedPreferences proxyProvideSharedPreferences(DataModule instance,
      Application app) {
    return instance.provideSharedPreferences(app);
  }
}
