/*
 * Binds AudioListeningActivity's three text views and four recording buttons by id and routes each
 * button's clicks to the matching on…Clicked method. The clicked views are also kept here, so
 * unbind can remove their listeners as well as null the target's fields. Calling unbind a second
 * time throws.
 */
package com.sytenia.sound.ui.settings.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public final class AudioListeningActivity_ViewBinding implements Unbinder {
  private AudioListeningActivity target;

  /**
   * These four hold the clickable views only so that unbind can detach their listeners.
   */
  private View startRecordingBaselineView;
  private View stopRecordingBaselineView;
  private View startRecordingView;
  private View stopRecordingView;

  @UiThread
  public AudioListeningActivity_ViewBinding(final AudioListeningActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.audio_test_explanation_white_noise, "field 'mTitleView'", TextView.class);
    target.mAmplitudeBaselineView = Utils.findRequiredViewAsType(source, R.id.amplitude_value_baseline, "field 'mAmplitudeBaselineView'", TextView.class);
    // findRequiredView then castView lets the same View be stored as a Button and given the
    // listener. The message names both the field and the method, so a missing id points at both.
    view = Utils.findRequiredView(source, R.id.start_recording_baseline, "field 'mStartRecordingBaselineButton' and method 'onStartRecordingBaselineClicked'");
    target.mStartRecordingBaselineButton = Utils.castView(view, R.id.start_recording_baseline, "field 'mStartRecordingBaselineButton'", Button.class);
    startRecordingBaselineView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a double tap does not start a recording twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartRecordingBaselineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_recording_baseline, "field 'mStopRecordingBaselineButton' and method 'onStopRecordingBaselineClicked'");
    target.mStopRecordingBaselineButton = Utils.castView(view, R.id.stop_recording_baseline, "field 'mStopRecordingBaselineButton'", Button.class);
    stopRecordingBaselineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopRecordingBaselineClicked();
      }
    });
    target.mAmplitudeView = Utils.findRequiredViewAsType(source, R.id.amplitude_value, "field 'mAmplitudeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_recording, "field 'mStartRecordingButton' and method 'onStartRecordingClicked'");
    target.mStartRecordingButton = Utils.castView(view, R.id.start_recording, "field 'mStartRecordingButton'", Button.class);
    startRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartRecordingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_recording, "field 'mStopRecordingButton' and method 'onStopRecordingClicked'");
    target.mStopRecordingButton = Utils.castView(view, R.id.stop_recording, "field 'mStopRecordingButton'", Button.class);
    stopRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopRecordingClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AudioListeningActivity target = this.target;
    // A second unbind throws; the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mAmplitudeBaselineView = null;
    target.mStartRecordingBaselineButton = null;
    target.mStopRecordingBaselineButton = null;
    target.mAmplitudeView = null;
    target.mStartRecordingButton = null;
    target.mStopRecordingButton = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    startRecordingBaselineView.setOnClickListener(null);
    startRecordingBaselineView = null;
    stopRecordingBaselineView.setOnClickListener(null);
    stopRecordingBaselineView = null;
    startRecordingView.setOnClickListener(null);
    startRecordingView = null;
    stopRecordingView.setOnClickListener(null);
    stopRecordingView = null;
    this.target = null;
  }
}
