/*
 * Sets StartupChooser's DeviceManager field from a provider, either for a whole instance through
 * injectMembers or through the static helper for that one field.
 */
package com.sytenia.sound.ui.main;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartupChooser_MembersInjector implements MembersInjector<StartupChooser> {
  private final Provider<DeviceManager> mDeviceManagerProvider;

  public StartupChooser_MembersInjector(Provider<DeviceManager> mDeviceManagerProvider) {
    this.mDeviceManagerProvider = mDeviceManagerProvider;
  }

  public static MembersInjector<StartupChooser> create(
      Provider<DeviceManager> mDeviceManagerProvider) {
    return new StartupChooser_MembersInjector(mDeviceManagerProvider);
  }

  @Override
  public void injectMembers(StartupChooser instance) {
    // A null target is rejected with a clear message before the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the activity receives whatever it supplies at that
    // moment.
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }

  /**
   * This helper has no null check, so a null instance fails with a plain NullPointerException.
   */
  public static void injectMDeviceManager(
      StartupChooser instance, Provider<DeviceManager> mDeviceManagerProvider) {
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }
}
