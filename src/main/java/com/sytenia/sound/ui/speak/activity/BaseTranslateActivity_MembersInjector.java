/*
 * Fills BaseTranslateActivity's four injected fields from Dagger providers. The component builds
 * one instance through create with a provider per dependency. Later, injectMembers copies a fresh
 * get() from each provider into the activity's package-private fields. The static inject methods
 * set one field at a time from a given provider.
 */
package com.sytenia.sound.ui.speak.activity;

import com.sytenia.sound.data.manager.AudioManager;
import com.sytenia.sound.data.manager.ConversationManager;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseTranslateActivity_MembersInjector implements
    MembersInjector<BaseTranslateActivity> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  private final Provider<AudioManager> mAudioManagerProvider;

  private final Provider<DeviceManager> mDeviceManagerProvider;

  public BaseTranslateActivity_MembersInjector(
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<AudioManager> mAudioManagerProvider,
      Provider<DeviceManager> mDeviceManagerProvider) {
    this.mUserRepositoryProvider = mUserRepositoryProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.mDeviceManagerProvider = mDeviceManagerProvider;
  }

  /**
   * Factory used by the component. It only stores the four providers and calls none of them.
   */
  public static MembersInjector<BaseTranslateActivity> create(
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<AudioManager> mAudioManagerProvider,
      Provider<DeviceManager> mDeviceManagerProvider) {
    return new BaseTranslateActivity_MembersInjector(
        mUserRepositoryProvider,
        mConversationManagerProvider,
        mAudioManagerProvider,
        mDeviceManagerProvider);
  }

  /**
   * Sets all four fields in a fixed order, with one get() per provider on every call.
   */
  @Override
  public void injectMembers(BaseTranslateActivity instance) {
    // A null target fails fast with a clear message instead of a NullPointerException on the first
    // field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserRepository = mUserRepositoryProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
    instance.mAudioManager = mAudioManagerProvider.get();
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }

  /**
   * Each of these static helpers sets just one field, from the provider it is given.
   */
  public static void injectMUserRepository(
      BaseTranslateActivity instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  public static void injectMConversationManager(
      BaseTranslateActivity instance,
      Provider<ConversationManager> mConversationManagerProvider) {
    instance.mConversationManager = mConversationManagerProvider.get();
  }

  public static void injectMAudioManager(
      BaseTranslateActivity instance, Provider<AudioManager> mAudioManagerProvider) {
    instance.mAudioManager = mAudioManagerProvider.get();
  }

  public static void injectMDeviceManager(
      BaseTranslateActivity instance, Provider<DeviceManager> mDeviceManagerProvider) {
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }
}
