/*
 * Dagger members injector for the quick translate screen: it keeps one provider per dependency
 * and, in injectMembers, fills both the fields declared on BaseTranslateActivity and the
 * same-named fields redeclared on QuickTranslateActivity. The static create factory builds the
 * injector from the four providers, and the static inject methods set a single subclass field
 * each.
 */
package com.sytenia.sound.ui.speak.activity;

import com.sytenia.sound.data.manager.AudioManager;
import com.sytenia.sound.data.manager.ConversationManager;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickTranslateActivity_MembersInjector
    implements MembersInjector<QuickTranslateActivity> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  private final Provider<AudioManager> mAudioManagerProvider;

  private final Provider<DeviceManager> mDeviceManagerProvider;

  public QuickTranslateActivity_MembersInjector(
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<AudioManager> mAudioManagerProvider,
      Provider<DeviceManager> mDeviceManagerProvider) {
    this.mUserRepositoryProvider = mUserRepositoryProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.mDeviceManagerProvider = mDeviceManagerProvider;
  }

  public static MembersInjector<QuickTranslateActivity> create(
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<AudioManager> mAudioManagerProvider,
      Provider<DeviceManager> mDeviceManagerProvider) {
    return new QuickTranslateActivity_MembersInjector(
        mUserRepositoryProvider,
        mConversationManagerProvider,
        mAudioManagerProvider,
        mDeviceManagerProvider);
  }

  @Override
  public void injectMembers(QuickTranslateActivity instance) {
    // A null target fails with NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((com.sytenia.sound.ui.speak.activity.BaseTranslateActivity) instance).mUserRepository =
        mUserRepositoryProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
    ((com.sytenia.sound.ui.speak.activity.BaseTranslateActivity) instance).mAudioManager =
        mAudioManagerProvider.get();
    ((com.sytenia.sound.ui.speak.activity.BaseTranslateActivity) instance).mDeviceManager =
        mDeviceManagerProvider.get();
    // The subclass redeclares these three fields, hiding the base ones reached through the casts,
    // so they are assigned again; each get is a separate call, so whether both copies share an
    // instance depends on the provider.
    instance.mDeviceManager = mDeviceManagerProvider.get();
    instance.mAudioManager = mAudioManagerProvider.get();
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  /**
   * Sets only the subclass field; the hidden base-class field is left as it is.
   */
  public static void injectMDeviceManager(
      QuickTranslateActivity instance, Provider<DeviceManager> mDeviceManagerProvider) {
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }

  public static void injectMAudioManager(
      QuickTranslateActivity instance, Provider<AudioManager> mAudioManagerProvider) {
    instance.mAudioManager = mAudioManagerProvider.get();
  }

  public static void injectMUserRepository(
      QuickTranslateActivity instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }
}
