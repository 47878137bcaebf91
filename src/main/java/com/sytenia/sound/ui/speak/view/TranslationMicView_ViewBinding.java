/*
 * Connects a TranslationMicView to its mic button and three ring images by looking each one up by
 * id in the source view. findRequiredViewAsType throws if a view is missing or has the wrong type.
 * unbind clears all four fields and drops the target, so the target's views must not be used
 * afterwards.
 */
package com.sytenia.sound.ui.speak.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public class TranslationMicView_ViewBinding<T extends TranslationMicView> implements Unbinder {
  protected T target;

  @UiThread
  public TranslationMicView_ViewBinding(T target, View source) {
    this.target = target;

    target.mMicButton = Utils.findRequiredViewAsType(source, R.id.mic_button, "field 'mMicButton'", ImageButton.class);
    target.mMicBackgroundLarge = Utils.findRequiredViewAsType(source, R.id.mic_background_large, "field 'mMicBackgroundLarge'", ImageView.class);
    target.mMicBackgroundMedium = Utils.findRequiredViewAsType(source, R.id.mic_background_medium, "field 'mMicBackgroundMedium'", ImageView.class);
    target.mMicBackgroundSmall = Utils.findRequiredViewAsType(source, R.id.mic_background_small, "field 'mMicBackgroundSmall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMicButton = null;
    target.mMicBackgroundLarge = null;
    target.mMicBackgroundMedium = null;
    target.mMicBackgroundSmall = null;

    this.target = null;
  }
}
