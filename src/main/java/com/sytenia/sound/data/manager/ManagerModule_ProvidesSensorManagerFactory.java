/*
 * Supplies an Android SensorManager by passing the provided Context to
 * ManagerModule.providesSensorManager on each get() call. A null result is rejected by
 * checkNotNull. create() is the static constructor, and the proxy method invokes the module
 * directly with no null check.
 */
package com.sytenia.sound.data.manager;

import android.content.Context;
import android.hardware.SensorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidesSensorManagerFactory implements Factory<SensorManager> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  public ManagerModule_ProvidesSensorManagerFactory(
          ManagerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SensorManager get() {
    // Each call resolves the Context provider and calls the module once; nothing here caches the
    // resulting SensorManager.
    return Preconditions.checkNotNull(
        module.providesSensorManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SensorManager> create(
          ManagerModule module, Provider<Context> contextProvider) {
    return new ManagerModule_ProvidesSensorManagerFactory(module, contextProvider);
  }

  /** Proxies {@link ManagerModule#providesSensorManager(Context)} */
  public static SensorManager proxyProvidesSensorManager(ManagerModule instance, Context context) {
    return instance.providesSensorManager(context);
  }
}
