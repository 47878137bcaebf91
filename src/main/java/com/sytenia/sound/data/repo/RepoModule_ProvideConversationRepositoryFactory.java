/*
 * Dagger factory that, on every get(), calls the module's provideConversationRepository and passes
 * the result through Preconditions.checkNotNull, which throws NullPointerException on null.
 * Nothing is cached, so each call asks the module again; create() only wraps the module.
 */
package com.sytenia.sound.data.repo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepoModule_ProvideConversationRepositoryFactory implements Factory<ConversationRepository> {
  private final RepoModule module;

  public RepoModule_ProvideConversationRepositoryFactory(RepoModule module) {
    this.module = module;
  }

  @Override
  public ConversationRepository get() {
    return Preconditions.checkNotNull(
        module.provideConversationRepository(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConversationRepository> create(RepoModule module) {
    return new RepoModule_ProvideConversationRepositoryFactory(module);
  }
}
