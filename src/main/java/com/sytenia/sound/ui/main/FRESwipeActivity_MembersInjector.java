/*
 * Sets FRESwipeActivity's PreferenceManager, BluetoothAdapter and DeviceManager fields from their providers.
 */
package com.sytenia.sound.ui.main;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.manager.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FRESwipeActivity_MembersInjector implements MembersInjector<FRESwipeActivity> {
  private final Provider<PreferenceManager> mPreferenceManagerProvider;
  /**
   * Consulted at each injectMembers call rather than held as a value.
   */
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * The providers are positional, so a caller must pass them in this order, the same order create
   * takes.
   */
  public FRESwipeActivity_MembersInjector(Provider<PreferenceManager> mPreferenceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    this.mPreferenceManagerProvider = mPreferenceManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  /**
   * A static factory that only forwards to the constructor.
   */
  public static MembersInjector<FRESwipeActivity> create(Provider<PreferenceManager> mPreferenceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    return new FRESwipeActivity_MembersInjector(mPreferenceManagerProvider, bluetoothAdapterProvider, deviceManagerProvider);
  }

  @Override
  public void injectMembers(FRESwipeActivity instance) {
    // Rejects a null instance before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, one get() each; if a provider throws, the fields before
    // it stay set and those after it stay untouched, leaving the activity partly injected.
    instance.mPreferenceManager = mPreferenceManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
    instance.deviceManager = deviceManagerProvider.get();
  }
}
