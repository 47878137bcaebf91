package com.sytenia.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.sytenia.conversation.ConversationUIView;
import com.sytenia.sound.R;
import com.sytenia.sound.data.repo.UserRepository;
import com.sytenia.sound.ui.main.MainActivity;
import com.sytenia.sound.ui.speak.activity.ClaspForSpeakerActivity;
import com.sytenia.sound.ui.speak.activity.QuickTranslateActivity;
import com.sytenia.sound.ui.speak.activity.SpeakerTranslateActivity;
import com.sytenia.sound.ui.speak.view.TranslationMicView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Quick and speaker translate, opened from the translate tab with the stand-in
 * headset (which reports each audio mode it is set to). The microphone is the ALSA stand-in under
 * stubs/alsa: the speech SDK's session records silence and ends; no service is reached, so the SDK
 * cancels and the screen shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAndSpeakerTranslateTest {

    private MainActivity main;
    private final List<String> canceled = new CopyOnWriteArrayList<>();

    @Before
    public void openTheTranslateTab() {
        StandIn.headset(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.connect();
    }

    @After
    public void reset() {
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.release();
    }

    /** Builds the activity the intent names, as Android would start it. */
    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StandIn.run();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** Hears the recognizer's canceled events (the SDK reports an error there). */
    private void listen(Activity screen, String field) throws Exception {
        java.lang.reflect.Field recognizer = screen.getClass().getDeclaredField(field);
        recognizer.setAccessible(true);
        ((TranslationRecognizer) recognizer.get(screen)).canceled.addEventListener((o, e) -> canceled.add(e.getErrorDetails()));
    }

    /**
     * A tap on the mic records one silent utterance: a placeholder line, then none, the mic ready
     * again, and the screen's error message for the service that can't be reached.
     */
    private void micRunsASilentSession(Activity screen, int micId, String recognizerField) throws Exception {
        listen(screen, recognizerField);
        TranslationMicView mic = screen.findViewById(micId);
        ConversationUIView conversation = screen.findViewById(R.id.conversation_view);
        mic.findViewById(R.id.mic_button).performClick();
        assertEquals(1, conversation.size());
        assertFalse(mic.isEnabled());
        TranslateScreensTest.await(() -> conversation.size() == 0 && mic.isEnabled());
        assertFalse(canceled.isEmpty());
        assertEquals("There was an error translating speech, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickTranslateOpensRecordsAndSwapsLanguages() throws Exception {
        HomeAndTranslateTabTest.openTranslateTab(main).getView().findViewById(R.id.quick_translate_button).performClick();
        StandIn.run();
        QuickTranslateActivity quick = start(shadowOf(main).getNextStartedActivity(), QuickTranslateActivity.class);

        micRunsASilentSession(quick, R.id.mic, "mTranslationRecognizer");

        UserRepository user = main.userRepository;
        String from = user.getLanguageSource();
        String to = user.getLanguageDestination();
        quick.findViewById(R.id.switch_languages_button).performClick();
        assertEquals(to, user.getLanguageSource());
        assertEquals(from, user.getLanguageDestination());
        assertEquals(to.toUpperCase(), ((TextView) quick.findViewById(R.id.language_source_textview)).getText().toString());
        assertEquals(from.toUpperCase(), ((TextView) quick.findViewById(R.id.language_destination_textview)).getText().toString());
    }

    @Test
    public void speakerTranslateOpensAfterTheClaspGateAndRecords() throws Exception {
        HomeAndTranslateTabTest.openTranslateTab(main).getView().findViewById(R.id.speaker_translate_button).performClick();
        ActivityController<ClaspForSpeakerActivity> gateShown = Robolectric.buildActivity(ClaspForSpeakerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        gateShown.pause().stop().restart().start().resume();   // left and come back to before the clasp
        ClaspForSpeakerActivity gate = gateShown.get();
        Headset.reports(12329, 1);   // clasped: the gate steps the stand-in to speaker, then translate speaker
        SpeakerTranslateActivity speaker = start(shadowOf(gate).getNextStartedActivity(), SpeakerTranslateActivity.class);

        micRunsASilentSession(speaker, R.id.source_microphone, "mSourceTranslationRecognizer");

        UserRepository user = main.userRepository;
        String from = user.getLanguageSource();
        String to = user.getLanguageDestination();
        speaker.findViewById(R.id.switch_languages_button).performClick();
        assertEquals(to, user.getLanguageSource());
        assertEquals(from, user.getLanguageDestination());
        assertEquals(to, ((TextView) speaker.findViewById(R.id.source_language_textview)).getText().toString());
        assertEquals(from.toUpperCase(), ((TextView) speaker.findViewById(R.id.language_destination_textview)).getText().toString());
    }
}
