/*
 * Fills TranslationSplashFragment's DeviceManager and UserRepository fields from their providers.
 * create and the constructor only store the providers, and nothing is read from them until
 * injectMembers runs.
 */
package com.sytenia.sound.ui.main;

import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranslationSplashFragment_MembersInjector
    implements MembersInjector<TranslationSplashFragment> {
  private final Provider<DeviceManager> mDeviceManagerProvider;

  private final Provider<UserRepository> mUserRepositoryProvider;

  public TranslationSplashFragment_MembersInjector(
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<UserRepository> mUserRepositoryProvider) {
    this.mDeviceManagerProvider = mDeviceManagerProvider;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
  }

  public static MembersInjector<TranslationSplashFragment> create(
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<UserRepository> mUserRepositoryProvider) {
    return new TranslationSplashFragment_MembersInjector(
        mDeviceManagerProvider, mUserRepositoryProvider);
  }

  @Override
  public void injectMembers(TranslationSplashFragment instance) {
    // Null targets are rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in order, each from a new call to its provider. If the second provider
    // throws, the device manager has already been set.
    instance.mDeviceManager = mDeviceManagerProvider.get();
    instance.mUserRepository = mUserRepositoryProvider.get();
  }
}
