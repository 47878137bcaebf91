/*
 * Dagger member injector that fills AddUsersListAdapter's Picasso field from its provider.
 */
package com.sytenia.sound.ui.speak.adapter;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddUsersListAdapter_MembersInjector implements MembersInjector<AddUsersListAdapter> {
  private final Provider<Picasso> mPicassoProvider;

  public AddUsersListAdapter_MembersInjector(Provider<Picasso> mPicassoProvider) {
    this.mPicassoProvider = mPicassoProvider;
  }

  public static MembersInjector<AddUsersListAdapter> create(Provider<Picasso> mPicassoProvider) {
    return new AddUsersListAdapter_MembersInjector(mPicassoProvider);
  }

  @Override
  public void injectMembers(AddUsersListAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new provider value is fetched for each instance injected.
    instance.mPicasso = mPicassoProvider.get();
  }

  public static void injectMPicasso(
      AddUsersListAdapter instance, Provider<Picasso> mPicassoProvider) {
    instance.mPicasso = mPicassoProvider.get();
  }
}
