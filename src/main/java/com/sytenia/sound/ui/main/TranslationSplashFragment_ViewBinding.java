/*
 * Wires the fragment's language row so that a tap calls onChangeLanguage, and unbind removes
 * that listener once. The fragment's fields are left untouched because only a click is bound.
 */
package com.sytenia.sound.ui.main;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public final class TranslationSplashFragment_ViewBinding implements Unbinder {
  private TranslationSplashFragment target;

  private View view2131362615;

  @UiThread
  public TranslationSplashFragment_ViewBinding(
      final TranslationSplashFragment target, View source) {
    this.target = target;

    View view;
    // The view is required, so a layout without it makes binding fail at once.
    view = Utils.findRequiredView(source, R.id.translation_splash_gothichi_tv, "method 'onChangeLanguage'");
    view2131362615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLanguage();
      }
    });
  }

  @Override
  public void unbind() {
    // Binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362615.setOnClickListener(null);
    view2131362615 = null;
  }
}
