/*
 * Dagger injector that sets the device-manager field of ForgetPairedDeviceActivity from its single
 * provider.
 */
package com.sytenia.sound.ui.settings.activities;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPairedDeviceActivity_MembersInjector implements MembersInjector<ForgetPairedDeviceActivity> {
  private final Provider<DeviceManager> deviceManagerProvider;

  public ForgetPairedDeviceActivity_MembersInjector(Provider<DeviceManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public void injectMembers(ForgetPairedDeviceActivity instance) {
    // A null activity is rejected before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether a reinjection brings a new
    // instance depends on its binding.
    instance.deviceManager = deviceManagerProvider.get();
  }

  public static MembersInjector<ForgetPairedDeviceActivity> create(
      Provider<DeviceManager> deviceManagerProvider) {
    return new ForgetPairedDeviceActivity_MembersInjector(deviceManagerProvider);
  }
}
