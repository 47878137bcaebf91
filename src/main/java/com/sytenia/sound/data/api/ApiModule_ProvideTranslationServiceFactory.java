/*
 * Creates the TranslationService by passing the Retrofit instance from the injected provider to
 * ApiModule.provideTranslationService. Each get() repeats the Retrofit lookup and the module call.
 */
package com.sytenia.sound.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideTranslationServiceFactory implements Factory<TranslationService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideTranslationServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TranslationService get() {
    // A null service from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideTranslationService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TranslationService> create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideTranslationServiceFactory(module, retrofitProvider);
  }
}
