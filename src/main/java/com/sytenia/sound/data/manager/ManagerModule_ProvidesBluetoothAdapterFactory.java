/*
 * Dagger factory for BluetoothAdapter. Its get first pulls a BluetoothManager from the provider
 * and then passes it to the module method. A null adapter, as on a device without Bluetooth,
 * throws NullPointerException here.
 */
package com.sytenia.sound.data.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidesBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final ManagerModule module;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public ManagerModule_ProvidesBluetoothAdapterFactory(
      ManagerModule module, Provider<BluetoothManager> bluetoothManagerProvider) {
    this.module = module;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public BluetoothAdapter get() {
    return Preconditions.checkNotNull(
        module.providesBluetoothAdapter(bluetoothManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BluetoothAdapter> create(
      ManagerModule module, Provider<BluetoothManager> bluetoothManagerProvider) {
    return new ManagerModule_ProvidesBluetoothAdapterFactory(module, bluetoothManagerProvider);
  }

  /**
   * Skips both the provider and the null check. The caller supplies the BluetoothManager.
   */
  public static BluetoothAdapter proxyProvidesBluetoothAdapter(
      ManagerModule instance, BluetoothManager bluetoothManager) {
    return instance.providesBluetoothAdapter(bluetoothManager);
  }
}
