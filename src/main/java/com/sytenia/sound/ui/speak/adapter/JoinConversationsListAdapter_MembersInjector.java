/*
 * Fills the adapter's Picasso field from a Provider, taking a fresh get() on each injection.
 * injectMembers throws NullPointerException for a null instance before touching it. The static
 * injectMPicasso sets the same field without that null check.
 */
package com.sytenia.sound.ui.speak.adapter;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JoinConversationsListAdapter_MembersInjector implements MembersInjector<JoinConversationsListAdapter> {
  private final Provider<Picasso> mPicassoProvider;

  public JoinConversationsListAdapter_MembersInjector(Provider<Picasso> mPicassoProvider) {
    this.mPicassoProvider = mPicassoProvider;
  }

  public static MembersInjector<JoinConversationsListAdapter> create(Provider<Picasso> mPicassoProvider) {
    return new JoinConversationsListAdapter_MembersInjector(mPicassoProvider);
  }

  @Override
  public void injectMembers(JoinConversationsListAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPicasso = mPicassoProvider.get();
  }

  public static void injectMPicasso(JoinConversationsListAdapter instance, Provider<Picasso> mPicassoProvider) {
    instance.mPicasso = mPicassoProvider.get();
  }
}
