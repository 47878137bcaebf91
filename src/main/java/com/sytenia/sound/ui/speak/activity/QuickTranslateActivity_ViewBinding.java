/*
 * Binds QuickTranslateActivity's views by resource ID and wires its click targets to activity
 * methods, and later undoes that binding. The constructor looks up each required view in the given
 * root, stores typed references in the activity's fields, and for clickable views sets a
 * debouncing listener while keeping the raw View in a private field. unbind() relies on those kept
 * Views to detach the listeners, clears the activity fields, and then drops the target so that a
 * second unbind() fails.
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
 * T is bounded by QuickTranslateActivity so the constructor and unbind() can read and write that
 * activity's view fields and call its click handlers directly.
 */
public class QuickTranslateActivity_ViewBinding<T extends QuickTranslateActivity> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind(); a null value is what marks the bindings
   * as already cleared.
   */
  protected T target;

  /**
   * Each private View field here holds a view that got a click listener, kept only so unbind() can
   * remove that listener later.
   */
  private View micView;

  private View conversationButtonView;

  private View switchLanguagesButtonView;

  private View languageSourceView;

  private View languageDestinationView;

  private View closeTutorialView;

  @UiThread
  public QuickTranslateActivity_ViewBinding(final T target, View source) {
    // The target is stored before any lookup, but if a required view is missing the constructor
    // throws part way through, leaving some activity fields set and others not.
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the ID is absent from source or the view
    // is not a TextView; the quoted description is only used in that error message.
    target.mLanguageSource = Utils.findRequiredViewAsType(source, R.id.language_source_textview, "field 'mLanguageSource'", TextView.class);
    target.mLanguageDestination = Utils.findRequiredViewAsType(source, R.id.language_destination_textview, "field 'mLanguageDestination'", TextView.class);
    // The mic view serves as both a field and a click target, so it is found untyped first, then
    // cast for the field and kept untyped for the listener.
    view = Utils.findRequiredView(source, R.id.mic, "field 'mQuickTextMic' and method 'startRecording'");
    target.mQuickTextMic = Utils.castView(view, R.id.mic, "field 'mQuickTextMic'", TranslationMicView.class);
    this.micView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on the mic starts
    // recording only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler gets the clicked view passed through; the other handlers in this
        // binding take no arguments.
        target.startRecording(p0);
      }
    });
    // These lookups only fill fields and add no listeners, so unbind() just nulls them.
    target.mConversationUIView = Utils.findRequiredViewAsType(source, R.id.conversation_view, "field 'mConversationUIView'", ConversationUIView.class);
    target.mConversationLanguageTopView = Utils.findRequiredViewAsType(source, R.id.quick_translate_languages_layout, "field 'mConversationLanguageTopView'", ConstraintLayout.class);
    target.mFragmentLayoutContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container_layout, "field 'mFragmentLayoutContainer'", FrameLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.speak_home_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mExitBackButton = Utils.findRequiredViewAsType(source, R.id.exit_button, "field 'mExitBackButton'", TextView.class);
    target.mTutorialLayout = Utils.findRequiredViewAsType(source, R.id.quick_translate_tutorial_layout, "field 'mTutorialLayout'", ConstraintLayout.class);
    target.mMainTitle = Utils.findRequiredViewAsType(source, R.id.main_title_textview, "field 'mMainTitle'", TextView.class);
    target.mSecondaryTitle = Utils.findRequiredViewAsType(source, R.id.speak_home_toolbar_title, "field 'mSecondaryTitle'", TextView.class);
    // The conversation button is typed as ImageView for the field, and its clicks go to
    // onQuickTranslatePressed.
    view = Utils.findRequiredView(source, R.id.conversation_button, "field 'mConversationImage' and method 'onQuickTranslatePressed'");
    target.mConversationImage = Utils.castView(view, R.id.conversation_button, "field 'mConversationImage'", ImageView.class);
    this.conversationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickTranslatePressed();
      }
    });
    target.mExitLoadingLayout = Utils.findRequiredViewAsType(source, R.id.exit_loading_layout, "field 'mExitLoadingLayout'", ConstraintLayout.class);
    // The switch-languages button is bound only for its click handler; the activity gets no field
    // for it, so only this binding keeps a reference.
    view = Utils.findRequiredView(source, R.id.switch_languages_button, "method 'onSwitchLanguagesClicked'");
    this.switchLanguagesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchLanguagesClicked();
      }
    });
    // The source and destination language views are also click-only bindings, going to separate
    // handlers on the activity.
    view = Utils.findRequiredView(source, R.id.language_source_view, "method 'onLanguageSourceClicked'");
    this.languageSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageSourceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_destination_view, "method 'onLanguageToClicked'");
    this.languageDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageToClicked();
      }
    });
    // Tapping the close-tutorial view calls onCloseTutorial; the tutorial layout itself is bound
    // to mTutorialLayout above.
    view = Utils.findRequiredView(source, R.id.close_tutorial, "method 'onCloseTutorial'");
    this.closeTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseTutorial();
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind() lands here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields stops it from holding the view tree once it is unbound.
    target.mLanguageSource = null;
    target.mLanguageDestination = null;
    target.mQuickTextMic = null;
    target.mConversationUIView = null;
    target.mConversationLanguageTopView = null;
    target.mFragmentLayoutContainer = null;
    target.mToolBar = null;
    target.mExitBackButton = null;
    target.mTutorialLayout = null;
    target.mMainTitle = null;
    target.mSecondaryTitle = null;
    target.mConversationImage = null;
    target.mExitLoadingLayout = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture target and would keep the activity reachable through the view.
    micView.setOnClickListener(null);
    micView = null;

    conversationButtonView.setOnClickListener(null);
    conversationButtonView = null;

    switchLanguagesButtonView.setOnClickListener(null);
    switchLanguagesButtonView = null;

    languageSourceView.setOnClickListener(null);
    languageSourceView = null;

    languageDestinationView.setOnClickListener(null);
    languageDestinationView = null;

    closeTutorialView.setOnClickListener(null);
    closeTutorialView = null;


    // Cleared last, after every other step has succeeded, so the already-cleared check above only
    // trips once unbinding has fully completed.
    this.target = null;
  }
}
