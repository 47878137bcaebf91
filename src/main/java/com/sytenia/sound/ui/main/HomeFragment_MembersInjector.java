/*
 * Sets HomeFragment's DeviceManager field from its provider.
 */
package com.sytenia.sound.ui.main;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * Asked for a value at each injection, not at construction.
   */
  private final Provider<DeviceManager> mDeviceManagerProvider;

  public HomeFragment_MembersInjector(Provider<DeviceManager> mDeviceManagerProvider) {
    this.mDeviceManagerProvider = mDeviceManagerProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<DeviceManager> mDeviceManagerProvider) {
    return new HomeFragment_MembersInjector(mDeviceManagerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A null fragment fails here with a message, before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the field directly, so the field must be visible from this package for the
    // assignment to compile.
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }
}
