/*
 * Adapts SpeakModule.provideGoogleApiClientForNearby to Dagger's Factory. Each get builds a new
 * client through the module and rejects a null result.
 */
package com.sytenia.sound.ui.speak;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpeakModule_ProvideGoogleApiClientForNearbyFactory implements Factory<GoogleApiClient> {
  private final SpeakModule module;

  public SpeakModule_ProvideGoogleApiClientForNearbyFactory(SpeakModule module) {
    this.module = module;
  }

  @Override
  public GoogleApiClient get() {
    // A null result from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideGoogleApiClientForNearby(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleApiClient> create(SpeakModule module) {
    return new SpeakModule_ProvideGoogleApiClientForNearbyFactory(module);
  }

  /**
   * Calls the module directly, without the null check.
   */
  public static GoogleApiClient proxyProvideGoogleApiClientForNearby(SpeakModule instance) {
    return instance.provideGoogleApiClientForNearby();
  }
}
