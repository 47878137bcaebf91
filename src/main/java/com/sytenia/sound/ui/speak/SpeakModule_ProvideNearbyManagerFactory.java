/*
 * Adapts SpeakModule.provideNearbyManager to Dagger's Factory. Each get takes a GoogleApiClient, a
 * UserRepository and a Context from their providers, passes them to the module, and rejects a null
 * result. The module ignores the Context argument, but this factory still takes one from
 * contextProvider on each call.
 */
package com.sytenia.sound.ui.speak;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.sytenia.sound.data.manager.NearbyManager;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SpeakModule_ProvideNearbyManagerFactory implements Factory<NearbyManager> {
  private final SpeakModule module;
  private final Provider<GoogleApiClient> googleApiClientProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  /**
   * Required by the module method's signature, although the manager is built with the module's own
   * context.
   */
  private final Provider<Context> contextProvider;

  public SpeakModule_ProvideNearbyManagerFactory(
      SpeakModule module,
      Provider<GoogleApiClient> googleApiClientProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.googleApiClientProvider = googleApiClientProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NearbyManager get() {
    return Preconditions.checkNotNull(
        module.provideNearbyManager(googleApiClientProvider.get(), userRepositoryProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NearbyManager> create(
      SpeakModule module,
      Provider<GoogleApiClient> googleApiClientProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Context> contextProvider) {
    return new SpeakModule_ProvideNearbyManagerFactory(module, googleApiClientProvider, userRepositoryProvider, contextProvider);
  }

  /**
   * Calls the module directly with the given values, skipping the providers and the null check.
   */
  public static NearbyManager proxyProvideNearbyManager(
      SpeakModule instance,
      GoogleApiClient googleApiClient,
      UserRepository userRepository,
      Context context) {
    return instance.provideNearbyManager(googleApiClient, userRepository, context);
  }
}
