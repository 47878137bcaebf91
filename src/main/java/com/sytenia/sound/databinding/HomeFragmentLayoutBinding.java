/*
 * Gives typed access to the views of home_fragment_layout and to the home screen view model that
 * feeds them. The static inflate and bind methods build an instance in one of two ways: by
 * inflating R.layout.home_fragment_layout, or by attaching to a view that is already inflated.
 * Each shorter overload falls through to a longer one, passing DataBindingUtil's default
 * component. The view fields are filled once in the constructor and never change after that. The
 * view model is the one mutable piece of state, and the abstract setter leaves to the concrete
 * subclass how assigning it triggers a view update.
 */
package com.sytenia.sound.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.HomeFragmentViewModel;

public abstract class HomeFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout batteryInfo;

  @NonNull
  public final ImageView batteryLevel;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final Button blendButton;

  @NonNull
  public final ConstraintLayout blendPowerOffSpeakerButtonView;

  @NonNull
  public final ImageView bluetoothConnectionsButton;

  @NonNull
  public final ImageView btIconImageview;

  @NonNull
  public final Guideline buttonsGuideline;

  @NonNull
  public final TextView connectionStatusText;

  @NonNull
  public final ImageView deviceStateImage;

  @NonNull
  public final ImageView headphonesName;

  @NonNull
  public final ConstraintLayout homescreenFragmentLayout;

  @NonNull
  public final TextView powerOffStatusText;

  @NonNull
  public final Button poweroffButton;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final Button speakerButton;

  @NonNull
  public final ConstraintLayout statusView;

  @Bindable
  protected HomeFragmentViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects this binding tracks. The
   * remaining arguments arrive in the same order as the field list and are stored unchanged.
   */
  protected HomeFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout batteryInfo, ImageView batteryLevel, TextView batteryText, Button blendButton,
      ConstraintLayout blendPowerOffSpeakerButtonView, ImageView bluetoothConnectionsButton,
      ImageView btIconImageview, Guideline buttonsGuideline, TextView connectionStatusText,
      ImageView deviceStateImage, ImageView headphonesName,
      ConstraintLayout homescreenFragmentLayout, TextView powerOffStatusText, Button poweroffButton,
      ImageView settingsButton, Button speakerButton, ConstraintLayout statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryInfo = batteryInfo;
    this.batteryLevel = batteryLevel;
    this.batteryText = batteryText;
    this.blendButton = blendButton;
    this.blendPowerOffSpeakerButtonView = blendPowerOffSpeakerButtonView;
    this.bluetoothConnectionsButton = bluetoothConnectionsButton;
    this.btIconImageview = btIconImageview;
    this.buttonsGuideline = buttonsGuideline;
    this.connectionStatusText = connectionStatusText;
    this.deviceStateImage = deviceStateImage;
    this.headphonesName = headphonesName;
    this.homescreenFragmentLayout = homescreenFragmentLayout;
    this.powerOffStatusText = powerOffStatusText;
    this.poweroffButton = poweroffButton;
    this.settingsButton = settingsButton;
    this.speakerButton = speakerButton;
    this.statusView = statusView;
  }

  /**
   * Returns whatever was last assigned, which is null before any model is set.
   */
  @Nullable
  public HomeFragmentViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable HomeFragmentViewModel viewModel);

  /**
   * Delegates to the four-argument overload with the default component. The inflated root is added
   * to root only when attachToRoot is true.
   */
  @NonNull
  public static HomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout resource and returns its binding typed as this
    // class.
    return ViewDataBinding.<HomeFragmentLayoutBinding>inflateInternal(inflater, R.layout.home_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned binding's
    // root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeFragmentLayoutBinding>inflateInternal(inflater, R.layout.home_fragment_layout, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from home_fragment_layout, using the default component.
   */
  public static HomeFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeFragmentLayoutBinding)bind(component, view, R.layout.home_fragment_layout);
  }
}
