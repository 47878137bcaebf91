/*
 * Dagger factory for the Retrofit instance. Each get pulls a base HttpUrl and an OkHttpClient from
 * their providers and hands both to ApiModule.provideSpeakRetrofit.
 */
package com.sytenia.sound.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideSpeakRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<HttpUrl> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideSpeakRetrofitFactory(ApiModule module,
      Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // The base URL provider is called before the client provider. Any reuse of one Retrofit across
    // calls must come from the module or an outer scope, because this factory keeps nothing
    // between calls. A null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideSpeakRetrofit(
            baseUrlProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(ApiModule module,
      Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideSpeakRetrofitFactory(module, baseUrlProvider, clientProvider);
  }
}
