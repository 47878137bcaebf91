/*
 * Root Dagger module that exposes the application as both Context and Application and pulls in the
 * DataModule and UiModule bindings.
 */
package com.sytenia.sound;

import android.app.Application;
import android.content.Context;

import com.sytenia.sound.data.DataModule;
import com.sytenia.sound.ui.UiModule;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(includes = {DataModule.class, UiModule.class})
public class HumanModule {
    private final Context mContext;
    private final Application mApp;

    public HumanModule(Application application) {
        mApp = application;
        // The same object backs both bindings, so a Context injection always gets the application,
        // never an activity.
        mContext = application;
    }

    @Provides
    @Singleton
    public Context getContext() {
        return mContext;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApp;
    }

}
