/*
 * Sets GettingStartedSwipeActivity's DeviceManager and BluetoothAdapter fields from their providers.
 */
package com.sytenia.sound.ui.main;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds two providers and asks each for a value only when injectMembers runs.
 */
public final class GettingStartedSwipeActivity_MembersInjector implements MembersInjector<GettingStartedSwipeActivity> {
  private final Provider<DeviceManager> deviceManagerProvider;
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  /**
   * Arguments are positional: DeviceManager first, then BluetoothAdapter, the same as in create.
   */
  public GettingStartedSwipeActivity_MembersInjector(Provider<DeviceManager> deviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  /**
   * Forwards to the constructor and returns the instance typed as the MembersInjector interface.
   */
  public static MembersInjector<GettingStartedSwipeActivity> create(Provider<DeviceManager> deviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new GettingStartedSwipeActivity_MembersInjector(deviceManagerProvider, bluetoothAdapterProvider);
  }

  @Override
  public void injectMembers(GettingStartedSwipeActivity instance) {
    // Fails fast on a null activity before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets one get() call, in this order; if the second provider throws, deviceManager
    // is set but bluetoothAdapter is not.
    instance.deviceManager = deviceManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }
}
