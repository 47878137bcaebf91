/*
 * Provides the speak feature's objects from the context it was constructed with: that context as a
 * TranslateActivity, a stored quick-text preference, and a Nearby Messages GoogleApiClient. It
 * also provides a NearbyManager built on that client and a ConversationManager built on the
 * NearbyManager. Each provider is in SpeakScope, so one SpeakComponent reuses one instance of
 * each.
 */
package com.sytenia.sound.ui.speak;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.sytenia.sound.data.annotation.SpeakScope;
import com.sytenia.sound.data.manager.ConversationManager;
import com.sytenia.sound.data.manager.ConversationManagerImpl;
import com.sytenia.sound.data.manager.NearbyManager;
import com.sytenia.sound.data.manager.NearbyManagerImpl;
import com.sytenia.sound.data.repo.ConversationRepository;
import com.sytenia.sound.data.repo.UserRepository;
import com.sytenia.sound.ui.speak.activity.TranslateActivity;

import dagger.Provides;

@dagger.Module
public class SpeakModule {
    /**
     * Must be a TranslateActivity, or provideSpeakActivity throws ClassCastException at its cast.
     */
    private Context mContext;

    public SpeakModule(Context context) {
        mContext = context;
    }

    @SpeakScope
    @Provides
    TranslateActivity provideSpeakActivity() {
        return (TranslateActivity) mContext;
    }

    @SpeakScope
    @Provides
    Preference<String> provideQuickText(RxSharedPreferences preferences) {
        // A Preference view of the shared preference under this key; reading it returns the
        // default when nothing has been stored.
        return preferences.getString("SHARED_PREFS_QUICK_TEXT", "");
    }

    @SpeakScope
    @Provides
    GoogleApiClient provideGoogleApiClientForNearby() {
        // The client is only built here with the Nearby Messages API added; it is not connected in
        // this method.
        return new GoogleApiClient.Builder(mContext)
                .addApi(Nearby.MESSAGES_API)
                .build();
    }

    @SpeakScope
    @Provides
    NearbyManager provideNearbyManager(GoogleApiClient googleApiClient, UserRepository userRepository, Context context) {
        // The injected context parameter is ignored and the module's own context is passed on.
        // Dagger must still be able to supply a Context to call this method.
        return new NearbyManagerImpl(googleApiClient, userRepository, mContext);
    }

    @SpeakScope
    @Provides
    ConversationManager provideConversationManager(NearbyManager nearbyManager, UserRepository userRepository, ConversationRepository conversationRepository) {
        return new ConversationManagerImpl(nearbyManager, userRepository, conversationRepository);
    }

}
