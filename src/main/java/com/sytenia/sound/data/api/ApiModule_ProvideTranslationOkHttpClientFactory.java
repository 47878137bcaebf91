/*
 * Builds the OkHttpClient for translation requests by passing a base OkHttpClient and an
 * HttpLoggingInterceptor, each from its own provider, to ApiModule.provideTranslationOkHttpClient.
 * get() resolves the client provider first and then the interceptor provider, and a null result
 * from the module ends in a NullPointerException. Nothing is kept between calls.
 */
package com.sytenia.sound.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiModule_ProvideTranslationOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public ApiModule_ProvideTranslationOkHttpClientFactory(ApiModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Left-to-right argument evaluation means an exception from clientProvider leaves the
    // interceptor provider and the module uncalled.
    return Preconditions.checkNotNull(module.provideTranslationOkHttpClient(
            clientProvider.get(), loggingInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ApiModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new ApiModule_ProvideTranslationOkHttpClientFactory(module, clientProvider, loggingInterceptorProvider);
  }
}
