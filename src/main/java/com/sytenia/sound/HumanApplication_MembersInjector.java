/*
 * Sets HumanApplication's PreferenceManager field from its provider.
 */
package com.sytenia.sound;

import com.sytenia.sound.data.manager.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HumanApplication_MembersInjector implements MembersInjector<HumanApplication> {
  /**
   * The provider is asked anew on each injection, so whether instances are shared depends on the
   * provider's scope, not on this class.
   */
  private final Provider<PreferenceManager> mPreferenceManagerProvider;

  public HumanApplication_MembersInjector(Provider<PreferenceManager> mPreferenceManagerProvider) {
    this.mPreferenceManagerProvider = mPreferenceManagerProvider;
  }

  public static MembersInjector<HumanApplication> create(
      Provider<PreferenceManager> mPreferenceManagerProvider) {
    return new HumanApplication_MembersInjector(mPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(HumanApplication instance) {
    // A null target fails at once with an explicit message rather than at the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, which requires this class to sit in
    // HumanApplication's package.
    instance.mPreferenceManager = mPreferenceManagerProvider.get();
  }
}
