/*
 * Connects StartupChooser's two blocker layouts and three buttons to a view tree. The constructor
 * looks each one up and attaches click handlers that forward to the activity's methods, and unbind
 * undoes all of it. The three view fields exist only so unbind can detach the listeners that were
 * attached. unbind may run just once.
 */
package com.sytenia.sound.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public class StartupChooser_ViewBinding<T extends StartupChooser> implements Unbinder {
  protected T target;

  private View view2131362026;

  private View view2131362575;

  private View view2131362489;

  @UiThread
  public StartupChooser_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field or method when the layout lacks the
    // view or it has another type.
    target.locationOffBlocker = Utils.findRequiredViewAsType(source, R.id.location_off_blocker_layout, "field 'locationOffBlocker'", ConstraintLayout.class);
    target.requestLocationPermissionBlocker = Utils.findRequiredViewAsType(source, R.id.request_location_permission_layout, "field 'requestLocationPermissionBlocker'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.enable_location_button, "method 'onEnableLocation'");
    view2131362026 = view;
    // Debouncing listeners drop a click that follows another too closely, so a double tap cannot
    // start enableGPS or the permission request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.request_location_permission_btn, "method 'requestLocationPermission'");
    view2131362575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestLocationPermission();
      }
    });
    view = Utils.findRequiredView(source, R.id.never_mind_btn, "method 'cancelPermissionRequest'");
    view2131362489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPermissionRequest();
      }
    });
  }

  /**
   * Subclasses must call this, since it clears the fields they inherit.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields and listeners stops the views and the activity from keeping each other
    // alive once the layout is gone.
    target.locationOffBlocker = null;
    target.requestLocationPermissionBlocker = null;

    view2131362026.setOnClickListener(null);
    view2131362026 = null;
    view2131362575.setOnClickListener(null);
    view2131362575 = null;
    view2131362489.setOnClickListener(null);
    view2131362489 = null;

    this.target = null;
  }
}
