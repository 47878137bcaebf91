/*
 * Creates the TranslationAuthService by passing the Retrofit instance from its provider to
 * ApiModule.provideTranslationAuthService. Retrofit is fetched again and the module called again
 * on every get().
 */
package com.sytenia.sound.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideTranslationAuthServiceFactory implements Factory<TranslationAuthService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideTranslationAuthServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TranslationAuthService get() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideTranslationAuthService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TranslationAuthService> create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideTranslationAuthServiceFactory(module, retrofitProvider);
  }
}
