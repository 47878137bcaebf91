/*
 * Sets SpeakerInstructionPrompt's DeviceManager and BluetoothAdapter fields from their providers.
 */
package com.sytenia.sound.ui.main;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds the two providers and asks each for a value only when injectMembers runs.
 */
public final class SpeakerInstructionPrompt_MembersInjector implements MembersInjector<SpeakerInstructionPrompt> {
  private final Provider<DeviceManager> mDeviceManagerProvider;
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  /**
   * The providers are positional, DeviceManager before BluetoothAdapter, and create passes them in
   * the same order.
   */
  public SpeakerInstructionPrompt_MembersInjector(Provider<DeviceManager> mDeviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.mDeviceManagerProvider = mDeviceManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  public static MembersInjector<SpeakerInstructionPrompt> create(Provider<DeviceManager> mDeviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new SpeakerInstructionPrompt_MembersInjector(mDeviceManagerProvider, bluetoothAdapterProvider);
  }

  @Override
  public void injectMembers(SpeakerInstructionPrompt instance) {
    // A null prompt is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets one get() call, in this order; a failure in the BluetoothAdapter provider
    // leaves mDeviceManager set and bluetoothAdapter unset.
    instance.mDeviceManager = mDeviceManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }
}
