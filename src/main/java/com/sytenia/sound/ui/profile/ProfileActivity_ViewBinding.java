/*
 * Connects ProfileActivity's view fields and click handlers to a layout. The constructor looks up
 * each required view by id, casts it into the matching field, and attaches listeners that forward
 * clicks to onEditValue, backPressed, clearField or manageVariableChanges. Each clickable view is
 * also kept in its own field so unbind can detach its listener. unbind clears every field and
 * listener, and it may be called only once per binding.
 */
package com.sytenia.sound.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.sound.R;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  protected T target;

  private View view2131362544;

  private View view2131362024;

  private View view2131361866;

  private View view2131361923;

  private View view2131361925;

  private View view2131362839;

  private View view2131362836;

  @UiThread
  public ProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type, so a mismatched layout fails as soon as binding runs.
    target.mName = Utils.findRequiredViewAsType(source, R.id.your_name_edittext, "field 'mName'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email_edittext, "field 'mEmail'", EditText.class);
    target.mDefaultLanguageLayout = Utils.findRequiredViewAsType(source, R.id.default_language_layout, "field 'mDefaultLanguageLayout'", ConstraintLayout.class);
    target.mDefaultLanguage = Utils.findRequiredViewAsType(source, R.id.selected_default_language, "field 'mDefaultLanguage'", TextView.class);
    target.mLanguageChooserLayout = Utils.findRequiredViewAsType(source, R.id.language_fragment_frame, "field 'mLanguageChooserLayout'", FrameLayout.class);
    target.mVariableEditor = Utils.findRequiredViewAsType(source, R.id.variable_editor_layout, "field 'mVariableEditor'", ConstraintLayout.class);
    target.mChangeNameLayout = Utils.findRequiredViewAsType(source, R.id.your_name_layout, "field 'mChangeNameLayout'", ConstraintLayout.class);
    target.mChangeEmailLayout = Utils.findRequiredViewAsType(source, R.id.your_email_layout, "field 'mChangeEmailLayout'", ConstraintLayout.class);
    target.mVariableTitle = Utils.findRequiredViewAsType(source, R.id.variable_title_textview, "field 'mVariableTitle'", TextView.class);
    target.mEmailValue = Utils.findRequiredViewAsType(source, R.id.email_value_textview, "field 'mEmailValue'", TextView.class);
    target.mNameValue = Utils.findRequiredViewAsType(source, R.id.name_value_textview, "field 'mNameValue'", TextView.class);
    target.mVariableBackIcon = Utils.findRequiredViewAsType(source, R.id.variable_editor_back, "field 'mVariableBackIcon'", ImageView.class);
    target.callBlockerLayout = Utils.findRequiredViewAsType(source, R.id.callBlockerLayout, "field 'callBlockerLayout'", ConstraintLayout.class);
    target.btOffBlocker = Utils.findRequiredViewAsType(source, R.id.btOffBlocker, "field 'btOffBlocker'", ConstraintLayout.class);
    target.btOnButton = Utils.findRequiredViewAsType(source, R.id.btOnButton, "field 'btOnButton'", Button.class);
    // The email and name rows share onEditValue, which tells them apart by view id, so both must
    // keep the ids it switches on.
    view = Utils.findRequiredView(source, R.id.email_value_layout, "method 'onEditValue'");
    view2131362024 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick, so a quick
    // double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditValue(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_name_layout, "method 'onEditValue'");
    view2131362544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditValue(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'backPressed'");
    view2131361866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
    // Both clear icons forward to clearField, which picks the input to empty by view id.
    view = Utils.findRequiredView(source, R.id.clear_email_imageview, "method 'clearField'");
    view2131361923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearField(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_name_imageview, "method 'clearField'");
    view2131361925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearField(p0);
      }
    });
    // Save and cancel share manageVariableChanges, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.variable_save_button, "method 'manageVariableChanges'");
    view2131362839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageVariableChanges(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.variable_cancel_button, "method 'manageVariableChanges'");
    view2131362836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageVariableChanges(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once this runs, the activity's view fields are null, so any later use of them throws.
    target.mName = null;
    target.mEmail = null;
    target.mDefaultLanguageLayout = null;
    target.mDefaultLanguage = null;
    target.mLanguageChooserLayout = null;
    target.mVariableEditor = null;
    target.mChangeNameLayout = null;
    target.mChangeEmailLayout = null;
    target.mVariableTitle = null;
    target.mEmailValue = null;
    target.mNameValue = null;
    target.mVariableBackIcon = null;
    target.callBlockerLayout = null;
    target.btOffBlocker = null;
    target.btOnButton = null;

    // Listeners are removed from the kept views so those views no longer call back into the
    // activity.
    view2131362544.setOnClickListener(null);
    view2131362544 = null;
    view2131362024.setOnClickListener(null);
    view2131362024 = null;
    view2131361866.setOnClickListener(null);
    view2131361866 = null;
    view2131361923.setOnClickListener(null);
    view2131361923 = null;
    view2131361925.setOnClickListener(null);
    view2131361925 = null;
    view2131362839.setOnClickListener(null);
    view2131362839 = null;
    view2131362836.setOnClickListener(null);
    view2131362836 = null;

    // Clearing target last marks the binding as spent for the check at the top.
    this.target = null;
  }
}
