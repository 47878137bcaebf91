/*
 * Connects ClaspForSpeakerActivity's four @BindView fields to views found in a source view, and
 * clears them again on unbind.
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

public class ClaspForSpeakerActivity_ViewBinding<T extends ClaspForSpeakerActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing or the view has
   * another type. Every binding is therefore guaranteed non-null afterwards.
   */
  @UiThread
  public ClaspForSpeakerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
    target.callBlockerLayout = Utils.findRequiredViewAsType(source, R.id.callBlocker, "field 'callBlockerLayout'", ConstraintLayout.class);
    target.btOffBlocker = Utils.findRequiredViewAsType(source, R.id.turnOnBTBlocker, "field 'btOffBlocker'", ConstraintLayout.class);
    target.btOnButton = Utils.findRequiredViewAsType(source, R.id.turnOnButton, "field 'btOnButton'", Button.class);
  }

  /**
   * Clears the view references so they are not kept after unbinding. A second call throws, because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelButton = null;
    target.callBlockerLayout = null;
    target.btOffBlocker = null;
    target.btOnButton = null;

    this.target = null;
  }
}
