/*
 * Dagger factory that builds a DeviceManager by calling its constructor with five dependencies
 * drawn from providers. Each get call asks every provider for a value and creates a new
 * DeviceManager, so whether those dependencies are shared depends only on the providers passed in.
 */
package com.sytenia.sound.data.manager;

import android.bluetooth.BluetoothManager;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceManager_Factory implements Factory<DeviceManager> {
  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<PartialCommandCache> partialCommandCacheProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<RxBleClient> rxBleClientProvider;

  public DeviceManager_Factory(
      Provider<AudioManager> audioManagerProvider,
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<PartialCommandCache> partialCommandCacheProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<RxBleClient> rxBleClientProvider) {
    this.audioManagerProvider = audioManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.partialCommandCacheProvider = partialCommandCacheProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.rxBleClientProvider = rxBleClientProvider;
  }

  @Override
  public DeviceManager get() {
    // Arguments are fetched in constructor order. No null check is needed because a constructor
    // cannot return null.
    return new DeviceManager(
        audioManagerProvider.get(),
        bluetoothManagerProvider.get(),
        partialCommandCacheProvider.get(),
        preferenceManagerProvider.get(),
        rxBleClientProvider.get());
  }

  /**
   * Static builder that only forwards to the constructor. The providers are stored, not called, so
   * nothing is created until get runs.
   */
  public static Factory<DeviceManager> create(
      Provider<AudioManager> audioManagerProvider,
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<PartialCommandCache> partialCommandCacheProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<RxBleClient> rxBleClientProvider) {
    return new DeviceManager_Factory(
        audioManagerProvider,
        bluetoothManagerProvider,
        partialCommandCacheProvider,
        preferenceManagerProvider,
        rxBleClientProvider);
  }
}
