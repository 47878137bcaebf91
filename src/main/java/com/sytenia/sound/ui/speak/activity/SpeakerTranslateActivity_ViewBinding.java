/*
 * Binds SpeakerTranslateActivity's views by resource ID, connects its clickable views to activity
 * handlers, and later tears the binding down. The constructor finds each required view in the
 * given root, casts it into the matching activity field, and for clickable views keeps the raw
 * View in a private field before setting a debouncing listener. Several handlers are reached from
 * more than one view: onLanguageSourceClicked, onLanguageToClicked and onSwitchLanguagesClicked
 * each have two triggers. unbind() must follow a completed constructor. It clears the fields,
 * removes every listener and then nulls target, so a second call throws.
 */
package com.sytenia.sound.ui.speak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.conversation.ConversationUIView;
import com.sytenia.sound.R;
import com.sytenia.sound.ui.speak.view.TranslationMicView;

/**
 * The type bound lets the binding assign SpeakerTranslateActivity's view fields and call its
 * handlers without casts.
 */
public class SpeakerTranslateActivity_ViewBinding<T extends SpeakerTranslateActivity> implements Unbinder {
  /**
   * Non-null from the constructor until unbind() finishes; unbind() checks this value to detect a
   * repeated call.
   */
  protected T target;

  /**
   * The ten private View fields hold every view that gets a listener here, so unbind() can detach
   * each one. They are not exposed to the activity.
   */
  private View languageSourceTextView;

  private View languageDestinationTextView;

  private View sourceMicrophoneView;

  private View destinationMicrophoneView;

  private View sourceLanguageButtonView;

  private View destinationLanguageButtonView;

  private View topSwitchLanguageImageView;

  private View switchLanguagesButtonView;

  private View beginSpeakerTranslateButtonView;

  private View gotItButtonView;

