/*
 * Declares the app-wide Dagger object graph, rooted at HumanModule, and the one shown way to build
 * it. A caller passes the application to Initializer.init, which builds the graph around a
 * HumanModule wrapping that application. Each inject overload then fills the injectable members of
 * one screen, dialog, adapter or helper from that graph. Bindings marked @Singleton are shared per
 * built component, so building it twice would give two separate sets of those objects. plus
 * derives a SpeakComponent that also sees these bindings.
 */
package com.sytenia.sound;

import com.sytenia.sound.ui.AssistantFragment;
import com.sytenia.sound.ui.main.FRESwipeActivity;
import com.sytenia.sound.ui.main.FoundDevicesActivity;
import com.sytenia.sound.ui.main.GettingStartedSwipeActivity;
import com.sytenia.sound.ui.main.HomeFragment;
import com.sytenia.sound.ui.main.LaunchActivity;
import com.sytenia.sound.ui.main.MainActivity;
import com.sytenia.sound.ui.main.SpeakerInstructionPrompt;
import com.sytenia.sound.ui.main.StartupChooser;
import com.sytenia.sound.ui.main.TranslationSplashFragment;
import com.sytenia.sound.ui.main.TroubleshootingActivity;
import com.sytenia.sound.ui.profile.ProfileActivity;
import com.sytenia.sound.ui.settings.activities.AboutSettingsActivity;
import com.sytenia.sound.ui.settings.activities.AudioListeningActivity;
import com.sytenia.sound.ui.settings.activities.DevSettingsActivity;
import com.sytenia.sound.ui.settings.activities.DeviceSettingsActivity;
import com.sytenia.sound.ui.settings.activities.ForgetPairedDeviceActivity;
import com.sytenia.sound.ui.settings.activities.SupportSettingsActivity;
import com.sytenia.sound.ui.speak.LanguageFragment;
import com.sytenia.sound.ui.speak.SpeakComponent;
import com.sytenia.sound.ui.speak.SpeakModule;
import com.sytenia.sound.ui.speak.activity.ClaspForSpeakerActivity;
import com.sytenia.sound.ui.speak.activity.UnclaspForHeadphonesActivity;
import com.sytenia.sound.ui.speak.adapter.ConversationsHeaderAdapter;
import com.sytenia.sound.util.CallManager;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = HumanModule.class)
public interface HumanComponent {
    /**
     * Overloads are chosen by the static type of the argument, so a subclass of a listed type
     * needs its own overload; otherwise it only gets the members the listed type declares.
     */
    void inject(HumanApplication app);
    void inject(AssistantFragment fragment);
    void inject(FRESwipeActivity activity);
    void inject(FoundDevicesActivity activity);
    void inject(GettingStartedSwipeActivity activity);
    void inject(HomeFragment fragment);
    void inject(LaunchActivity fragment);
    void inject(MainActivity activity);
    void inject(SpeakerInstructionPrompt dialogFragment);
    void inject(StartupChooser dialogFragment);
    void inject(TranslationSplashFragment fragment);
    void inject(TroubleshootingActivity activity);
    void inject(ProfileActivity activity);
    void inject(AboutSettingsActivity activity);
    void inject(AudioListeningActivity activity);
    void inject(DevSettingsActivity activity);
    void inject(DeviceSettingsActivity activity);
    void inject(ForgetPairedDeviceActivity activity);
    void inject(SupportSettingsActivity activity);
    void inject(LanguageFragment fragment);
    void inject(ClaspForSpeakerActivity activity);
    void inject(UnclaspForHeadphonesActivity activity);
    void inject(ConversationsHeaderAdapter adapter);
    void inject(CallManager activity);

    /**
     * Returns a child graph that adds the bindings of the passed SpeakModule instance on top of
     * everything this component provides.
     */
    SpeakComponent plus(SpeakModule module);

    /**
     * Keeps construction inside the interface; init is package-private, so only code in
     * com.sytenia.sound can build the graph this way.
     */
    final class Initializer {
        static HumanComponent init(HumanApplication app) {
            // DaggerHumanComponent is Dagger's implementation of this interface; HumanModule must
            // be handed in because its constructor takes an argument, so Dagger cannot create it
            // on its own.
            return DaggerHumanComponent.builder()
                .humanModule(new HumanModule(app))
                .build();
        }
    }
}
