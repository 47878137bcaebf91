/*
 * Dagger module that builds single instances of the user and conversation repositories: the user
 * repository is given the speak service plus one rx-preferences Preference per stored user field,
 * chosen by qualifier annotation, and the conversation repository needs nothing injected.
 */
package com.sytenia.sound.data.repo

import com.f2prateek.rx.preferences2.Preference
import com.sytenia.sound.data.annotation.Email
import com.sytenia.sound.data.annotation.FirstName
import com.sytenia.sound.data.annotation.Id
import com.sytenia.sound.data.annotation.Initials
import com.sytenia.sound.data.annotation.IsFirstRun
import com.sytenia.sound.data.annotation.LanguageDestination
import com.sytenia.sound.data.annotation.LanguageSource
import com.sytenia.sound.data.annotation.LastName
import com.sytenia.sound.data.api.SpeakService

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * RepoModule
 */
@Module
class RepoModule {

    @Provides
    @Singleton
    fun provideUserRepository(
            speakService: SpeakService,
            @Id userId: Preference<String>,
            @FirstName firstName: Preference<String>,
            @LastName lastName: Preference<String>,
            @Initials initials: Preference<String>,
            @Email email: Preference<String>,
            @LanguageDestination languageDest: Preference<String>,
            @LanguageSource languageSource: Preference<String>,
            @IsFirstRun isFirstRun: Preference<Boolean>
    ): UserRepository {
        // Arguments go in constructor order, which lists the source language before the
        // destination, the reverse of this method's parameters; the qualifiers, not the position,
        // decide which preference fills each parameter.
        return UserRepositoryImpl(
                speakService,
                userId,
                firstName,
                lastName,
                initials,
                email,
                languageSource,
                languageDest,
                isFirstRun
        )
    }

    @Provides
    @Singleton
    fun provideConversationRepository(): ConversationRepository {
        return ConversationRepositoryImpl()
    }
}