  @UiThread
  public SpeakerTranslateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The source language text view is both a field and a click target, so it is found untyped,
    // cast for mLanguageSource, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.language_source_textview, "field 'mLanguageSource' and method 'onLanguageSourceClicked'");
    target.mLanguageSource = Utils.castView(view, R.id.language_source_textview, "field 'mLanguageSource'", TextView.class);
    this.languageSourceTextView = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so one quick double tap opens the
    // source picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler is also bound to the source language button below, so tapping either
        // view opens the same flow.
        target.onLanguageSourceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_destination_textview, "field 'mLanguageDestination' and method 'onLanguageToClicked'");
    target.mLanguageDestination = Utils.castView(view, R.id.language_destination_textview, "field 'mLanguageDestination'", TextView.class);
    this.languageDestinationTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageToClicked();
      }
    });
    // Each microphone is a TranslationMicView for its field, and its click handler receives the
    // tapped view.
    view = Utils.findRequiredView(source, R.id.source_microphone, "field 'mSourceMicrophone' and method 'sourceMicClicked'");
    target.mSourceMicrophone = Utils.castView(view, R.id.source_microphone, "field 'mSourceMicrophone'", TranslationMicView.class);
    this.sourceMicrophoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The source mic calls sourceMicClicked while the destination mic calls
        // startRecordingDestination, so the two sides are handled by different methods.
        target.sourceMicClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.destination_microphone, "field 'mDestinationMicrophone' and method 'startRecordingDestination'");
    target.mDestinationMicrophone = Utils.castView(view, R.id.destination_microphone, "field 'mDestinationMicrophone'", TranslationMicView.class);
    this.destinationMicrophoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRecordingDestination(p0);
      }
    });
    // These lookups only assign fields and add no listeners; unbind() just nulls them.
    target.mConversationUIView = Utils.findRequiredViewAsType(source, R.id.conversation_view, "field 'mConversationUIView'", ConversationUIView.class);
    target.mConversationLanguageTopView = Utils.findRequiredViewAsType(source, R.id.quick_translate_languages_layout, "field 'mConversationLanguageTopView'", ConstraintLayout.class);
    target.mFragmentLayoutContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container_layout, "field 'mFragmentLayoutContainer'", FrameLayout.class);
    target.mSpeakerLanguagePicker = Utils.findRequiredViewAsType(source, R.id.speaker_translate_language_picker_layout, "field 'mSpeakerLanguagePicker'", ConstraintLayout.class);
    // The source language button is a second trigger for onLanguageSourceClicked, and the
    // destination button below is a second trigger for onLanguageToClicked.
    view = Utils.findRequiredView(source, R.id.source_language_button, "field 'mSourceLanguageButton' and method 'onLanguageSourceClicked'");
    target.mSourceLanguageButton = Utils.castView(view, R.id.source_language_button, "field 'mSourceLanguageButton'", ConstraintLayout.class);
    this.sourceLanguageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageSourceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.destination_language_button, "field 'mDestinationLanguageButton' and method 'onLanguageToClicked'");
    target.mDestinationLanguageButton = Utils.castView(view, R.id.destination_language_button, "field 'mDestinationLanguageButton'", ConstraintLayout.class);
    this.destinationLanguageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageToClicked();
      }
    });
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.speak_home_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mExitBackButton = Utils.findRequiredViewAsType(source, R.id.exit_button, "field 'mExitBackButton'", TextView.class);
    // The tutorial layout is looked up under the speaker translate tutorial ID; the got-it button
    // further down calls hideTutorial.
    target.mTutorialLayout = Utils.findRequiredViewAsType(source, R.id.speaker_translate_tutorial_layout, "field 'mTutorialLayout'", ConstraintLayout.class);
    // These text views are different IDs from the language_source/destination_textview views bound
    // at the top, so the activity holds two pairs of language labels.
    target.mSourceLanguageText = Utils.findRequiredViewAsType(source, R.id.source_language_textview, "field 'mSourceLanguageText'", TextView.class);
    target.mDestinationLanguageText = Utils.findRequiredViewAsType(source, R.id.destination_language_textview, "field 'mDestinationLanguageText'", TextView.class);
    // The top switch image and the switch-languages button below both call
    // onSwitchLanguagesClicked; only the image is also stored in a field.
    view = Utils.findRequiredView(source, R.id.top_switch_language_imageview, "field 'mLanguageSwitcherImage' and method 'onSwitchLanguagesClicked'");
    target.mLanguageSwitcherImage = Utils.castView(view, R.id.top_switch_language_imageview, "field 'mLanguageSwitcherImage'", ImageView.class);
    this.topSwitchLanguageImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchLanguagesClicked();
      }
    });
    target.mExitLoadingLayout = Utils.findRequiredViewAsType(source, R.id.exit_loading_layout, "field 'mExitLoadingLayout'", ConstraintLayout.class);
    // Bound only for its click handler; no activity field refers to this button.
    view = Utils.findRequiredView(source, R.id.switch_languages_button, "method 'onSwitchLanguagesClicked'");
    this.switchLanguagesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchLanguagesClicked();
      }
    });
    // The begin and got-it buttons are click-only bindings, calling onBeginSpeakerTranslate and
    // hideTutorial.
    view = Utils.findRequiredView(source, R.id.begin_speaker_translate_button, "method 'onBeginSpeakerTranslate'");
    this.beginSpeakerTranslateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBeginSpeakerTranslate();
      }
    });
    view = Utils.findRequiredView(source, R.id.got_it_button, "method 'hideTutorial'");
    this.gotItButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideTutorial();
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on any call after the first, because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields lets the activity drop its view references once unbound.
    target.mLanguageSource = null;
    target.mLanguageDestination = null;
    target.mSourceMicrophone = null;
    target.mDestinationMicrophone = null;
    target.mConversationUIView = null;
    target.mConversationLanguageTopView = null;
    target.mFragmentLayoutContainer = null;
    target.mSpeakerLanguagePicker = null;
    target.mSourceLanguageButton = null;
    target.mDestinationLanguageButton = null;
    target.mToolBar = null;
    target.mExitBackButton = null;
    target.mTutorialLayout = null;
    target.mSourceLanguageText = null;
    target.mDestinationLanguageText = null;
    target.mLanguageSwitcherImage = null;
    target.mExitLoadingLayout = null;

    // Each anonymous listener captures target, so removing it before nulling the field stops the
    // views from keeping the activity reachable.
    languageSourceTextView.setOnClickListener(null);
    languageSourceTextView = null;

    languageDestinationTextView.setOnClickListener(null);
    languageDestinationTextView = null;

    sourceMicrophoneView.setOnClickListener(null);
    sourceMicrophoneView = null;

    destinationMicrophoneView.setOnClickListener(null);
    destinationMicrophoneView = null;

    sourceLanguageButtonView.setOnClickListener(null);
    sourceLanguageButtonView = null;

    destinationLanguageButtonView.setOnClickListener(null);
    destinationLanguageButtonView = null;

    topSwitchLanguageImageView.setOnClickListener(null);
    topSwitchLanguageImageView = null;

    switchLanguagesButtonView.setOnClickListener(null);
    switchLanguagesButtonView = null;

    beginSpeakerTranslateButtonView.setOnClickListener(null);
    beginSpeakerTranslateButtonView = null;

    gotItButtonView.setOnClickListener(null);
    gotItButtonView = null;


    // Set to null only after every listener has been detached.
    this.target = null;
  }
}
