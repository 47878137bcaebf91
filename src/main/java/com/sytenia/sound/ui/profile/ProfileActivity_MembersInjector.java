/*
 * Fills ProfileActivity's three injected fields from providers supplied at construction or through
 * create. injectMembers sets all three in one call, and each static inject method sets a single
 * field from the provider it is given.
 */
package com.sytenia.sound.ui.profile;

import android.bluetooth.BluetoothAdapter;

import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  private final Provider<DeviceManager> mDeviceManagerProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  public ProfileActivity_MembersInjector(
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.mUserRepositoryProvider = mUserRepositoryProvider;
    this.mDeviceManagerProvider = mDeviceManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new ProfileActivity_MembersInjector(
        mUserRepositoryProvider, mDeviceManagerProvider, bluetoothAdapterProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // A null activity is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on every provider, so whether instances are shared depends on how
    // the providers are scoped.
    instance.mUserRepository = mUserRepositoryProvider.get();
    instance.mDeviceManager = mDeviceManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }

  /**
   * Sets only this one field, without the null check that injectMembers performs.
   */
  public static void injectMUserRepository(
      ProfileActivity instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  public static void injectMDeviceManager(
      ProfileActivity instance, Provider<DeviceManager> mDeviceManagerProvider) {
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }

  public static void injectBluetoothAdapter(
      ProfileActivity instance, Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
  }
}
