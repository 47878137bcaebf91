/*
 * ButterKnife binding for DevSettingsActivity. The constructor looks up each annotated view in the
 * given root, assigns it to the activity's field and attaches debounced click listeners that call
 * the activity's handlers. Every view that gets a listener is also kept in this class's own
 * fields, so unbind can detach each listener and drop the reference. The send-hex and battery
 * buttons have no field on the activity, so this class is the only holder of those two views.
 * unbind may run at most once.
 */
package com.sytenia.sound.ui.settings.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public class DevSettingsActivity_ViewBinding<T extends DevSettingsActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each view field below keeps a view that received a click listener, so unbind can remove that
   * listener.
   */
  private View view2131362034;

  private View view2131362131;

  private View view2131362621;

  private View view2131361871;

  private View view2131362622;

  private View view2131362510;

  /**
   * Runs on the UI thread. Each lookup throws if the view is missing from the layout, naming the
   * quoted field and method in the error, so a layout that loses an id fails at bind time instead
   * of leaving a null field.
   */
  @UiThread
  public DevSettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCreatorBatteryLevelView = Utils.findRequiredViewAsType(source, R.id.dev_creator_battery_level, "field 'mCreatorBatteryLevelView'", TextView.class);
    target.mJoinerBatteryLevelView = Utils.findRequiredViewAsType(source, R.id.dev_joiner_battery_level, "field 'mJoinerBatteryLevelView'", TextView.class);
    // One lookup serves both the field and the click binding. castView checks the view's type
    // against Button before the assignment.
    view = Utils.findRequiredView(source, R.id.enter_pairing_mode, "field 'mEnterPairingModeButton' and method 'onEnterPairingModeButtonClicked'");
    target.mEnterPairingModeButton = Utils.castView(view, R.id.enter_pairing_mode, "field 'mEnterPairingModeButton'", Button.class);
    view2131362034 = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterPairingModeButtonClicked();
      }
    });
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    target.mDeviceAddress = Utils.findRequiredViewAsType(source, R.id.device_address, "field 'mDeviceAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hex_value, "field 'mArbitraryValue' and method 'onArbitraryValueClicked'");
    target.mArbitraryValue = Utils.castView(view, R.id.hex_value, "field 'mArbitraryValue'", AutoCompleteTextView.class);
    view2131362131 = view;
    // A tap on the hex field opens its suggestion list through onArbitraryValueClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArbitraryValueClicked();
      }
    });
    target.mKeywordSpotterCount = Utils.findRequiredViewAsType(source, R.id.keyword_spotter_count, "field 'mKeywordSpotterCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_fake_keyword, "field 'mSendFakeKeyword' and method 'onSendFakeKeywordButtonClicked'");
    target.mSendFakeKeyword = Utils.castView(view, R.id.send_fake_keyword, "field 'mSendFakeKeyword'", Button.class);
    view2131362621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendFakeKeywordButtonClicked();
      }
    });
    target.mIncomingPacket = Utils.findRequiredViewAsType(source, R.id.incoming_packet, "field 'mIncomingPacket'", TextView.class);
    target.mFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'mFirmwareVersion'", TextView.class);
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
    target.mSerialNumber = Utils.findRequiredViewAsType(source, R.id.serial_number, "field 'mSerialNumber'", TextView.class);
    // The spinner gets no listener here; the activity attaches one in onStart.
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.aiCommand, "field 'mSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.open_listening_button, "field 'mOpenListeningActivityButton' and method 'onListeningButtonClicked'");
    target.mOpenListeningActivityButton = Utils.castView(view, R.id.open_listening_button, "field 'mOpenListeningActivityButton'", Button.class);
    view2131362510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListeningButtonClicked();
      }
    });
    // Method-only binding: the view is held here and not on the activity.
    view = Utils.findRequiredView(source, R.id.send_hex_value, "method 'onSendHexValueButtonClicked'");
    view2131362622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendHexValueButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_soc_button, "method 'onBatterySocButtonClicked'");
    view2131361871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBatterySocButtonClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields lets the views be collected even while the activity object is
    // still reachable.
    target.mCreatorBatteryLevelView = null;
    target.mJoinerBatteryLevelView = null;
    target.mEnterPairingModeButton = null;
    target.mDeviceName = null;
    target.mDeviceAddress = null;
    target.mArbitraryValue = null;
    target.mKeywordSpotterCount = null;
    target.mSendFakeKeyword = null;
    target.mIncomingPacket = null;
    target.mFirmwareVersion = null;
    target.mAppVersion = null;
    target.mSerialNumber = null;
    target.mSpinner = null;
    target.mOpenListeningActivityButton = null;

    // Each listener is removed before its reference is dropped, so a view that outlives this
    // binding cannot call back into the activity.
    view2131362034.setOnClickListener(null);
    view2131362034 = null;
    view2131362131.setOnClickListener(null);
    view2131362131 = null;
    view2131362621.setOnClickListener(null);
    view2131362621 = null;
    view2131362510.setOnClickListener(null);
    view2131362510 = null;
    view2131362622.setOnClickListener(null);
    view2131362622 = null;
    view2131361871.setOnClickListener(null);
    view2131361871 = null;

    this.target = null;
  }
}
