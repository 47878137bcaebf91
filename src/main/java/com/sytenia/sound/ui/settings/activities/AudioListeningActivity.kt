/*
 * Measures microphone loudness for a baseline run and a test run. Each start button sets a shared
 * flag and starts a worker thread that reads 16-bit mono PCM at 16 kHz, appending one average
 * absolute amplitude per read to a shared string. Each stop button clears the flag, shows that
 * string in its own view and empties it. The activity asks for record permission on creation and
 * closes if it is refused.
 */
package com.sytenia.sound.ui.settings.activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Process
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.AudioManager

import javax.inject.Inject

import kotlin.math.abs

import timber.log.Timber

class AudioListeningActivity: AppCompatActivity() {
  @BindView(R.id.amplitude_value)
  lateinit var mAmplitudeView: TextView

  @BindView(R.id.amplitude_value_baseline)
  lateinit var mAmplitudeBaselineView: TextView

  @BindView(R.id.audio_test_explanation_white_noise)
  lateinit var mTitleView: TextView

  @BindView(R.id.start_recording)
  lateinit var mStartRecordingButton: Button

  @BindView(R.id.stop_recording)
  lateinit var mStopRecordingButton: Button

  @BindView(R.id.start_recording_baseline)
  lateinit var mStartRecordingBaselineButton: Button

  @BindView(R.id.stop_recording_baseline)
  lateinit var mStopRecordingBaselineButton: Button

  @Inject
  lateinit var mAudioManager: AudioManager

  /**
   * A new recorder is built on every start and may be replaced inside the worker thread; onStop
   * checks isInitialized because recording may never have started.
   */
  private lateinit var audioRecorder: AudioRecord
  /**
   * This is the shared stop signal: the worker loop runs while it is true, and both stop buttons
   * and onStop clear it.
   */
  @Volatile
  private var mRecording: Boolean = false
  private var mSampleRate = 16000
  /**
   * This is the number of samples per read: 3200 at 16000 Hz is 0.2 s of audio, so about five
   * amplitude values are added each second.
   */
  private var mBufferSize = 3200
  /**
   * Holds comma-separated amplitudes written by the worker thread and cleared by whichever stop
   * button is pressed, so the baseline and test runs share it.
   */
  private var mRecordingResults: String = ""
  private var mReadAudioThread: Thread? = null

  protected var permissionToRecordAccepted = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.audio_test_activity)
    ButterKnife.bind(this)
    HumanApplication.getComponent().inject(this)

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
      // Request code 200 is matched in onRequestPermissionsResult; setup goes on without waiting
      // for the answer.
      ActivityCompat.requestPermissions(this, Array<String>(1, {Manifest.permission.RECORD_AUDIO}), 200)
    }

    mAudioManager.initAudioConfiguration(getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager)
    mAudioManager.startBluetoothSco()
  }

  @OnClick(R.id.start_recording_baseline)
  fun onStartRecordingBaselineClicked() {
    mRecording = true
    startRecording()
  }

  @OnClick(R.id.stop_recording_baseline)
  fun onStopRecordingBaselineClicked() {
    synchronized(this) {
      mRecording = false
      mAmplitudeBaselineView.setText(mRecordingResults)
      mRecordingResults = ""
    }
  }

  @OnClick(R.id.start_recording)
  fun onStartRecordingClicked() {
    mRecording = true
    startRecording()
  }

  @OnClick(R.id.stop_recording)
  fun onStopRecordingClicked() {
    synchronized(this) {
      mRecording = false
      mAmplitudeView.setText(mRecordingResults)
      mRecordingResults = ""
    }
  }

  fun startRecording() {
    if (mReadAudioThread?.isAlive == true) return
    val minBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT)
    audioRecorder = AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2)

    val runnable = Runnable {
      // Urgent audio priority schedules the read loop ahead of ordinary threads.
      Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

      //////////////////////////////////////////////////////////////////////////////////
      // Recording variables
      //////////////////////////////////////////////////////////////////////////////////

      // Create an array to hold the input data
      val ss = ShortArray(mBufferSize)

      //////////////////////////////////////////////////////////////////////////////////
      // THREAD: Define the audio recording
      //////////////////////////////////////////////////////////////////////////////////

      // Give up if audio isn't correctly initialized
      if (audioRecorder.state != AudioRecord.STATE_INITIALIZED) {
        Timber.tag("AudioManager").e("AudioRecord can't initialize!")
        return@Runnable
      }

      audioRecorder.startRecording()

      // If audio can't start streaming fall back to the voice communication source
      if (audioRecorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
        // The first recorder is released before the replacement is built with the same rate,
        // channel, encoding and buffer sizing.
        audioRecorder.stop()
        audioRecorder.release()
        val minBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT)
        audioRecorder = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRate,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2)
        if (audioRecorder.state != AudioRecord.STATE_INITIALIZED) {
          Timber.tag("AudioManager").e("AudioRecord tried to initialize again but can't!")
          return@Runnable
        }
        audioRecorder.startRecording()
      }

      // Each pass blocks on one read of up to mBufferSize samples until the flag is cleared.
      while (mRecording) {
        // Read the data and take its absolute to provide only positive data

        val read = audioRecorder.read(ss, 0, ss.size)
        var sum = 0
        for (i in 0 until read)
          // Sums absolute values over the samples read; e.g. 3200 samples of magnitude 100 give
          // 320000, and 320000 / 3200 yields amplitude 100. The total stays within Int range,
          // since 3200 × 32768 is about 105 million.
          sum += if (ss[i] > 0) ss[i].toInt() else -ss[i]
        if (read > 0) {
          val amplitude: Int = abs(sum / read)
          synchronized(this@AudioListeningActivity) { if (mRecording) mRecordingResults += amplitude.toString() + ", " }
        } else {
          // A non-positive read result records a zero instead of dividing.
          synchronized(this@AudioListeningActivity) { if (mRecording) mRecordingResults += "0, " }
        }
      }
      audioRecorder.release()
    }

    val readAudioThread = Thread(runnable)
    readAudioThread.start()
    mReadAudioThread = readAudioThread
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    when (requestCode) {
      200 -> {
        // Only a grant of the first permission counts; an empty result is treated as refusal.
        permissionToRecordAccepted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
      }
    }
    if (!permissionToRecordAccepted) finish()
  }

  override fun onStop() {
    super.onStop()
    // The worker loop ends at its next check.
    mRecording = false
    if (mReadAudioThread?.isAlive != true && ::audioRecorder.isInitialized && audioRecorder.state == AudioRecord.STATE_INITIALIZED)
      audioRecorder.release()
  }

}
