/*
 * Dagger factory that fetches a Context from its provider on each get and passes it to
 * ManagerModule.providesBluetoothManager. If the system service lookup yields null, the check
 * throws NullPointerException with the message below.
 */
package com.sytenia.sound.data.manager;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidesBluetoothManagerFactory
    implements Factory<BluetoothManager> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  public ManagerModule_ProvidesBluetoothManagerFactory(
      ManagerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothManager get() {
    return Preconditions.checkNotNull(
        module.providesBluetoothManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BluetoothManager> create(
      ManagerModule module, Provider<Context> contextProvider) {
    return new ManagerModule_ProvidesBluetoothManagerFactory(module, contextProvider);
  }

  /**
   * Direct call with a caller-given Context and no null check.
   */
  public static BluetoothManager proxyProvidesBluetoothManager(
      ManagerModule instance, Context context) {
    return instance.providesBluetoothManager(context);
  }
}
