/*
 * Supplies a Picasso instance by passing the provided Application to DataModule.providePicasso.
 * The module and provider are fixed at construction, either through the constructor or create().
 * Each get() repeats the provider lookup and the module call.
 */
package com.sytenia.sound.data;

import android.app.Application;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final DataModule module;

  private final Provider<Application> appProvider;

  public DataModule_ProvidePicassoFactory(DataModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Picasso get() {
    // A null from providePicasso fails here with a NullPointerException, so null is never
    // returned.
    return Preconditions.checkNotNull(
        module.providePicasso(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(DataModule module, Provider<Application> appProvider) {
    return new DataModule_ProvidePicassoFactory(module, appProvider);
  }

  /** Proxies {@link DataModule#providePicasso(Application)}. */
  public static Picasso proxyProvidePicasso(DataModule instance, Application app) {
    // Calls the module directly, with no provider and no null check.
    return instance.providePicasso(app);
  }
}
