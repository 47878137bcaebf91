/*
 * Typed view holder for the activity_found_devices layout. Each public final field references one
 * view of that layout, and mViewModel carries the bound FoundDevicesActivityViewModel.DataBinder.
 * The class is abstract: setViewModel is left to a subclass. Every inflate and bind overload hands
 * the layout id R.layout.activity_found_devices to ViewDataBinding and returns the result typed as
 * this class. Overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads that take one explicitly.
 */
package com.sytenia.sound.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.FoundDevicesActivityViewModel;

public abstract class ActivityFoundDevicesBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView actualDevicesView;

  @NonNull
  public final ConstraintLayout bluetoothOffBlockerLayout;

  @NonNull
  public final ConstraintLayout callBlockerLayout;

  @NonNull
  public final TextView cancelTextTextview;

  @NonNull
  public final TextView connectionSuccessHeaderTextview;

  @NonNull
  public final ConstraintLayout connectionSuccessLayout;

  @NonNull
  public final ImageSwitcher deviceConnectingImageswitcher;

  @NonNull
  public final ConstraintLayout deviceConnectingLoadingLayout;

  @NonNull
  public final EditText deviceNameEdittext;

  @NonNull
  public final ConstraintLayout deviceNameInputLayout;

  @NonNull
  public final TextView deviceNameTextview;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Toolbar foundDeviceToolbar;

  @NonNull
  public final TextView foundDevicesHeaderTextview;

  @NonNull
  public final TextView foundDevicesInfoTextview;

  @NonNull
  public final RecyclerView foundDevicesRecyclerview;

  @NonNull
  public final ImageView headphonesImageview;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageSwitcher loaderImageSwitcher;

  @NonNull
  public final TextView needHelpTextview;

  @NonNull
  public final TextView phoneCallTextBody;

  @NonNull
  public final TextView phoneCallTextview;

  @NonNull
  public final View recyclerViewClickInterceptor;

  @NonNull
  public final Button searchAgainButton;

  @NonNull
  public final EditText searchDeviceEdittext;

  @NonNull
  public final ConstraintLayout searchDeviceLayout;

  @NonNull
  public final ImageView searchIconImageview;

  @NonNull
  public final ConstraintLayout searchInProgressLayout;

  @NonNull
  public final TextView searchingInfoTextview;

  @NonNull
  public final TextView serialHintTextview;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final Button turnOnBtButton;

  @NonNull
  public final TextView wrongOnesTextview;

  @Bindable
  protected FoundDevicesActivityViewModel.DataBinder mViewModel;

  /**
   * Protected: only a subclass can construct a binding. _bindingComponent, _root and
   * _localFieldCount go unchanged to the ViewDataBinding constructor. The views arrive as separate
   * arguments, many of the same type such as TextView or ImageView, so they must be passed in
   * exactly this parameter order; a swap would compile but bind the wrong view to a field.
   */
  protected ActivityFoundDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView actualDevicesView, ConstraintLayout bluetoothOffBlockerLayout,
      ConstraintLayout callBlockerLayout, TextView cancelTextTextview,
      TextView connectionSuccessHeaderTextview, ConstraintLayout connectionSuccessLayout,
      ImageSwitcher deviceConnectingImageswitcher, ConstraintLayout deviceConnectingLoadingLayout,
      EditText deviceNameEdittext, ConstraintLayout deviceNameInputLayout,
      TextView deviceNameTextview, Button doneButton, Toolbar foundDeviceToolbar,
      TextView foundDevicesHeaderTextview, TextView foundDevicesInfoTextview,
      RecyclerView foundDevicesRecyclerview, ImageView headphonesImageview, ImageView helpIcon,
      ImageView imageView11, ImageView imageView12, ImageSwitcher loaderImageSwitcher,
      TextView needHelpTextview, TextView phoneCallTextBody, TextView phoneCallTextview,
      View recyclerViewClickInterceptor, Button searchAgainButton,
      EditText searchDeviceEdittext, ConstraintLayout searchDeviceLayout,
      ImageView searchIconImageview, ConstraintLayout searchInProgressLayout,
      TextView searchingInfoTextview, TextView serialHintTextview, TextView textView14,
      TextView textView2, TextView textView3, Button turnOnBtButton, TextView wrongOnesTextview) {
    // The superclass constructor must run first, as Java requires, before the final view fields
    // are assigned below.
    super(_bindingComponent, _root, _localFieldCount);
    this.actualDevicesView = actualDevicesView;
    this.bluetoothOffBlockerLayout = bluetoothOffBlockerLayout;
    this.callBlockerLayout = callBlockerLayout;
    this.cancelTextTextview = cancelTextTextview;
    this.connectionSuccessHeaderTextview = connectionSuccessHeaderTextview;
    this.connectionSuccessLayout = connectionSuccessLayout;
    this.deviceConnectingImageswitcher = deviceConnectingImageswitcher;
    this.deviceConnectingLoadingLayout = deviceConnectingLoadingLayout;
    this.deviceNameEdittext = deviceNameEdittext;
    this.deviceNameInputLayout = deviceNameInputLayout;
    this.deviceNameTextview = deviceNameTextview;
    this.doneButton = doneButton;
    this.foundDeviceToolbar = foundDeviceToolbar;
    this.foundDevicesHeaderTextview = foundDevicesHeaderTextview;
    this.foundDevicesInfoTextview = foundDevicesInfoTextview;
    this.foundDevicesRecyclerview = foundDevicesRecyclerview;
    this.headphonesImageview = headphonesImageview;
    this.helpIcon = helpIcon;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.loaderImageSwitcher = loaderImageSwitcher;
    this.needHelpTextview = needHelpTextview;
    this.phoneCallTextBody = phoneCallTextBody;
    this.phoneCallTextview = phoneCallTextview;
    this.recyclerViewClickInterceptor = recyclerViewClickInterceptor;
    this.searchAgainButton = searchAgainButton;
    this.searchDeviceEdittext = searchDeviceEdittext;
    this.searchDeviceLayout = searchDeviceLayout;
    this.searchIconImageview = searchIconImageview;
    this.searchInProgressLayout = searchInProgressLayout;
    this.searchingInfoTextview = searchingInfoTextview;
    this.serialHintTextview = serialHintTextview;
    this.textView14 = textView14;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.turnOnBtButton = turnOnBtButton;
    this.wrongOnesTextview = wrongOnesTextview;
  }

  /**
   * Abstract: the concrete binding decides how the view model is stored and applied to the views.
   * The annotation permits null, for example to clear the binding.
   */
  public abstract void setViewModel(@Nullable FoundDevicesActivityViewModel.DataBinder viewModel);

  /**
   * Returns the stored field directly, with no lookup or copy; it is null if no view model was
   * set.
   */
  @Nullable
  public FoundDevicesActivityViewModel.DataBinder getViewModel() {
    return mViewModel;
  }

  /**
   * Passes root and attachToRoot through unchanged and supplies the default binding component from
   * DataBindingUtil.
   */
  @NonNull
  public static ActivityFoundDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFoundDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic inflateInternal result is typed via the explicit type argument, with this
    // layout's resource id fixed here.
    return ViewDataBinding.<ActivityFoundDevicesBinding>inflateInternal(inflater, R.layout.activity_found_devices, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent: the component overload it calls passes a null root and attachToRoot
   * false.
   */
  @NonNull
  public static ActivityFoundDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFoundDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFoundDevicesBinding>inflateInternal(inflater, R.layout.activity_found_devices, null, false, component);
  }

  /**
   * Binds an already-inflated view rather than inflating a new one, using the default binding
   * component.
   */
  public static ActivityFoundDevicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFoundDevicesBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind result is cast to this type; if the returned binding is of another type,
    // the cast throws ClassCastException.
    return (ActivityFoundDevicesBinding)bind(component, view, R.layout.activity_found_devices);
  }
}
