/*
 * Attaches PairingGestureFragment's three click handlers to their views; the cancel button is
 * optional, so a layout without it binds the other two only.
 */
package com.sytenia.sound.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public class PairingGestureFragment_ViewBinding<T extends PairingGestureFragment> implements Unbinder {
  /**
   * Cleared by unbind, where a null target marks the bindings as already gone.
   */
  protected T target;

  /**
   * Stays null when the layout has no cancel button.
   */
  private View viewButtonCancel;

  private View viewTroubleshooting;

  private View viewButtonEnterViaBluetooth;

  @UiThread
  public PairingGestureFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Plain findViewById instead of findRequiredView: a missing cancel button returns null and is
    // skipped, not a failure of the binding.
    view = source.findViewById(R.id.button_cancel);
    if (view != null) {
      viewButtonCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Calls the constructor's target parameter, not the field.
          target.onCancel();
        }
      });
    }
    // The other two views are required, and a missing id throws with the quoted method named in
    // the message.
    view = Utils.findRequiredView(source, R.id.troubleshooting, "method 'moreHelpClick'");
    viewTroubleshooting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreHelpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_enter_via_bluetooth, "method 'btClick'");
    viewButtonEnterViaBluetooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Mirrors the constructor's null case; without this check, unbind would throw a
    // NullPointerException on a layout that lacks the button.
    if (viewButtonCancel != null) {
      viewButtonCancel.setOnClickListener(null);
      viewButtonCancel = null;
    }
    viewTroubleshooting.setOnClickListener(null);
    viewTroubleshooting = null;
    viewButtonEnterViaBluetooth.setOnClickListener(null);
    viewButtonEnterViaBluetooth = null;

    // Done last so that the check above catches a repeat call.
    this.target = null;
  }
}
