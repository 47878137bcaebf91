/*
 * Supplies TroubleshootingActivity with its DeviceManager and BluetoothAdapter from two providers.
 * The providers are held from construction until injectMembers reads them.
 */
package com.sytenia.sound.ui.main;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TroubleshootingActivity_MembersInjector implements MembersInjector<TroubleshootingActivity> {
  private final Provider<DeviceManager> deviceManagerProvider;
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  public TroubleshootingActivity_MembersInjector(Provider<DeviceManager> deviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  public static MembersInjector<TroubleshootingActivity> create(
      Provider<DeviceManager> deviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new TroubleshootingActivity_MembersInjector(deviceManagerProvider, bluetoothAdapterProvider);
  }

  @Override
  public void injectMembers(TroubleshootingActivity instance) {
    // A null activity throws before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are assigned on every call, so injecting twice replaces them with the providers'
    // current values.
    instance.deviceManager = deviceManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }
}
