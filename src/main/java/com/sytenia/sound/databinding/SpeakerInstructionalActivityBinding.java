/*
 * Gives typed access to the views of speaker_instructional_activity and to the
 * SpeakerInstructionPrompt view model. The static factories either inflate that layout or attach
 * to a view already inflated from it. The shorter inflate and bind overloads pass
 * DataBindingUtil's default component on to the longer ones, which call the base class with the
 * fixed layout id. View references are set once in the constructor. The view model is the one
 * changeable value; getViewModel reads it and a subclass's setViewModel assigns it.
 */
package com.sytenia.sound.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.SpeakerInstructionPrompt;

public abstract class SpeakerInstructionalActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bluetoothOffBlockerLayout;

  @NonNull
  public final ConstraintLayout callBlockerLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final TextView phoneCallTextBody;

  @NonNull
  public final TextView phoneCallTextview;

  @NonNull
  public final TextView speakerInstructions;

  @NonNull
  public final ConstraintLayout speakerLayout;

  @NonNull
  public final TextView speakerModeTitle;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final Button turnOnBtButton;

  @Bindable
  protected SpeakerInstructionPrompt.SpeakerInstructionPromptViewModel mViewModel;

  protected SpeakerInstructionalActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bluetoothOffBlockerLayout,
      ConstraintLayout callBlockerLayout, Button cancelButton, ImageView imageView,
      ImageView imageView11, ImageView imageView12, TextView phoneCallTextBody,
      TextView phoneCallTextview, TextView speakerInstructions, ConstraintLayout speakerLayout,
      TextView speakerModeTitle, TextView textView14, TextView textView3, Button turnOnBtButton) {
    // _localFieldCount is passed straight to the base class, and the views that follow are stored
    // unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetoothOffBlockerLayout = bluetoothOffBlockerLayout;
    this.callBlockerLayout = callBlockerLayout;
    this.cancelButton = cancelButton;
    this.imageView = imageView;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.phoneCallTextBody = phoneCallTextBody;
    this.phoneCallTextview = phoneCallTextview;
    this.speakerInstructions = speakerInstructions;
    this.speakerLayout = speakerLayout;
    this.speakerModeTitle = speakerModeTitle;
    this.textView14 = textView14;
    this.textView3 = textView3;
    this.turnOnBtButton = turnOnBtButton;
  }

  /**
   * May return null when no prompt view model has been assigned yet.
   */
  @Nullable
  public SpeakerInstructionPrompt.SpeakerInstructionPromptViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(
      @Nullable SpeakerInstructionPrompt.SpeakerInstructionPromptViewModel viewModel);

  /**
   * Inflates the layout into root, attaching it only when attachToRoot is true, and binds it with
   * the default component.
   */
  @NonNull
  public static SpeakerInstructionalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpeakerInstructionalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout resource and returns its binding typed as this
    // class.
    return ViewDataBinding.<SpeakerInstructionalActivityBinding>inflateInternal(inflater, R.layout.speaker_instructional_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SpeakerInstructionalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add the returned binding's root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpeakerInstructionalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SpeakerInstructionalActivityBinding>inflateInternal(inflater, R.layout.speaker_instructional_activity, null, false, component);
  }

  /**
   * For a view already inflated from this layout: the base call looks up the binding by the layout
   * id, and the result is cast to this type.
   */
  public static SpeakerInstructionalActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpeakerInstructionalActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SpeakerInstructionalActivityBinding)bind(component, view, R.layout.speaker_instructional_activity);
  }
}
