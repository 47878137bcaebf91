/*
 * Hands over an OkHttpClient built by DataModule.provideOkHttpClient from the Application
 * instance. get() pulls the Application from its provider on each call and passes it through.
 * Nothing is cached in this class, so every call asks the module again.
 */
package com.sytenia.sound.data;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DataModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final DataModule module;

  private final Provider<Application> appProvider;

  public DataModule_ProvideOkHttpClientFactory(DataModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public OkHttpClient get() {
    // A null client from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(DataModule module,
      Provider<Application> appProvider) {
    return new DataModule_ProvideOkHttpClientFactory(module, appProvider);
  }

  /** Proxies {@link DataModule#provideOkHttpClient(Application)}. */
  public static OkHttpClient proxyProvideOkHttpClient(DataModule instance, Application app) {
    // For callers that already hold an Application; skips both the provider and the null check.
    return instance.provideOkHttpClient(app);
  }
}
