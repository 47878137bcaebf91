/*
 * Looks up the eight views of AboutSettingsActivity by id and stores them in its fields, which is
 * what ButterKnife.bind(this) in onCreate relies on. unbind reverses this by nulling every field,
 * and a binding can be cleared only once.
 */
package com.sytenia.sound.ui.settings.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public class AboutSettingsActivity_ViewBinding<T extends AboutSettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutSettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and the quoted field name goes into that message.
    target.serialNumber = Utils.findRequiredViewAsType(source, R.id.serialnumber_textview, "field 'serialNumber'", TextView.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_textview, "field 'firmwareVersion'", TextView.class);
    target.softwareVersion = Utils.findRequiredViewAsType(source, R.id.appversion_textview, "field 'softwareVersion'", TextView.class);
    target.deviceNameText = Utils.findRequiredViewAsType(source, R.id.devicename_textview, "field 'deviceNameText'", TextView.class);
    target.deviceNameLayout = Utils.findRequiredViewAsType(source, R.id.devicename_layout, "field 'deviceNameLayout'", ConstraintLayout.class);
    target.callBlockerLayout = Utils.findRequiredViewAsType(source, R.id.callBlockerLay, "field 'callBlockerLayout'", ConstraintLayout.class);
    target.btOffBlocker = Utils.findRequiredViewAsType(source, R.id.btOffBlocker, "field 'btOffBlocker'", ConstraintLayout.class);
    target.btOnButton = Utils.findRequiredViewAsType(source, R.id.btOnButton, "field 'btOnButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be nulled before this.target itself is released.
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serialNumber = null;
    target.firmwareVersion = null;
    target.softwareVersion = null;
    target.deviceNameText = null;
    target.deviceNameLayout = null;
    target.callBlockerLayout = null;
    target.btOffBlocker = null;
    target.btOnButton = null;

    this.target = null;
  }
}
