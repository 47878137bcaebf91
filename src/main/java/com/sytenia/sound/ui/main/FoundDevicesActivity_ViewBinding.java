/*
 * Attaches FoundDevicesActivity's seven click handlers to their views and detaches them on unbind.
 * Debouncing drops a click that follows another too closely.
 */
package com.sytenia.sound.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public class FoundDevicesActivity_ViewBinding<T extends FoundDevicesActivity> implements Unbinder {
  /**
   * Nulled by unbind, which also uses it to detect a second call.
   */
  protected T target;

  /**
   * Each bound view is kept so that unbind can detach its listener without looking the view up
   * again.
   */
  private View viewSearchIconImageview;

  private View viewCancelSearchButton;

  private View viewReadyToConnectButton;

  private View viewSearchAgainButton;

  private View viewFindDeviceSerialTextview;

  private View viewWrongOnesTextview;

  private View viewButtonNeedHelp;

  @UiThread
  public FoundDevicesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_icon_imageview, "method 'onShowSearchField'");
    viewSearchIconImageview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the final constructor parameter, so the call does not depend on the target field,
        // which unbind clears.
        target.onShowSearchField();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_search_button, "method 'onCancelSearch'");
    viewCancelSearchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelSearch();
      }
    });
    // The local view is reused for each lookup; only the per-view fields keep the references.
    view = Utils.findRequiredView(source, R.id.ready_to_connect_button, "method 'onStartHomeActivity'");
    viewReadyToConnectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartHomeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_again_button, "method 'onSearchAgainClick'");
    viewSearchAgainButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchAgainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_device_serial_textview, "method 'onSerialHintClicked'");
    viewFindDeviceSerialTextview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSerialHintClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wrong_ones_textview, "method 'onWrongOnesHintClicked'");
    viewWrongOnesTextview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWrongOnesHintClicked();
      }
    });
    // This is the last required view: once construction returns, all seven listeners are attached.
    view = Utils.findRequiredView(source, R.id.button_need_help, "method 'onNeedHelpClicked'");
    viewButtonNeedHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedHelpClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Throws on a second unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each listener is removed before its field is cleared, so the views stop calling into the
    // activity and the binding stops holding the views.
    viewSearchIconImageview.setOnClickListener(null);
    viewSearchIconImageview = null;
    viewCancelSearchButton.setOnClickListener(null);
    viewCancelSearchButton = null;
    viewReadyToConnectButton.setOnClickListener(null);
    viewReadyToConnectButton = null;
    viewSearchAgainButton.setOnClickListener(null);
    viewSearchAgainButton = null;
    viewFindDeviceSerialTextview.setOnClickListener(null);
    viewFindDeviceSerialTextview = null;
    viewWrongOnesTextview.setOnClickListener(null);
    viewWrongOnesTextview = null;
    viewButtonNeedHelp.setOnClickListener(null);
    viewButtonNeedHelp = null;

    // Cleared last, which makes the check at the top catch any repeat call.
    this.target = null;
  }
}
