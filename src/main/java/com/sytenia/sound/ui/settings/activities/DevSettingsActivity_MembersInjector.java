/*
 * Dagger injector that fills the three manager fields of DevSettingsActivity from providers.
 * injectMembers sets all three at once, and the static inject methods each set a single field.
 */
package com.sytenia.sound.ui.settings.activities;

import com.sytenia.sound.data.manager.AudioManager;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.manager.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DevSettingsActivity_MembersInjector implements MembersInjector<DevSettingsActivity> {
  private final Provider<AudioManager> mAudioManagerProvider;

  private final Provider<DeviceManager> mDeviceManagerProvider;

  private final Provider<PreferenceManager> mPreferenceManagerProvider;

  /**
   * Only keeps the providers; nothing is fetched until injection.
   */
  public DevSettingsActivity_MembersInjector(Provider<AudioManager> mAudioManagerProvider,
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<PreferenceManager> mPreferenceManagerProvider) {
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.mDeviceManagerProvider = mDeviceManagerProvider;
    this.mPreferenceManagerProvider = mPreferenceManagerProvider;
  }

  @Override
  public void injectMembers(DevSettingsActivity instance) {
    // A null target is rejected with a message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks each provider once. Whether the same instance comes back every time
    // depends on that provider's binding.
    instance.mAudioManager = mAudioManagerProvider.get();
    instance.mDeviceManager = mDeviceManagerProvider.get();
    instance.mPreferenceManager = mPreferenceManagerProvider.get();
  }

  public static MembersInjector<DevSettingsActivity> create(
      Provider<AudioManager> mAudioManagerProvider,
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<PreferenceManager> mPreferenceManagerProvider) {
    return new DevSettingsActivity_MembersInjector(mAudioManagerProvider, mDeviceManagerProvider, mPreferenceManagerProvider);
  }

  /**
   * Sets one field with no null check on the activity, so a null instance fails with a
   * NullPointerException at the assignment.
   */
  public static void injectMAudioManager(DevSettingsActivity instance, Provider<AudioManager> mAudioManagerProvider) {
    instance.mAudioManager = mAudioManagerProvider.get();
  }

  public static void injectMDeviceManager(DevSettingsActivity instance, Provider<DeviceManager> mDeviceManagerProvider) {
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }

  public static void injectMPreferenceManager(DevSettingsActivity instance, Provider<PreferenceManager> mPreferenceManagerProvider) {
    instance.mPreferenceManager = mPreferenceManagerProvider.get();
  }
}
