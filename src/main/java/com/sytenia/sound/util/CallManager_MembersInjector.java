/*
 * Sets CallManager's DeviceManager field from its provider.
 */
package com.sytenia.sound.util;

import com.sytenia.sound.data.manager.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Copies the provider's value straight into CallManager's deviceManager field, so that field must
 * stay visible from this package.
 */
public final class CallManager_MembersInjector implements MembersInjector<CallManager> {
  private final Provider<DeviceManager> deviceManagerProvider;

  public CallManager_MembersInjector(Provider<DeviceManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  /**
   * Only wraps the provider; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<CallManager> create(Provider<DeviceManager> deviceManagerProvider) {
    return new CallManager_MembersInjector(deviceManagerProvider);
  }

  @Override
  public void injectMembers(CallManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether instances share one DeviceManager depends on the
    // provider's scope.
    instance.deviceManager = deviceManagerProvider.get();
  }
}
