/*
 * Supplies an RxBleClient by passing the Context from its provider to
 * ManagerModule.providesRxBleClient on every get() call. If the module returns null, it throws
 * instead of returning it. create() builds the factory, and the proxy method calls the module
 * directly without the null check.
 */
package com.sytenia.sound.data.manager;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidesRxBleClientFactory implements Factory<RxBleClient> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  public ManagerModule_ProvidesRxBleClientFactory(
          ManagerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxBleClient get() {
    // The Context is fetched anew from its provider on each call, and a null result raises a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesRxBleClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxBleClient> create(
          ManagerModule module, Provider<Context> contextProvider) {
    return new ManagerModule_ProvidesRxBleClientFactory(module, contextProvider);
  }

  /** Proxies {@link ManagerModule#providesRxBleClient(Context)} */
  public static RxBleClient proxyProvidesRxBleClient(ManagerModule instance, Context context) {
    return instance.providesRxBleClient(context);
  }
}
