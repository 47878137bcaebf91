/*
 * AudioManager's output side is checked under Robolectric. Voice bytes written to an AudioTrack
 * are captured by a ShadowAudioTrack listener into a shared buffer. Text-to-speech and tones are
 * observed through the TextToSpeech and ToneGenerator shadows. The listener is added inside the
 * playback test and removed after every test, because ShadowAudioTrack keeps its listeners
 * statically.
 */
package com.sytenia.sound.data.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.ToneGenerator;
import android.speech.tts.TextToSpeech;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;

/** Synthesized voice played through an AudioTrack. Text-to-speech and beeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioOutputTest {

    /**
     * The track's writing thread fills this buffer and the test thread reads it, so both sides
     * lock on it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @After
    public void unplug() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    @Test
    public void voiceDataIsStreamedToAnAudioTrack() throws InterruptedException {
        ShadowAudioTrack.addAudioDataListener(speaker);
        AudioManager audioManager = new AudioManager();
        audioManager.initAudioConfiguration((android.media.AudioManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
        // 6400 bytes of 16-bit mono at 16000 Hz is 3200 samples, or 0.2 s; the running byte
        // pattern lets the comparison catch any reordered or dropped chunk.
        byte[] voice = new byte[6400];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (byte) i;
        }
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build();
        AudioFormat format = new AudioFormat.Builder().setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(16000).build();

        audioManager.playVoiceData(voice, attributes, format);
        // Waits up to 100 × 20 ms, 2 s, for playback on another thread to deliver every byte.
        for (int i = 0; i < 100 && played.size() < voice.length; i++) {
            Thread.sleep(20);
        }
        synchronized (played) {
            assertArrayEquals(voice, played.toByteArray());
        }
    }

    @Test
    public void queuedTextIsSpokenFirstInTheLanguagesLocaleAndBeepsSound() {
        AudioManager audioManager = new AudioManager();
        audioManager.initTextToSpeech(RuntimeEnvironment.getApplication(), "Spanish");
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine's init callback is driven by hand with SUCCESS, and the locale check below
        // follows it.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The language name "Spanish" is expected to map to the es_ES locale.
        assertEquals(new Locale("es", "ES"), shadowOf(engine).getCurrentLanguage());

        audioManager.addSpeechToTtsQueue("uno");
        audioManager.addSpeechToTtsQueue("dos");
        audioManager.speak("tres");
        audioManager.speak("cuatro");
        // Queued text and spoken text reach the engine in call order.
        assertEquals(Arrays.asList("uno", "dos", "tres", "cuatro"), shadowOf(engine).getSpokenTextList());
        // The last queue mode is QUEUE_ADD, so speak appends to what is queued instead of flushing
        // it.
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(engine).getQueueMode());
        audioManager.shutDownTextToSpeech();
        assertTrue(shadowOf(engine).isShutdown());

        audioManager.startNonVADRecord();
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        // startNonVADRecord is expected to play two tones; only the second is checked, as a 500 ms
        // proprietary beep.
        assertEquals(2, tones.size());
        assertEquals(ToneGenerator.TONE_PROP_BEEP, tones.get(1).type());
        assertEquals(Duration.ofMillis(500), tones.get(1).duration());
    }
}
