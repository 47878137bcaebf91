/*
 * Sets AssistantFragment's DeviceManager field from its provider.
 */
package com.sytenia.sound.ui;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssistantFragment_MembersInjector implements MembersInjector<AssistantFragment> {
  /**
   * get() is called once per injectMembers call and never at construction.
   */
  private final Provider<DeviceManager> mDeviceManagerProvider;

  public AssistantFragment_MembersInjector(Provider<DeviceManager> mDeviceManagerProvider) {
    this.mDeviceManagerProvider = mDeviceManagerProvider;
  }

  public static MembersInjector<AssistantFragment> create(Provider<DeviceManager> mDeviceManagerProvider) {
    return new AssistantFragment_MembersInjector(mDeviceManagerProvider);
  }

  @Override
  public void injectMembers(AssistantFragment instance) {
    // Fails with a message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Kotlin exposes a lateinit property's backing field, so it is assigned directly;
    // AssistantFragment asks for injection in onCreate, so the field is unset before then.
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }
}
