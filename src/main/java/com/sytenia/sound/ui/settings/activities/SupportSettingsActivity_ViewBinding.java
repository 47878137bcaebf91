/*
 * Binds four clickable rows of the support settings screen to the activity's buttonClick method,
 * following ButterKnife's Unbinder contract. The constructor looks up each required view inside
 * source, keeps a reference to it, and installs a listener that forwards the clicked view to the
 * target. unbind later removes those listeners and drops every reference. unbind may be called
 * only once per binding, because a second call throws.
 */
package com.sytenia.sound.ui.settings.activities;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public final class SupportSettingsActivity_ViewBinding implements Unbinder {
  private SupportSettingsActivity target;

  private View view2131362788;

  private View view2131362714;

  private View view2131362541;

  private View view2131362042;

  @UiThread
  public SupportSettingsActivity_ViewBinding(final SupportSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is not under source. The quoted text
    // names the binding in that error message.
    view = Utils.findRequiredView(source, R.id.troubleshooting_layout, "method 'buttonClick'");
    view2131362788 = view;
    // All four rows feed the same buttonClick, so the activity must tell rows apart by the View it
    // receives. The debouncing base class suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_of_use_layout, "method 'buttonClick'");
    view2131362714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_layout, "method 'buttonClick'");
    view2131362541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eula_layout, "method 'buttonClick'");
    view2131362042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the "still bound" flag. It is nulled last, so a repeated unbind fails here
    // instead of on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable.
    view2131362788.setOnClickListener(null);
    view2131362788 = null;
    view2131362714.setOnClickListener(null);
    view2131362714 = null;
    view2131362541.setOnClickListener(null);
    view2131362541 = null;
    view2131362042.setOnClickListener(null);
    view2131362042 = null;
    target = null;
  }
}
