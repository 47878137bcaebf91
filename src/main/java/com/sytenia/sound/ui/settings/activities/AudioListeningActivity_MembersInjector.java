/*
 * Sets AudioListeningActivity's mAudioManager field from a provider when its injection is
 * requested. This is the app's own DeviceManager-style AudioManager, not Android's.
 */
package com.sytenia.sound.ui.settings.activities;

import com.sytenia.sound.data.manager.AudioManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioListeningActivity_MembersInjector implements MembersInjector<AudioListeningActivity> {
  private final Provider<AudioManager> mAudioManagerProvider;

  public AudioListeningActivity_MembersInjector(Provider<AudioManager> mAudioManagerProvider) {
    this.mAudioManagerProvider = mAudioManagerProvider;
  }

  public static MembersInjector<AudioListeningActivity> create(
      Provider<AudioManager> mAudioManagerProvider) {
    return new AudioListeningActivity_MembersInjector(mAudioManagerProvider);
  }

  @Override
  public void injectMembers(AudioListeningActivity instance) {
    // Null input fails fast with a clear message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAudioManager = mAudioManagerProvider.get();
  }
}
