/*
 * Wires four views of the fragment's layout to click handlers on the fragment: the
 * start-conversation button, the language picker area, and both the back arrow and the exit text,
 * which both call exitPressed. Each view is looked up by id when the binding is built, and
 * ButterKnife's required lookup throws if an id is absent. The views are kept in fields so that
 * unbind can remove their listeners, which capture the fragment. unbind may run once per binding,
 * because a second call finds the target already cleared and throws.
 */
package com.sytenia.sound.ui.speak;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public final class GroupTranslateInitializerFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; the null check in unbind uses it to reject a
   * repeated call.
   */
  private GroupTranslateInitializerFragment target;

  private View view2131362677;

  private View view2131362832;

  private View view2131361864;

  private View view2131362048;

  @UiThread
  public GroupTranslateInitializerFragment_ViewBinding(final GroupTranslateInitializerFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_new_conversation_button, "method 'onStartNewConversation'");
    view2131362677 = view;
    // DebouncingOnClickListener ignores further taps on bound views until the current click has
    // been handled, so a quick double tap does not reach onStartNewConversation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartNewConversation();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_language_picker_layout, "method 'onPickLanguage'");
    view2131362832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickLanguage();
      }
    });
    // The back arrow and the exit text below both lead to exitPressed, so either one leaves the
    // screen the same way.
    view = Utils.findRequiredView(source, R.id.back_arrow_imageview, "method 'exitPressed'");
    view2131361864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_textview, "method 'exitPressed'");
    view2131362048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitPressed();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener releases its reference to the fragment, so the views no longer hold
    // it after unbind.
    view2131362677.setOnClickListener(null);
    view2131362677 = null;
    view2131362832.setOnClickListener(null);
    view2131362832 = null;
    view2131361864.setOnClickListener(null);
    view2131361864 = null;
    view2131362048.setOnClickListener(null);
    view2131362048 = null;
  }
}
