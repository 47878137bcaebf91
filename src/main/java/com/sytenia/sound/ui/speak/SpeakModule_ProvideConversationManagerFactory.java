/*
 * Adapts SpeakModule.provideConversationManager to Dagger's Factory. Each get takes one
 * NearbyManager, UserRepository and ConversationRepository from their providers, passes them to
 * the module, and rejects a null result. get keeps no instance itself: every call runs the module
 * method again.
 */
package com.sytenia.sound.ui.speak;

import com.sytenia.sound.data.manager.ConversationManager;
import com.sytenia.sound.data.manager.NearbyManager;
import com.sytenia.sound.data.repo.ConversationRepository;
import com.sytenia.sound.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SpeakModule_ProvideConversationManagerFactory implements Factory<ConversationManager> {
  /**
   * The module supplies the method body and, through it, the context shared by the speak objects.
   */
  private final SpeakModule module;
  private final Provider<NearbyManager> nearbyManagerProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  public SpeakModule_ProvideConversationManagerFactory(
      SpeakModule module,
      Provider<NearbyManager> nearbyManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    this.module = module;
    this.nearbyManagerProvider = nearbyManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
  }

  @Override
  public ConversationManager get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideConversationManager(nearbyManagerProvider.get(), userRepositoryProvider.get(), conversationRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static constructor, equivalent to calling the public constructor with the same arguments.
   */
  public static Factory<ConversationManager> create(
      SpeakModule module,
      Provider<NearbyManager> nearbyManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    return new SpeakModule_ProvideConversationManagerFactory(module, nearbyManagerProvider, userRepositoryProvider, conversationRepositoryProvider);
  }

  /**
   * Calls the module directly with ready-made arguments, skipping both the providers and the null
   * check.
   */
  public static ConversationManager proxyProvideConversationManager(
      SpeakModule instance,
      NearbyManager nearbyManager,
      UserRepository userRepository,
      ConversationRepository conversationRepository) {
    return instance.provideConversationManager(nearbyManager, userRepository, conversationRepository);
  }
}
