/*
 * Records 16 kHz mono 16-bit microphone audio on its own handler thread and decides from block
 * amplitudes when speech starts and ends. It publishes a WAV header and then every PCM block
 * through audioDataValue, and sends 0 and 1 through voiceActivityEventValue. start() runs the read
 * loop, while stop() clears mRecording from the caller's thread and releases the recorder there only
 * when no session runs, so both sides share mRecording, mHardStop and mRecordingStopped. The same
 * object also plays PCM through
 * AudioTrack, speaks queued text, beeps and switches Bluetooth SCO routing. initAudioConfiguration
 * must run before playVoiceData, and initTextToSpeech must run before speak can make any sound.
 */
package com.sytenia.sound.data.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.media.ToneGenerator
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.speech.tts.TextToSpeech
import android.support.annotation.VisibleForTesting
import com.sytenia.sound.util.WavUtil
import com.cyvoza.airohalibrary.ByteUtil
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import java.util.Arrays
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import timber.log.Timber

class AudioManager {

    /**
     * Utterance id passed to every TextToSpeech.speak call; it is only ever assigned 0, so all
     * utterances share the id "0".
     */
    private var mAudioId: Int
    private var mTextToSpeech: TextToSpeech? = null
    /**
     * Declared lateinit, so every access outside start()'s setup is guarded by
     * this::audioRecorder.isInitialized, which avoids UninitializedPropertyAccessException before
     * the first session.
     */
    internal lateinit var audioRecorder: AudioRecord
    /**
     * Set only by initAudioConfiguration; playVoiceData dereferences it with !!, and the Bluetooth
     * methods quietly do nothing while it is null.
     */
    var systemAudioManager: android.media.AudioManager? = null
        private set
    private var audioTrackSessionID : AtomicInteger = AtomicInteger(0)
    /**
     * Fixed at 16000 Hz and used for recording, the WAV header and the minimum buffer queries.
     */
    private val mSampleRate: Int
    /**
     * Starts at 3200, but start() overwrites it with AudioRecord.getMinBufferSize before each
     * session.
     */
    private var mBufferSize: Int
    /**
     * start() sets this just before the read loop and stop() clears it; while it is true the loop
     * keeps reading regardless of loudness.
     */
    @Volatile
    private var mRecording: Boolean = false
    /**
     * Once mRecording is false, this flag ends the read loop at its next check even if the last
     * block was loud.
     */
    @Volatile
    private var mHardStop: Boolean = false
    /**
     * False only while a session on the audio thread is running; stop() speaks queued text only
     * when it is true.
     */
    @Volatile
    private var mRecordingStopped: Boolean = true
    /**
     * Filled by addSpeechToTtsQueue and flushed ahead of the next speak call.
     */
    private val mTtsQueue: LinkedList<String>
    /**
     * Created once on the music stream and reused for every beep.
     */
    private val mToneGenerator : ToneGenerator

    /**
     * A BehaviorProcessor replays its latest value to each new subscriber, so a late subscriber
     * first sees the most recent 0 or 1.
     */
    @VisibleForTesting
    internal val voiceActivityEventProcessor: BehaviorProcessor<Int>

    /**
     * Receives the WAV header, then one byte array per recorded block; a new subscriber gets only
     * the latest array first.
     */
    @VisibleForTesting
    internal val audioDataProcessor: BehaviorProcessor<ByteArray>

    /**
     * Returns whether recording of new audio data has stopped.
     *
     * @return boolean indicating whether recording has stopped.
     */
    val recordingStopped: Boolean
        get() = mRecordingStopped

    /**
     * @return voice activity events (0 when voice starts, 1 when recording ends)
     */
    val voiceActivityEventValue: Flowable<Int>
        get() = voiceActivityEventProcessor

    /**
     * @return latest data converted to bytes from human voice (bytes with wav header)
     */
    val audioDataValue: Flowable<ByteArray>
        get() = audioDataProcessor

    init {
        val defaultSampleRate = 16000
        val defaultBufferSize = 3200
        mAudioId = 0
        mSampleRate = defaultSampleRate
        mBufferSize = defaultBufferSize
        mRecording = false
        mRecordingStopped = true
        mTtsQueue = LinkedList()
        mToneGenerator = ToneGenerator(android.media.AudioManager.STREAM_MUSIC, TONE_GENERATOR_VOLUME)

        voiceActivityEventProcessor = BehaviorProcessor.create()
        audioDataProcessor = BehaviorProcessor.create()
    }

