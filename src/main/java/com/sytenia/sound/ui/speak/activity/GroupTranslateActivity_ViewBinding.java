/*
 * Connects a GroupTranslateActivity to its layout. The constructor looks up twelve views under the
 * given root and stores them on the activity. It then finds five clickable views and gives each a
 * debounced click handler that calls startRecording, inviteUsers or onCloseTutorial on the
 * activity. Each clickable view is also kept in this binder so that unbind can detach its
 * listener. unbind reverses the constructor and clears the activity reference, so a second call
 * throws.
 */
package com.sytenia.sound.ui.speak.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytenia.conversation.ConversationUIView;
import com.sytenia.sound.R;
import com.sytenia.sound.ui.speak.view.TranslationMicView;

public class GroupTranslateActivity_ViewBinding<T extends GroupTranslateActivity> implements Unbinder {
  /**
   * Holds the activity until unbind runs and is null afterwards, which is how unbind detects a
   * repeat call.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the listener set on this view; view7f0a0256, view7f0a00d9,
   * view7f0a00d7 and view7f0a0139 serve the same purpose for the other clickable views.
   */
  private View view7f0a02a3;

  private View view7f0a0256;

  private View view7f0a00d9;

  private View view7f0a00d7;

  private View view7f0a0139;

  /**
   * Every lookup is required, so a missing id or a view of the wrong type ends binding with an
   * exception that names the quoted field or method.
   */
  @UiThread
  public GroupTranslateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view and copied into that view's own field before the
    // next lookup.
    View view;
    target.mMic = Utils.findRequiredViewAsType(source, R.id.mic, "field 'mMic'", TranslationMicView.class);
    target.mConversationUIView = Utils.findRequiredViewAsType(source, R.id.conversation_view, "field 'mConversationUIView'", ConversationUIView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.conversation_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mConnected = Utils.findRequiredViewAsType(source, R.id.connected, "field 'mConnected'", TextView.class);
    target.mConnecting = Utils.findRequiredViewAsType(source, R.id.connecting, "field 'mConnecting'", TextView.class);
    target.mVisibleUsersLayout = Utils.findRequiredViewAsType(source, R.id.add_visible_users_layout, "field 'mVisibleUsersLayout'", ConstraintLayout.class);
    target.mVisibleUsersRecyclerView = Utils.findRequiredViewAsType(source, R.id.visible_users_rv, "field 'mVisibleUsersRecyclerView'", RecyclerView.class);
    target.mGroupTranslateInitializerLayout = Utils.findRequiredViewAsType(source, R.id.group_translate_initial_layout, "field 'mGroupTranslateInitializerLayout'", FrameLayout.class);
    target.mSelfGroupInfoLayout = Utils.findRequiredViewAsType(source, R.id.self_group_info_layout, "field 'mSelfGroupInfoLayout'", ConstraintLayout.class);
    target.mSelfGroupCode = Utils.findRequiredViewAsType(source, R.id.self_group_code_textview, "field 'mSelfGroupCode'", TextView.class);
    target.conversationTitleText = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'conversationTitleText'", TextView.class);
    target.groupTranslateTutorialLayout = Utils.findRequiredViewAsType(source, R.id.group_translate_tutorial_layout, "field 'groupTranslateTutorialLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.mic_button, "method 'startRecording'");
    view7f0a02a3 = view;
    // The debouncing listener drops a click that arrives right after another handled click, so a
    // quick double tap calls startRecording only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startRecording();
      }
    });
    // This view, done_add_users_button and display_invite_button all call the same inviteUsers, so
    // the activity can't tell which one was pressed.
    view = Utils.findRequiredView(source, R.id.invite_user_imageview, "method 'inviteUsers'");
    view7f0a0256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inviteUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_add_users_button, "method 'inviteUsers'");
    view7f0a00d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inviteUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_invite_button, "method 'inviteUsers'");
    view7f0a00d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inviteUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.got_it_button, "method 'onCloseTutorial'");
    view7f0a0139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseTutorial();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the activity from holding the view tree after unbinding; code
    // that reads them later gets null.
    target.mMic = null;
    target.mConversationUIView = null;
    target.mToolbar = null;
    target.mConnected = null;
    target.mConnecting = null;
    target.mVisibleUsersLayout = null;
    target.mVisibleUsersRecyclerView = null;
    target.mGroupTranslateInitializerLayout = null;
    target.mSelfGroupInfoLayout = null;
    target.mSelfGroupCode = null;
    target.conversationTitleText = null;
    target.groupTranslateTutorialLayout = null;

    // The anonymous listeners capture target, so removing them keeps the views from reaching the
    // activity after unbind.
    view7f0a02a3.setOnClickListener(null);
    view7f0a02a3 = null;
    view7f0a0256.setOnClickListener(null);
    view7f0a0256 = null;
    view7f0a00d9.setOnClickListener(null);
    view7f0a00d9 = null;
    view7f0a00d7.setOnClickListener(null);
    view7f0a00d7 = null;
    view7f0a0139.setOnClickListener(null);
    view7f0a0139 = null;

    // This runs last so the earlier steps can still use the activity; after it, this binder cannot
    // be used again.
    this.target = null;
  }
}
