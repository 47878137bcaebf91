/*
 * Dagger injector that sets the device-manager and Bluetooth-adapter fields of
 * SupportSettingsActivity from two providers, asking each once per injectMembers call.
 */
package com.sytenia.sound.ui.settings.activities;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportSettingsActivity_MembersInjector implements MembersInjector<SupportSettingsActivity> {
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * The device-manager provider comes first here and in create, the reverse of the field order
   * above. Swapped arguments do not compile because the two Provider type arguments differ.
   */
  public SupportSettingsActivity_MembersInjector(Provider<DeviceManager> deviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  @Override
  public void injectMembers(SupportSettingsActivity instance) {
    // A null activity is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.deviceManager = deviceManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }

  /**
   * Factory taking the providers in the same order as the constructor.
   */
  public static MembersInjector<SupportSettingsActivity> create(
      Provider<DeviceManager> deviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new SupportSettingsActivity_MembersInjector(deviceManagerProvider, bluetoothAdapterProvider);
  }
}
