/*
 * Dagger member injector that fills the activity's deviceManager and bluetoothAdapter fields from
 * providers. A fresh get() is taken for each injection.
 */
package com.sytenia.sound.ui.speak.activity;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnclaspForHeadphonesActivity_MembersInjector implements MembersInjector<UnclaspForHeadphonesActivity> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  public UnclaspForHeadphonesActivity_MembersInjector(
      Provider<DeviceManager> deviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  public static MembersInjector<UnclaspForHeadphonesActivity> create(
      Provider<DeviceManager> deviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new UnclaspForHeadphonesActivity_MembersInjector(
        deviceManagerProvider, bluetoothAdapterProvider);
  }

  @Override
  public void injectMembers(UnclaspForHeadphonesActivity instance) {
    // A null target fails fast, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.deviceManager = deviceManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }

  /**
   * The static helpers set one field each, so a caller can inject a single member without the
   * other.
   */
  public static void injectDeviceManager(
      UnclaspForHeadphonesActivity instance, Provider<DeviceManager> deviceManagerProvider) {
    instance.deviceManager = deviceManagerProvider.get();
  }

  public static void injectBluetoothAdapter(
      UnclaspForHeadphonesActivity instance, Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }
}