    /**
     * Sends a WAV header to the Server.
     */
    fun sendWavHeader() {
        // Built from mSampleRate, NUM_CHANNELS and BITS_PER_SAMPLE, which gives 16000 Hz, 1
        // channel and 16 bits; start() sends it before the first block of each session.
        val wavHeader = WavUtil.getHeader(mSampleRate, NUM_CHANNELS, BITS_PER_SAMPLE)

        audioDataProcessor.onNext(wavHeader)
    }

    /**
     * Converts a short[] into a byte[] and sends it to the
     * Server.
     *
     * @param audioDataRaw      raw short[] audio data.
     * @param numberOfSamples   number of valid bytes in audioDataRaw (the first parameter).
     * @param sampleRate        sample rate of audio data.
     */
    fun convertAudioDataAndSendToServer(audioDataRaw: ShortArray, numberOfSamples: Int, sampleRate: Int) {

        // The whole audioDataRaw array is converted and published, and numberOfSamples and
        // sampleRate appear only in this log line. From start(), numberOfSamples is mBufferSize *
        // 2, which equals the array length.
        Timber.d("Received audio. Number of samples: %s, Sample rate: %s", numberOfSamples, sampleRate)
        Timber.d("Raw audio data (shorts): ", Arrays.toString(audioDataRaw))

        val convertedAudio = ByteUtil.short2byte(audioDataRaw)

        val test = convertedAudio
        Timber.d("Converted audio data (bytes): ", Arrays.toString(test))
        audioDataProcessor.onNext(convertedAudio)
    }

    /**
     * Initializes the TextToSpeech engine
     *
     * @param context context of the activity
     * @param language Language to set for TextToSpeech
     */
    fun initTextToSpeech(context: Context, language: String) {
        // Calling this again replaces the engine after shutting down the previous one; the
        // language is applied only when the new engine's init callback reports SUCCESS.
        if(mTextToSpeech != null)
            mTextToSpeech!!.shutdown()
        mTextToSpeech = TextToSpeech(context) { status ->
            Timber.d("TextToSpeech onInit status: %d", status)
            if (status == TextToSpeech.SUCCESS)
                setLocale(language)
        }
    }

    /**
     * mTextToSpeech keeps its reference after shutdown; initTextToSpeech creates a fresh engine.
     */
    fun shutDownTextToSpeech() {
        if (mTextToSpeech != null) {
            mTextToSpeech!!.shutdown()
        }
    }

    fun addSpeechToTtsQueue(text: String){
        mTtsQueue.add(text)
    }

    /**
     * Flushes the queue, then speaks an empty string; stop() calls this when no session is
     * running.
     */
    fun speak() {
        speak("")
    }

