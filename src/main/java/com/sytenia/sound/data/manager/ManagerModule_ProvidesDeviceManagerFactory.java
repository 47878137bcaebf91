/*
 * Dagger factory for the module's named DeviceManager binding. Each get pulls one value from every
 * dependency provider and passes them, in parameter order, to ManagerModule.providesDeviceManager.
 * Unlike DeviceManager_Factory, which calls the constructor itself, this path goes through the
 * module and checks the result for null. Because the module method is unscoped, each get returns a
 * new DeviceManager.
 */
package com.sytenia.sound.data.manager;

import android.bluetooth.BluetoothManager;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidesDeviceManagerFactory implements Factory<DeviceManager> {
  private final ManagerModule module;

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<PartialCommandCache> partialCommandCacheProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<RxBleClient> rxBleClientProvider;

  public ManagerModule_ProvidesDeviceManagerFactory(
      ManagerModule module,
      Provider<AudioManager> audioManagerProvider,
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<PartialCommandCache> partialCommandCacheProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<RxBleClient> rxBleClientProvider) {
    this.module = module;
    this.audioManagerProvider = audioManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.partialCommandCacheProvider = partialCommandCacheProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.rxBleClientProvider = rxBleClientProvider;
  }

  @Override
  public DeviceManager get() {
    // Provider order must match the module method's parameters. A null return throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesDeviceManager(
            audioManagerProvider.get(),
            bluetoothManagerProvider.get(),
            partialCommandCacheProvider.get(),
            preferenceManagerProvider.get(),
            rxBleClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and the providers, so no dependency is created until get runs.
   */
  public static Factory<DeviceManager> create(
      ManagerModule module,
      Provider<AudioManager> audioManagerProvider,
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<PartialCommandCache> partialCommandCacheProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<RxBleClient> rxBleClientProvider) {
    return new ManagerModule_ProvidesDeviceManagerFactory(
        module,
        audioManagerProvider,
        bluetoothManagerProvider,
        partialCommandCacheProvider,
        preferenceManagerProvider,
        rxBleClientProvider);
  }

  /**
   * Direct module call with caller-supplied instances and no null check.
   */
  public static DeviceManager proxyProvidesDeviceManager(
      ManagerModule instance,
      AudioManager audioManager,
      BluetoothManager bluetoothManager,
      PartialCommandCache partialCommandCache,
      PreferenceManager preferenceManager,
      RxBleClient rxBleClient) {
    return instance.providesDeviceManager(
        audioManager, bluetoothManager, partialCommandCache, preferenceManager, rxBleClient);
  }
}
