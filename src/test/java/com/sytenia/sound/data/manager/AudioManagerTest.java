/*
 * AudioManager is run under Robolectric with a scripted microphone. hear installs a
 * ShadowAudioRecord source that numbers each block read and fills it with a level chosen for that
 * block, so a test can script a steady room, then speech, then quiet. Recording tests subscribe to
 * the voice-activity and audio-data flowables before start, then wait for events. The SCO test
 * checks that routing only takes effect once initAudioConfiguration has handed over the system
 * AudioManager. The microphone source is static, so it is cleared after every test.
 */
package com.sytenia.sound.data.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import io.reactivex.subscribers.TestSubscriber;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntUnaryOperator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * A recording session streams a WAV header and the PCM blocks, and marks where speech
 * starts and ends. Bluetooth SCO routing of the system audio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioManagerTest {

    /**
     * Without this, the static source set by hear would go on feeding the next test's recorder.
     */
    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void scoRoutingWaitsForTheSystemManagerAndSwitchesTheMode() {
        AudioManager audioManager = new AudioManager();
        audioManager.startBluetoothSco();
        // Before initAudioConfiguration there is no system manager, so startBluetoothSco is
        // expected to leave SCO off rather than fail.
        assertFalse(audioManager.isSCOOn());

        android.media.AudioManager system = (android.media.AudioManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audioManager.initAudioConfiguration(system);
        audioManager.startBluetoothSco();
        assertTrue(audioManager.isSCOOn());
        // Routing changes the shared system audio mode: communication mode while SCO is on, and
        // normal again after stop.
        assertEquals(android.media.AudioManager.MODE_IN_COMMUNICATION, system.getMode());
        audioManager.stopBluetoothSco();
        assertFalse(audioManager.isSCOOn());
        assertEquals(android.media.AudioManager.MODE_NORMAL, system.getMode());
    }

    @Test
    public void speechThenQuietGivesHeaderBlocksAndVoiceEvents() throws InterruptedException {
        // A room's steady level for 15 blocks, 24 loud blocks (speech), then a quiet room; never
        // all-zero, which would stop the recorder
        AtomicInteger blocks = hear(block -> block <= 15 ? 1500 : block <= 39 ? 20000 : 100);
        AudioManager audioManager = new AudioManager();
        // Both flowables are subscribed before start, so no early event or block is lost, and the
        // first audio value is the WAV header.
        TestSubscriber<Integer> voice = audioManager.getVoiceActivityEventValue().test();
        TestSubscriber<byte[]> audio = audioManager.getAudioDataValue().test();

        audioManager.start();
        // Waits up to 5 s for two voice events: speech start (0), then speech end (1), in the
        // order asserted below.
        voice.awaitCount(2, () -> { }, 5000);
        // Polls at most 50 × 20 ms, about 1 s, for the recorder to notice the quiet and stop by
        // itself.
        for (int i = 0; i < 50 && !audioManager.getRecordingStopped(); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
        }

        assertEquals(Arrays.asList(0, 1), voice.values());
        assertTrue(audioManager.getRecordingStopped());
        byte[] header = audio.values().get(0);
        ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44, header.length);
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOfRange(header, 0, 4));
        assertArrayEquals("WAVEfmt ".getBytes(), Arrays.copyOfRange(header, 8, 16));
        // Offsets 22, 24, 28 and 34 hold channel count, sample rate, byte rate and bits per
        // sample; 16000 Hz × 1 channel × 2 bytes gives the byte rate of 32000.
        assertEquals(1, wav.getShort(22));
        assertEquals(16000, wav.getInt(24));
        assertEquals(32000, wav.getInt(28));
        assertEquals(16, wav.getShort(34));
        // Every block read is published, the loud ones as little-endian samples
        assertEquals(blocks.get(), audio.valueCount() - 1);
        // Value 0 is the header, so value 16 is block 16, the first loud block after 15 steady
        // ones; hear writes +20000 at even indices, so its first little-endian sample is 20000.
        assertEquals(20000, ByteBuffer.wrap(audio.values().get(16)).order(ByteOrder.LITTLE_ENDIAN).getShort(0));
    }

    @Test
    public void aSteadyLevelIsNotTakenForSpeech() {
        // A constant level with no rise is expected to yield only the end event (1) and never a
        // start (0).
        hear(block -> 1500);
        AudioManager audioManager = new AudioManager();
        TestSubscriber<Integer> voice = audioManager.getVoiceActivityEventValue().test();

        audioManager.start();
        voice.awaitCount(1, () -> { }, 5000);

        assertEquals(Arrays.asList(1), voice.values());
    }

    /** Feeds the microphone blocks of alternating +level and -level, by block number from 1. */
    private static AtomicInteger hear(IntUnaryOperator levelOfBlock) {
        // Counts reads across calls, and is returned so a test can compare it with the number of
        // audio values published.
        AtomicInteger blocks = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // incrementAndGet numbers blocks from 1, so a caller's test block <= 15 covers
                // exactly the first fifteen reads.
                short level = (short) levelOfBlock.applyAsInt(blocks.incrementAndGet());
                for (int i = offset; i < offset + size; i++) {
                    // Alternating signs keep the block from being all-zero while its magnitude
                    // stays at the chosen level; for example, level 1500 gives 1500, -1500, 1500.
                    // Parity comes from the array index, so an odd offset would start with -level.
                    data[i] = (short) (i % 2 == 0 ? level : -level);
                }
                // Reporting the full size as read means the recorder never sees a short or failed
                // read.
                return size;
            }
        });
        return blocks;
    }
}
