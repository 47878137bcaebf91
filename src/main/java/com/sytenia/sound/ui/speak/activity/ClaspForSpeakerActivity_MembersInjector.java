/*
 * Sets ClaspForSpeakerActivity's DeviceManager and BluetoothAdapter fields from Dagger providers.
 * The app component creates the injector through create. injectMembers then copies one get() from
 * each provider into the activity's package-private fields. The two static methods set a single
 * field each.
 */
package com.sytenia.sound.ui.speak.activity;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClaspForSpeakerActivity_MembersInjector implements
    MembersInjector<ClaspForSpeakerActivity> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  public ClaspForSpeakerActivity_MembersInjector(
      Provider<DeviceManager> deviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  /**
   * Only stores the providers. Nothing is fetched until injection runs.
   */
  public static MembersInjector<ClaspForSpeakerActivity> create(
      Provider<DeviceManager> deviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new ClaspForSpeakerActivity_MembersInjector(
        deviceManagerProvider,
        bluetoothAdapterProvider);
  }

  /**
   * Rejects a null activity before touching any field, then assigns deviceManager followed by
   * bluetoothAdapter.
   */
  @Override
  public void injectMembers(ClaspForSpeakerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.deviceManager = deviceManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }

  /**
   * Sets a single field from the provider given. The static helper below works the same way for
   * the adapter.
   */
  public static void injectDeviceManager(
      ClaspForSpeakerActivity instance, Provider<DeviceManager> deviceManagerProvider) {
    instance.deviceManager = deviceManagerProvider.get();
  }

  public static void injectBluetoothAdapter(
      ClaspForSpeakerActivity instance, Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }
}
