/*
 * Declares typed references to the views of the activity_main layout, a view-model slot, and
 * static factories that inflate or bind that layout through the Android data binding library. A
 * concrete subclass supplies the views to the protected constructor and implements setViewModel.
 * Callers reach the views through the public final fields and pass a MainActivityViewModel in
 * through setViewModel. The inflate overloads differ only in parent, attachment and binding
 * component. The bind overloads wrap a view that already holds this layout.
 */
package com.sytenia.sound.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.design.widget.BottomNavigationView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.MainActivityViewModel;

/**
 * Each public field below is assigned once in the constructor and refers to a view in the layout,
 * so it can be used without null checks after construction.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final TextView assistantClickTextview;
    @NonNull
    public final ConstraintLayout bluetoothOffBlockerLayout;
    @NonNull
    public final BottomNavigationView bottomTabBar;
    @NonNull
    public final View bottomTabInterceptor;
    /**
     * A Guideline is a ConstraintLayout helper that positions other views and draws nothing
     * itself.
     */
    @NonNull
    public final Guideline buttonsGuideline;
    @NonNull
    public final ConstraintLayout callBlockerLayout;
    @NonNull
    public final TextView caughtUpTextview;
    @NonNull
    public final ImageView closeIconImageview;
    @NonNull
    public final ImageView closeModalImageview;
    @NonNull
    public final Button connectDeviceButton;
    @NonNull
    public final ConstraintLayout connectingToDeviceLayout;
    @NonNull
    public final FrameLayout contentRoot;
    @NonNull
    public final TextView developerClickTextview;
    @NonNull
    public final TextView deviceClickTextview;
    @NonNull
    public final TextView gettingstartedClickTextview;
    @NonNull
    public final ImageSwitcher homeLoaderImageswitcher;
    @NonNull
    public final TextView homeLoaderTextview;
    @NonNull
    public final ImageView imageView11;
    @NonNull
    public final ImageView imageView12;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ConstraintLayout innerLayout;
    @NonNull
    public final Button letsGoButton;
    @NonNull
    public final ConstraintLayout mainActivityConstraintLayout;
    @NonNull
    public final FrameLayout mainFragmentContainer;
    @NonNull
    public final TextView modalHeaderTextview;
    @NonNull
    public final TextView modalInfoTextview;
    @NonNull
    public final ConstraintLayout newDeviceHintLayout;
    @NonNull
    public final TextView phoneCallTextBody;
    @NonNull
    public final TextView phoneCallTextview;
    @NonNull
    public final ImageView profileAvatarImageview;
    @NonNull
    public final Button searchForHeadphonesButton;
    @NonNull
    public final ConstraintLayout settingsMenuLayout;
    @NonNull
    public final TextView supportClickTextview;
    @NonNull
    public final TextView textView14;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final Button turnOnBtButton;
    @NonNull
    public final ImageView unclaspIcon;
    @NonNull
    public final TextView unclaspToReconnectView;
    @NonNull
    public final TextView usernameTextview;
    @NonNull
    public final TextView whatsNewTextview;
    @Bindable
    protected MainActivityViewModel mViewModel;

    /**
     * Only subclasses call this. _localFieldCount tells the base class how many observed fields it
     * tracks. The views are stored strictly in argument order, so swapping two arguments of the
     * same type would silently mix up the fields.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView assistantClickTextview, ConstraintLayout bluetoothOffBlockerLayout, BottomNavigationView bottomTabBar, View bottomTabInterceptor, Guideline buttonsGuideline, ConstraintLayout callBlockerLayout, TextView caughtUpTextview, ImageView closeIconImageview, ImageView closeModalImageview, Button connectDeviceButton, ConstraintLayout connectingToDeviceLayout, FrameLayout contentRoot, TextView developerClickTextview, TextView deviceClickTextview, TextView gettingstartedClickTextview, ImageSwitcher homeLoaderImageswitcher, TextView homeLoaderTextview, ImageView imageView11, ImageView imageView12, ImageView imageView5, ConstraintLayout innerLayout, Button letsGoButton, ConstraintLayout mainActivityConstraintLayout, FrameLayout mainFragmentContainer, TextView modalHeaderTextview, TextView modalInfoTextview, ConstraintLayout newDeviceHintLayout, TextView phoneCallTextBody, TextView phoneCallTextview, ImageView profileAvatarImageview, Button searchForHeadphonesButton, ConstraintLayout settingsMenuLayout, TextView supportClickTextview, TextView textView14, TextView textView3, Button turnOnBtButton, ImageView unclaspIcon, TextView unclaspToReconnectView, TextView usernameTextview, TextView whatsNewTextview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.assistantClickTextview = assistantClickTextview;
        this.bluetoothOffBlockerLayout = bluetoothOffBlockerLayout;
        this.bottomTabBar = bottomTabBar;
        this.bottomTabInterceptor = bottomTabInterceptor;
        this.buttonsGuideline = buttonsGuideline;
        this.callBlockerLayout = callBlockerLayout;
        this.caughtUpTextview = caughtUpTextview;
        this.closeIconImageview = closeIconImageview;
        this.closeModalImageview = closeModalImageview;
        this.connectDeviceButton = connectDeviceButton;
        this.connectingToDeviceLayout = connectingToDeviceLayout;
        this.contentRoot = contentRoot;
        this.developerClickTextview = developerClickTextview;
        this.deviceClickTextview = deviceClickTextview;
        this.gettingstartedClickTextview = gettingstartedClickTextview;
        this.homeLoaderImageswitcher = homeLoaderImageswitcher;
        this.homeLoaderTextview = homeLoaderTextview;
        this.imageView11 = imageView11;
        this.imageView12 = imageView12;
        this.imageView5 = imageView5;
        this.innerLayout = innerLayout;
        this.letsGoButton = letsGoButton;
        this.mainActivityConstraintLayout = mainActivityConstraintLayout;
        this.mainFragmentContainer = mainFragmentContainer;
        this.modalHeaderTextview = modalHeaderTextview;
        this.modalInfoTextview = modalInfoTextview;
        this.newDeviceHintLayout = newDeviceHintLayout;
        this.phoneCallTextBody = phoneCallTextBody;
        this.phoneCallTextview = phoneCallTextview;
        this.profileAvatarImageview = profileAvatarImageview;
        this.searchForHeadphonesButton = searchForHeadphonesButton;
        this.settingsMenuLayout = settingsMenuLayout;
        this.supportClickTextview = supportClickTextview;
        this.textView14 = textView14;
        this.textView3 = textView3;
        this.turnOnBtButton = turnOnBtButton;
        this.unclaspIcon = unclaspIcon;
        this.unclaspToReconnectView = unclaspToReconnectView;
        this.usernameTextview = usernameTextview;
        this.whatsNewTextview = whatsNewTextview;
    }

    /**
     * The concrete binding implements this, and a null view model is allowed.
     */
    public abstract void setViewModel(@Nullable MainActivityViewModel ViewModel);

    @Nullable
    public MainActivityViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }
    /**
     * Binds an existing view, which must be the root of an inflated activity_main layout, using
     * the default binding component.
     */
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
