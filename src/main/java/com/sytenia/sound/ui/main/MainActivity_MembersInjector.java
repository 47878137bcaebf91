/*
 * Sets MainActivity's BluetoothAdapter, DeviceManager and UserRepository fields from their providers.
 */
package com.sytenia.sound.ui.main;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The three providers are kept and each is asked once per injectMembers call.
   */
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
  private final Provider<DeviceManager> deviceManagerProvider;
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Providers are matched by position, in the order BluetoothAdapter, DeviceManager,
   * UserRepository; create passes them on in the same order.
   */
  public MainActivity_MembersInjector(Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Adds nothing beyond the constructor; it returns the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<MainActivity> create(Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MainActivity_MembersInjector(bluetoothAdapterProvider, deviceManagerProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Checks for null before any provider is asked, so a null instance leaves every provider
    // unused.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in order, one get() each; an exception from a later provider leaves the
    // earlier fields already assigned and the later ones unset.
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
    instance.deviceManager = deviceManagerProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }
}
