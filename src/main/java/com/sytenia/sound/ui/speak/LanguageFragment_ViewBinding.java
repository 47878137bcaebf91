/*
 * Looks up the fragment's list and save button in the inflated view and stores them in its fields.
 * It also routes taps on the button to onLanguageViewButtonClick. unbind clears both fields and
 * the button's listener, and a second call throws because the target has already been nulled.
 */
package com.sytenia.sound.ui.speak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public class LanguageFragment_ViewBinding<T extends LanguageFragment> implements Unbinder {
  protected T target;

  private View view2131361905;

  @UiThread
  public LanguageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The typed lookup also checks that the view is a RecyclerView before assigning it.
    target.mLanguagesList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mLanguagesList'", RecyclerView.class);
    // One view serves both as the mDoneButton field and as the click source, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.button_save, "field 'mDoneButton' and method 'onLanguageViewButtonClick'");
    target.mDoneButton = Utils.castView(view, R.id.button_save, "field 'mDoneButton'", Button.class);
    view2131361905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageViewButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLanguagesList = null;
    target.mDoneButton = null;

    view2131361905.setOnClickListener(null);
    view2131361905 = null;

    // The target is cleared only after the fields and listener, so the state check above still
    // works on a second call.
    this.target = null;
  }
}
