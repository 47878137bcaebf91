/*
 * Injects GroupTranslateActivity with the four BaseTranslateActivity dependencies plus a
 * SpeakService. injectMembers first sets the fields as declared in BaseTranslateActivity through a
 * cast. It then sets the same-named fields as seen from GroupTranslateActivity, and finally
 * mSpeakService. The static helpers set one field at a time and use GroupTranslateActivity's view
 * of each field.
 */
package com.sytenia.sound.ui.speak.activity;

import com.sytenia.sound.data.api.SpeakService;
import com.sytenia.sound.data.manager.AudioManager;
import com.sytenia.sound.data.manager.ConversationManager;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider for each of the five dependencies.
 */
public final class GroupTranslateActivity_MembersInjector implements
    MembersInjector<GroupTranslateActivity> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  private final Provider<AudioManager> mAudioManagerProvider;

  private final Provider<DeviceManager> mDeviceManagerProvider;

  private final Provider<SpeakService> mSpeakServiceProvider;

  public GroupTranslateActivity_MembersInjector(
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<AudioManager> mAudioManagerProvider,
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<SpeakService> mSpeakServiceProvider) {
    this.mUserRepositoryProvider = mUserRepositoryProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.mDeviceManagerProvider = mDeviceManagerProvider;
    this.mSpeakServiceProvider = mSpeakServiceProvider;
  }

  /**
   * Only stores the five providers. No get() is called here.
   */
  public static MembersInjector<GroupTranslateActivity> create(
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<AudioManager> mAudioManagerProvider,
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<SpeakService> mSpeakServiceProvider) {
    return new GroupTranslateActivity_MembersInjector(
        mUserRepositoryProvider,
        mConversationManagerProvider,
        mAudioManagerProvider,
        mDeviceManagerProvider,
        mSpeakServiceProvider);
  }

  /**
   * The cast makes each assignment target the field declared in BaseTranslateActivity, whatever
   * the subclass declares.
   */
  @Override
  public void injectMembers(GroupTranslateActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((BaseTranslateActivity) instance).mUserRepository = mUserRepositoryProvider.get();
    ((BaseTranslateActivity) instance).mConversationManager = mConversationManagerProvider.get();
    ((BaseTranslateActivity) instance).mAudioManager = mAudioManagerProvider.get();
    ((BaseTranslateActivity) instance).mDeviceManager = mDeviceManagerProvider.get();
    // Without a cast, these names resolve against GroupTranslateActivity's static type. Each
    // provider's get() therefore runs twice, and whether both fields end up holding the same
    // object depends on the provider's scope.
    instance.mAudioManager = mAudioManagerProvider.get();
    instance.mDeviceManager = mDeviceManagerProvider.get();
    instance.mUserRepository = mUserRepositoryProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
    instance.mSpeakService = mSpeakServiceProvider.get();
  }

  /**
   * The static helpers assign only the field as seen from GroupTranslateActivity, never the
   * BaseTranslateActivity one through a cast.
   */
  public static void injectMAudioManager(
      GroupTranslateActivity instance, Provider<AudioManager> mAudioManagerProvider) {
    instance.mAudioManager = mAudioManagerProvider.get();
  }

  public static void injectMDeviceManager(
      GroupTranslateActivity instance, Provider<DeviceManager> mDeviceManagerProvider) {
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }

  public static void injectMUserRepository(
      GroupTranslateActivity instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  public static void injectMConversationManager(
      GroupTranslateActivity instance,
      Provider<ConversationManager> mConversationManagerProvider) {
    instance.mConversationManager = mConversationManagerProvider.get();
  }

  public static void injectMSpeakService(
      GroupTranslateActivity instance, Provider<SpeakService> mSpeakServiceProvider) {
    instance.mSpeakService = mSpeakServiceProvider.get();
  }
}
