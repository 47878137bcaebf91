/*
 * ButterKnife binding that fills the activity's four view fields from the inflated layout on
 * construction and nulls them again in unbind().
 */
package com.sytenia.sound.ui.speak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public class UnclaspForHeadphonesActivity_ViewBinding<T extends UnclaspForHeadphonesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UnclaspForHeadphonesActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so an id that is missing from the layout or has the wrong view type
    // makes the lookup throw instead of leaving the field null.
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
    target.callBlockerLayout = Utils.findRequiredViewAsType(source, R.id.call_blocker_layout, "field 'callBlockerLayout'", ConstraintLayout.class);
    target.btOffBlocker = Utils.findRequiredViewAsType(source, R.id.bt_off_blocker, "field 'btOffBlocker'", ConstraintLayout.class);
    target.btOnButton = Utils.findRequiredViewAsType(source, R.id.bt_on_button, "field 'btOnButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelButton = null;
    target.callBlockerLayout = null;
    target.btOffBlocker = null;
    target.btOnButton = null;

    this.target = null;
  }
}
