/*
 * Dagger injector for DeviceSettingsActivity. It holds providers for the Bluetooth adapter, the
 * device manager and the user repository, and injectMembers copies one value from each into the
 * activity's fields. create builds it from the same three providers, in the constructor's order.
 */
package com.sytenia.sound.ui.settings.activities;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceSettingsActivity_MembersInjector implements MembersInjector<DeviceSettingsActivity> {
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Arguments are stored in the order passed: Bluetooth adapter, device manager, user repository.
   */
  public DeviceSettingsActivity_MembersInjector(Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public void injectMembers(DeviceSettingsActivity instance) {
    // A null activity is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection. Whether repeated injections share an instance
    // depends on that provider's binding.
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
    instance.deviceManager = deviceManagerProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }

  public static MembersInjector<DeviceSettingsActivity> create(
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new DeviceSettingsActivity_MembersInjector(
        bluetoothAdapterProvider, deviceManagerProvider, userRepositoryProvider);
  }
}