    /**
     * Queued messages go first, each with QUEUE_ADD so they follow whatever the engine is already
     * saying, and text is spoken last. For example, the queue ["a", "b"] with text "c" speaks a,
     * b, c. If mTextToSpeech is null, the queue is still cleared but nothing is spoken.
     */
    fun speak(text: String) {
        if (!mTtsQueue.isEmpty()) {
            for (message in mTtsQueue) {
                mTextToSpeech?.speak(message, TextToSpeech.QUEUE_ADD, null,
                        mAudioId.toString())
            }

            mTtsQueue.clear()
        }

        Timber.d("Reading text: %s", text)
        mTextToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null, mAudioId.toString())
    }

    /**
     * Plays audio contained in the byte array parameter.
     *
     * @param audioDataRaw byte array to be converted in to audio.
     * @param audioAttributes AudioAttributes to configure the audio policy.
     * @param audioFormat AudioFormat to provide modifiable audio configurations
     */
    fun playVoiceData(audioDataRaw: ByteArray, audioAttributes: AudioAttributes, audioFormat: AudioFormat) {

        // Starts a non-daemon thread named audiotrack-thread, so the blocking write below never
        // runs on the caller's thread.
        thread(true,
               false,
                null,
                "audiotrack-thread",
                Process.THREAD_PRIORITY_AUDIO) {

            // The minimum size is always computed for 16000 Hz mono 16-bit, whatever the
            // audioFormat argument says.
            val bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT)

            /*
                The constructor takes a hardware AudioSession with which to associate an
                AudioTrack.
             */
            val session = systemAudioManager!!.generateAudioSessionId()
            // MODE_STREAM with the minimum buffer means the data is fed in by write rather than
            // loaded up front.
            val audioTrack = AudioTrack(audioAttributes, audioFormat, bufferSize, AudioTrack.MODE_STREAM, session)

            if (audioTrack.state == AudioTrack.STATE_INITIALIZED) {
                // The marker is measured in frames, and halving the byte count matches 16-bit
                // mono, where one frame is 2 bytes. For example, 32000 bytes puts the marker at
                // 16000 frames, one second at 16 kHz.
                audioTrack.setNotificationMarkerPosition(audioDataRaw.size / 2)
                audioTrack.setPlaybackPositionUpdateListener(object : AudioTrack.OnPlaybackPositionUpdateListener {
                    // Stopping and releasing here frees the track as soon as the last frame plays,
                    // with no polling.
                    override fun onMarkerReached(track: AudioTrack?) {
                        // Playback reached the end of the data
                        audioTrack.stop()
                        audioTrack.release()
                    }

                    override fun onPeriodicNotification(track: AudioTrack?) {
                    }
                })
                // play comes before write because a stream-mode write blocks until every byte is
                // queued, and the track must already be draining its buffer for that to finish.
                audioTrack.play()
                audioTrack.write(audioDataRaw, 0, audioDataRaw.size)
            } else {
                Timber.d("Audiotrack couldn't initialize in AudioManager")
            }
        }
    }

    /**
     * Gets the Locale associated with the language parameter and sets this to
     * the TextToSpeech object.
     *
     * @param language  Language to speak to the user.
     */
    private fun setLocale(language: String) {
        Timber.d("Getting locale for language: %s", language)
        val locale: Locale
        // Spanish is pinned to Spain, and any name not listed falls back to Locale.ENGLISH.
        when (language) {
            "Korean" -> locale = Locale.KOREAN
            "French" -> locale = Locale.FRENCH
            "German" -> locale = Locale.GERMAN
            "Italian" -> locale = Locale.ITALIAN
            "Spanish" -> locale = Locale("es", "ES")
            "Japanese" -> locale = Locale.JAPANESE
            "Chinese Simplified" -> locale = Locale.SIMPLIFIED_CHINESE
            "Chinese Traditional" -> locale = Locale.TRADITIONAL_CHINESE
            else -> locale = Locale.ENGLISH
        }
        Timber.d(mTextToSpeech?.availableLanguages.toString())
        Timber.d("Setting locale: %s", locale)

        mTextToSpeech?.setLanguage(locale)

    }

    /**
     * Probes the microphone with a throwaway 44100 Hz recorder and reports true only if the
     * recorder was STOPPED before startRecording and RECORDING after it.
     */
    private fun validateMicAvailability(): Boolean {
        //Initialize a test AudioRecord object to check whether the microphone can be used
        val recorder = AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100)
        var available = false
        try{
            //Get the recorder state after initialization
            val recorderState = recorder.recordingState
            val stoppedBeforeStart = recorderState == AudioRecord.RECORDSTATE_STOPPED
            recorder.startRecording()
            if(recorder.recordingState != AudioRecord.RECORDSTATE_RECORDING){
                available = false
            } else {
                available = stoppedBeforeStart
            }
            recorder.stop()
        } finally {
            // Runs even when a recorder call throws, so the probe never keeps the microphone.
            recorder.release()
        }

        return available
    }

    /**
     * Starts recording audio and sending data to the server for processing.
     */
    fun start() {
        //Play a tone to signal the start of the recording
        playTone()


        // The blocking read loop runs on this audio-priority HandlerThread, so start() returns as
        // soon as the work is posted.
        val thread = HandlerThread("audio-thread", Process.THREAD_PRIORITY_AUDIO)
        thread.start()

        val handler = Handler(thread.looper)
        handler.post {

            // Check to see if recording has stopped and if not then handler thread will quit
            if (!mRecordingStopped) {
                thread.quit()
                return@post
            }

            //Check that the microphone can be used
            if (!validateMicAvailability()) {
                //The microphone is not available.
                thread.quit()
                return@post
            }

            //Calls should all be serialized within the context of the same thread! Don't try to release the audioRecord from a calling thread, even if synchronized.
            if (this::audioRecorder.isInitialized && audioRecorder.state == AudioRecord.STATE_INITIALIZED) {
                // A recorder still initialized from an earlier session is stopped and released
                // before the field is overwritten below.
                Timber.d("Audiorecord was not released correctly")
                audioRecorder.stop()
                audioRecorder.release()
            }


            // Each session ends by setting mHardStop true, so it is cleared here; otherwise the
            // loop's second condition would start out false.
            mHardStop = false

            // From here until the loop ends, stop() does not speak queued text.
            mRecordingStopped = false

            //The buffer size affects the latency... An approximate latency is calculated by (2*buf_size)/(2*samplerate)
            mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)

            //The size is * 2 for short to byte array conversion
            val audioData = ShortArray(mBufferSize * 2)

            //For buffering 5 blocks
            val historyBuffer = ShortArray(audioData.size * 5)

            // The recorder's own buffer is mBufferSize * 2 bytes, half the byte size of audioData,
            // and it reads from the VOICE_RECOGNITION source.
            audioRecorder = AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
                    mSampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    mBufferSize * 2)

            if (audioRecorder.state != AudioRecord.STATE_INITIALIZED) {
                Timber.tag("AudioManager").e("AudioRecord can't initialize!")
                thread.quit()
                mRecordingStopped = true
                return@post
            }

            // Sent before startRecording, so subscribers get the header ahead of the first PCM
            // block.
            sendWavHeader()
            audioRecorder.startRecording()

            //Retry once if recording did not start
            val recordingState = audioRecorder.recordingState
            // On failure, the recorder is rebuilt once with the same source, rate and buffer size
            // and started again.
            if (recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecorder.stop()
                audioRecorder.release()

                val buffer = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
                audioRecorder = AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffer * 2)

                if (audioRecorder.state != AudioRecord.STATE_INITIALIZED) {
                    Timber.tag("AudioManager").e("AudioRecord tried a second time but can't initialize!")
                    thread.quit()
                    mRecordingStopped = true
                    return@post
                }
                audioRecorder.startRecording()

                //Check once more to see if this call succeeds
                if (audioRecorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecorder.stop()
                    audioRecorder.release()
                    //Recording is not possible.
                    thread.quit()
                    mRecordingStopped = true
                    return@post
                }
            }

            mRecording = true
            // blockLoud is 1 until the first block is measured, counter counts consecutive quiet
            // blocks, and silence counts quiet windows after speech.
            var blockLoud = 1
            var silence = 0
            var counter = 0

            //Set up for buffering current background noise to compare with current block
            val bufferMax = ShortArray(5)
            // Used only in the while condition; the break inside the loop uses DELAY_COUNTER_LIMIT
            // instead.
            val counterLimit = 8
            var bufferCounter = 0
            // thresholdBuffer is the running noise level, voiceStarted is 0 or 1, and
            // voiceFinished counts windows with voice.
            var thresholdBuffer = 0
            var buffCount = 0
            var voiceFinished = 0
            var voiceStarted = 0
            // Processed blocks since the voice was last sustained
            var idleBlocks = 0

            // Because && binds tighter than ||, the loop runs while mRecording is true. After
            // stop() clears it, the loop runs only while the last block was loud or fewer than 8
            // quiet blocks have followed, and no hard stop was asked. For example, stop(true) ends
            // the loop here, while stop(false) lets it run until 8 quiet blocks.
            while (mRecording || (blockLoud != 0 || counter < counterLimit) && !mHardStop) {
                var stopRecording = false

                //Read the next block of audio
                val bytesRead = audioRecorder.read(audioData, 0, audioData.size)
                // read returns a negative error code on failure.
                if (bytesRead < 0) {
                    if (this::audioRecorder.isInitialized && audioRecorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecorder.stop()
                        audioRecorder.release()
                    }
                    thread.quit()
                }
                var maximum: Short = 0
                // isSilence is true only when every sample is zero, because all() stops at the
                // first nonzero sample.
                for (x in audioData) {
                    val abs = if (x < 0) (-x).toShort() else x
                    if (abs > maximum) { maximum = abs }
                }
                val isSilence = audioData.all { x -> x.toInt() == 0 }
                if (isSilence) {
                    audioRecorder.release()
                    thread.quit()
                }

                // Energy is the square of the largest sample or of the most negative one,
                // whichever is bigger. For example, max 1000 and min -1500 give 1000000 and
                // 2250000, so energy is 2250000. Short times Short yields Int, and 32768 squared
                // fits in Int.
                var energy = audioData.max()!! * audioData.max()!!
                val energy2 = audioData.min()!! * audioData.min()!!

                if (energy < energy2) {
                    energy = energy2
                }

                // The threshold is about 1288 squared, so the energy of 2250000 above marks the
                // block loud and resets counter.
                if (energy < ENERGY_THRESHOLD_FOR_WHITE_NOISE) {
                    counter++
                    blockLoud = 0
                } else {
                    blockLoud = 1
                    counter = 0
                }

                //Filter out background noise
                if (bufferCounter == bufferMax.size) {

                    // Runs when bufferCounter reaches 5, which is every fifth block after the
                    // first five. The window's maxima are summed, copied into historyBuffer at
                    // offset bufferMax.size * bufferCounter (25 here) and then averaged.
                    var blockMax: Short = 0
                    var buffSum = 0

                    var i = 0
                    for (datum  in bufferMax) {
                        if(datum > blockMax){
                            blockMax = datum
                        }
                        buffSum += datum
                        historyBuffer[i + (bufferMax.size * bufferCounter)] = datum
                        i++
                    }

                    // Int divided by Short gives a truncated Int, taken over all five slots.
                    val buffAvg = buffSum / bufferMax.size.toShort()

                    buffCount += 1
                    // The threshold is the running mean of all window averages so far. For
                    // example, averages 500, 400 and 12000 give thresholds 500, 450 and then
                    // (450 * 2 + 12000) / 3 = 4300.
                    thresholdBuffer = (thresholdBuffer * (buffCount - 1) + buffAvg) / buffCount
                    Timber.d(String.format("thresholdBuffer: %d, bufferCount: %d, buffAvg: %d, max: %d",
                                                            thresholdBuffer,
                                                            buffCount,
                                                            buffAvg,
                                                            maximum))

                    // Voice counts as present when the window average has more decimal digits than
                    // the threshold, roughly a tenfold jump. In the example, 12000 (5 digits)
                    // beats 4300 (4 digits), and buffCount 3 passes the > 2 check, so the first
                    // two windows only seed the threshold.
                    val numDigitsBuffAvg = buffAvg.toString(10).length
                    val numDigitsThresholdBuffer = thresholdBuffer.toString(10).length

                    Timber.d(String.format("numDigitsBuffAvg: %d, numDigitsThresholdBuffer: %d",
                                                            numDigitsBuffAvg,
                                                            numDigitsThresholdBuffer))

                    if (numDigitsBuffAvg > numDigitsThresholdBuffer && buffCount > 2) {

                        // Only the first voice window after a reset emits 0; later voice windows
                        // reset idleBlocks instead.
                        if (voiceStarted == 1) {
                            Timber.tag("AudioManager").d("VOICE SUSTAINED")
                            idleBlocks = 0
                        } else {
                            Timber.tag("AudioManager").d("VOICE STARTED")
                            voiceActivityEventProcessor.onNext(0)
                        }
                        // More than 3 voice windows are needed before quiet windows can end the
                        // session.
                        voiceFinished++
                        voiceStarted = 1

                    } else if (voiceStarted == 1 && voiceFinished > 3) {

                        // Post-increment means the test passes when silence was already 4, so the
                        // fifth quiet window after speech ends recording. silence is not reset by
                        // voice, so those windows need not be consecutive.
                        if (silence++ > 3) {

                            Timber.tag("AudioManager").d("VOICE FINISHED")
                            idleBlocks = 0
                            silence = 0
                            voiceFinished = 0
                            voiceStarted = 0
                            stopRecording = true
                        }
                    }

                    // idleBlocks counts windows and is reset only by sustained voice. The test
                    // passes when it was 6, so seven windows without sustained voice end the
                    // session even if voice never started.
                    if (idleBlocks++ > 5) {
                        Timber.tag("AudioManager").d("VOICE FINISHED")
                        silence = 0
                        voiceFinished = 0
                        idleBlocks = 0
                        stopRecording = true
                    }
                    // Resetting here sends the current block's maximum into slot 0 of the next
                    // window.
                    bufferCounter = 0
                }
                // Together with the check above, these writes cycle through slots 0 to 4.
                bufferMax[bufferCounter++] = maximum
                // Every block is published, both before and after voice is detected.
                convertAudioDataAndSendToServer(audioData, mBufferSize * 2, mSampleRate)

                // counter above 8 means nine consecutive quiet blocks end the loop even while
                // mRecording is still true.
                if (blockLoud == 0 && counter > DELAY_COUNTER_LIMIT) {
                    break
                }
                if (stopRecording) {
                    break
                }
            }

            //Signal that recording has ended
            voiceActivityEventProcessor.onNext(1)

            // Lets stop() speak queued text again.
            mRecordingStopped = true

            if (audioRecorder.state == AudioRecord.STATE_INITIALIZED) {
                audioRecorder.release()
            }

            // Stays true until the next start() clears it.
            mHardStop = true
            // A second beep marks the end of the session.
            playTone()
            thread.quit()
        }
    }

    fun startNonVADRecord() {
        //Play a tone to signal the start of the recording
        playTone()
        playTone()
    }

    fun playTone() {
        // startTone returns at once, and the 500 ms beep plays on the shared generator.
        mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, TONE_DURATION_MILLIS)
    }

    /**
     * Clearing mRecording lets the loop wind down by its condition, and hardStop true ends it at
     * the next check. Queued speech plays only when no session is running. While a session runs,
     * its own thread releases the recorder; otherwise a recorder that is recording is stopped and
     * released here, and an idle but initialized one is only released.
     */
    fun stop(hardStop: Boolean) {
        mRecording = false
        mHardStop = hardStop

        if (mRecordingStopped) {
            speak()
        } else {
            return
        }

        if (this::audioRecorder.isInitialized && audioRecorder.state == AudioRecord.STATE_INITIALIZED
                && audioRecorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecorder.stop()
            audioRecorder.release()
            return
        }

        if (this::audioRecorder.isInitialized && audioRecorder.state == AudioRecord.STATE_INITIALIZED) {
            audioRecorder.release()
        }
    }

    /**
     * Must run before playVoiceData, which needs systemAudioManager for a session id; the
     * properties read here are only logged.
     */
    fun initAudioConfiguration(audioManager: android.media.AudioManager) {
        systemAudioManager = audioManager

        val sampleRate = systemAudioManager?.getProperty(android.media.AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
        Timber.d("Phone supports buffer size: %s and sample rate: %s",
                            systemAudioManager?.getProperty(android.media.AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER),
                            sampleRate)
    }

    /**
     * Resets the Bluetooth connection and system AudioManager settings back to default.
     */
    fun resetBluetoothSCOConnection(){
        Timber.d("Terminating Bluetooth SCO connection. Resetting audio mode back to normal.")
        // Unlike stopBluetoothSco, this leaves the isBluetoothScoOn flag untouched.
        systemAudioManager?.stopBluetoothSco()
        systemAudioManager?.setMode(android.media.AudioManager.MODE_NORMAL)
    }

    fun startBluetoothSco() {
        // Does nothing when SCO is already on, and when systemAudioManager is null the condition
        // passes but each ?. call is skipped. The mode moves to MODE_IN_COMMUNICATION before SCO
        // starts.
        if (systemAudioManager == null || !systemAudioManager!!.isBluetoothScoOn) {
            systemAudioManager?.mode = android.media.AudioManager.MODE_IN_COMMUNICATION
            systemAudioManager?.startBluetoothSco()
            systemAudioManager?.isBluetoothScoOn = true
        }
    }

    /**
     * Reverses startBluetoothSco in the opposite order, ending in MODE_NORMAL.
     */
    fun stopBluetoothSco() {
        systemAudioManager?.stopBluetoothSco()
        systemAudioManager?.isBluetoothScoOn = false
        systemAudioManager?.mode = android.media.AudioManager.MODE_NORMAL
    }

    /**
     * Returns false until initAudioConfiguration has supplied a system manager.
     */
    fun isSCOOn(): Boolean = systemAudioManager?.isBluetoothScoOn ?: false

    private companion object {
        // Squared amplitude below which a read block counts as quiet.
        const val ENERGY_THRESHOLD_FOR_WHITE_NOISE = 1660000
        // The length of the beep generated by executing ToneGenerator in ms
        const val TONE_DURATION_MILLIS = 500
        // Number of quiet reads after which recording ends.
        const val DELAY_COUNTER_LIMIT = 8
        // Used by WavUtil to know the number of channels to add to the wav header.
        const val NUM_CHANNELS = 1
        // Used by WavUtil to know the number of bits per sample in the wav header.
        const val BITS_PER_SAMPLE = 16
        // Used by ToneGenerator to initialize the volume of start and stop tones.
        const val TONE_GENERATOR_VOLUME = 100
    }
}
