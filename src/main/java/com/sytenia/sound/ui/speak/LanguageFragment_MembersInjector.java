/*
 * Fills the fragment's injected UserRepository field from a Dagger Provider. onCreate reads this
 * field only when the fragment has no arguments.
 */
package com.sytenia.sound.ui.speak;

import com.sytenia.sound.data.repo.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageFragment_MembersInjector implements MembersInjector<LanguageFragment> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  public LanguageFragment_MembersInjector(Provider<UserRepository> mUserRepositoryProvider) {
    this.mUserRepositoryProvider = mUserRepositoryProvider;
  }

  public static MembersInjector<LanguageFragment> create(Provider<UserRepository> mUserRepositoryProvider) {
      return new LanguageFragment_MembersInjector(mUserRepositoryProvider);
  }

  @Override
  public void injectMembers(LanguageFragment instance) {
    // A null fragment is rejected with a message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes one value from the provider at each injection; whether it is a shared instance depends
    // on how the provider was bound.
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  /**
   * Static form used to set only this field, skipping the null check on the fragment.
   */
  public static void injectMUserRepository(LanguageFragment instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }
}
