/*
 * Dagger member injector that fills ConversationsHeaderAdapter's user repository and Picasso
 * fields from their providers.
 */
package com.sytenia.sound.ui.speak.adapter;

import com.sytenia.sound.data.repo.UserRepository;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationsHeaderAdapter_MembersInjector
    implements MembersInjector<ConversationsHeaderAdapter> {
  private final Provider<UserRepository> mUserRepositoryProvider;

  private final Provider<Picasso> mPicassoProvider;

  public ConversationsHeaderAdapter_MembersInjector(
      Provider<UserRepository> mUserRepositoryProvider, Provider<Picasso> mPicassoProvider) {
    this.mUserRepositoryProvider = mUserRepositoryProvider;
    this.mPicassoProvider = mPicassoProvider;
  }

  public static MembersInjector<ConversationsHeaderAdapter> create(
      Provider<UserRepository> mUserRepositoryProvider, Provider<Picasso> mPicassoProvider) {
    return new ConversationsHeaderAdapter_MembersInjector(mUserRepositoryProvider, mPicassoProvider);
  }

  @Override
  public void injectMembers(ConversationsHeaderAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The repository is set before Picasso, and each value is a fresh get() from its provider.
    instance.mUserRepository = mUserRepositoryProvider.get();
    instance.mPicasso = mPicassoProvider.get();
  }

  /**
   * The static helpers let one field be injected without touching the other.
   */
  public static void injectMUserRepository(
      ConversationsHeaderAdapter instance, Provider<UserRepository> mUserRepositoryProvider) {
    instance.mUserRepository = mUserRepositoryProvider.get();
  }

  public static void injectMPicasso(
      ConversationsHeaderAdapter instance, Provider<Picasso> mPicassoProvider) {
    instance.mPicasso = mPicassoProvider.get();
  }
}
