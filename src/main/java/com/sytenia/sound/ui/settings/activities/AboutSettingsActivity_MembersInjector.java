/*
 * Fills the two @Inject fields of AboutSettingsActivity from providers, which is what the
 * inject(this) call in its onCreate depends on. injectMembers sets both fields at once, and the
 * static helpers each set one field for callers that inject separately.
 */
package com.sytenia.sound.ui.settings.activities;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutSettingsActivity_MembersInjector implements MembersInjector<AboutSettingsActivity> {
  private final Provider<DeviceManager> mDeviceManagerProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  public AboutSettingsActivity_MembersInjector(
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.mDeviceManagerProvider = mDeviceManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  public static MembersInjector<AboutSettingsActivity> create(
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new AboutSettingsActivity_MembersInjector(
        mDeviceManagerProvider, bluetoothAdapterProvider);
  }

  @Override
  public void injectMembers(AboutSettingsActivity instance) {
    // Rejects null up front so the failure names the cause instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() is made per injection; whether it returns a shared instance depends on the
    // provider's scope.
    instance.mDeviceManager = mDeviceManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }

  public static void injectMDeviceManager(
      AboutSettingsActivity instance, Provider<DeviceManager> mDeviceManagerProvider) {
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }

  public static void injectBluetoothAdapter(
      AboutSettingsActivity instance, Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }
}
