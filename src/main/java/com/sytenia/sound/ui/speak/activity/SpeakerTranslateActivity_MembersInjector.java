/*
 * Fills SpeakerTranslateActivity's injected fields from four Providers: user repository,
 * conversation manager, audio manager and device manager. The providers are stored at
 * construction, and injectMembers pulls values from them into a given instance. The static inject
 * helpers each set a single field from a provider passed in by the caller. Every assignment calls
 * Provider.get() again, so whether fields end up sharing one object depends on the providers'
 * scope.
 */
package com.sytenia.sound.ui.speak.activity;

import com.sytenia.sound.data.manager.AudioManager;
import com.sytenia.sound.data.manager.ConversationManager;
import com.sytenia.sound.data.manager.DeviceManager;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no per-activity state, so one injector can serve many SpeakerTranslateActivity instances.
 */
public final class SpeakerTranslateActivity_MembersInjector implements MembersInjector<SpeakerTranslateActivity> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  private final Provider<AudioManager> mAudioManagerProvider;

  private final Provider<DeviceManager> mDeviceManagerProvider;

  public SpeakerTranslateActivity_MembersInjector(Provider<UserRepository> mUserRepositoryProvider, Provider<ConversationManager> mConversationManagerProvider, Provider<AudioManager> mAudioManagerProvider, Provider<DeviceManager> mDeviceManagerProvider) {
    this.mUserRepositoryProvider = mUserRepositoryProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.mDeviceManagerProvider = mDeviceManagerProvider;
  }

  /**
   * Static factory that matches the constructor; it adds nothing beyond the new instance.
   */
  public static MembersInjector<SpeakerTranslateActivity> create(Provider<UserRepository> mUserRepositoryProvider, Provider<ConversationManager> mConversationManagerProvider, Provider<AudioManager> mAudioManagerProvider, Provider<DeviceManager> mDeviceManagerProvider) {
    return new SpeakerTranslateActivity_MembersInjector(mUserRepositoryProvider, mConversationManagerProvider, mAudioManagerProvider, mDeviceManagerProvider);
  }

  @Override
  public void injectMembers(SpeakerTranslateActivity instance) {
    // Fails fast on null before any provider is called, so no provider work is done for a missing
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((BaseTranslateActivity) instance).mUserRepository = mUserRepositoryProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
    ((BaseTranslateActivity) instance).mAudioManager = mAudioManagerProvider.get();
    ((BaseTranslateActivity) instance).mDeviceManager = mDeviceManagerProvider.get();
    instance.mDeviceManager = mDeviceManagerProvider.get();
    instance.mAudioManager = mAudioManagerProvider.get();
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  /**
   * Sets only mDeviceManager through SpeakerTranslateActivity's static type and leaves the other
   * fields as they are.
   */
  public static void injectMDeviceManager(SpeakerTranslateActivity instance, Provider<DeviceManager> mDeviceManagerProvider) {
    instance.mDeviceManager = mDeviceManagerProvider.get();
  }

  public static void injectMAudioManager(SpeakerTranslateActivity instance, Provider<AudioManager> mAudioManagerProvider) {
    instance.mAudioManager = mAudioManagerProvider.get();
  }

  public static void injectMUserRepository(SpeakerTranslateActivity instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }
}
