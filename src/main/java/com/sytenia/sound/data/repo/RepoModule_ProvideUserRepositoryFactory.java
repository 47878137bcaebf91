/*
 * Dagger factory for UserRepository. It keeps the module plus nine providers: a SpeakService,
 * seven string preferences and one boolean preference. On each get() it pulls one value from every
 * provider and passes them, in a fixed order, to the module's provideUserRepository. A null result
 * is rejected by Preconditions.checkNotNull. No instance is cached, so every get() calls the
 * module again.
 */
package com.sytenia.sound.data.repo;

import com.f2prateek.rx.preferences2.Preference;
import com.sytenia.sound.data.api.SpeakService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final RepoModule module;

  private final Provider<SpeakService> speakServiceProvider;

  private final Provider<Preference<String>> userIdProvider;

  private final Provider<Preference<String>> firstNameProvider;

  private final Provider<Preference<String>> lastNameProvider;

  private final Provider<Preference<String>> initialsProvider;

  private final Provider<Preference<String>> emailProvider;

  private final Provider<Preference<String>> languageDestProvider;

  private final Provider<Preference<String>> languageSourceProvider;

  private final Provider<Preference<Boolean>> isFirstRunProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is resolved until get().
   * Seven of the providers share the type Provider<Preference<String>>, so a swapped argument
   * would still compile; only the position ties each preference to its field.
   */
  public RepoModule_ProvideUserRepositoryFactory(
      RepoModule module,
      Provider<SpeakService> speakServiceProvider,
      Provider<Preference<String>> userIdProvider,
      Provider<Preference<String>> firstNameProvider,
      Provider<Preference<String>> lastNameProvider,
      Provider<Preference<String>> initialsProvider,
      Provider<Preference<String>> emailProvider,
      Provider<Preference<String>> languageDestProvider,
      Provider<Preference<String>> languageSourceProvider,
      Provider<Preference<Boolean>> isFirstRunProvider) {
    this.module = module;
    this.speakServiceProvider = speakServiceProvider;
    this.userIdProvider = userIdProvider;
    this.firstNameProvider = firstNameProvider;
    this.lastNameProvider = lastNameProvider;
    this.initialsProvider = initialsProvider;
    this.emailProvider = emailProvider;
    this.languageDestProvider = languageDestProvider;
    this.languageSourceProvider = languageSourceProvider;
    this.isFirstRunProvider = isFirstRunProvider;
  }

  @Override
  public UserRepository get() {
    // Each provider is asked for a value on every call, in argument order. Because seven arguments
    // have the same type, this order must match the parameter order of provideUserRepository
    // exactly, or one preference would silently be passed as another.
    return Preconditions.checkNotNull(
        module.provideUserRepository(
            speakServiceProvider.get(),
            userIdProvider.get(),
            firstNameProvider.get(),
            lastNameProvider.get(),
            initialsProvider.get(),
            emailProvider.get(),
            languageDestProvider.get(),
            languageSourceProvider.get(),
            isFirstRunProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that forwards every argument, in the same order, to the constructor.
   */
  public static Factory<UserRepository> create(
      RepoModule module,
      Provider<SpeakService> speakServiceProvider,
      Provider<Preference<String>> userIdProvider,
      Provider<Preference<String>> firstNameProvider,
      Provider<Preference<String>> lastNameProvider,
      Provider<Preference<String>> initialsProvider,
      Provider<Preference<String>> emailProvider,
      Provider<Preference<String>> languageDestProvider,
      Provider<Preference<String>> languageSourceProvider,
      Provider<Preference<Boolean>> isFirstRunProvider) {
    return new RepoModule_ProvideUserRepositoryFactory(
        module,
        speakServiceProvider,
        userIdProvider,
        firstNameProvider,
        lastNameProvider,
        initialsProvider,
        emailProvider,
        languageDestProvider,
        languageSourceProvider,
        isFirstRunProvider);
  }
}
