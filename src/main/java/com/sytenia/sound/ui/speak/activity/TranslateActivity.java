/*
 * Hosts the translate screen on top of BaseTranslateActivity: it sets up window slide transitions
 * and the layout, and ties conversation publishing to the activity's lifecycle. When the activity
 * stops, or when back is pressed with one back-stack entry, it calls unpublishAll on the
 * conversation manager. Callers can hand off to GroupTranslateActivity, which finishes this one,
 * or add a single language-picker fragment onto the back stack.
 */
package com.sytenia.sound.ui.speak.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.Slide;
import android.view.Window;

import com.sytenia.sound.R;
import com.sytenia.sound.ui.speak.LanguageFragment;

public class TranslateActivity extends BaseTranslateActivity {

  /**
   * Created on first use and reused afterwards, so the languages given on later calls to
   * loadLanguageFragment do not replace the ones it was built with.
   */
  private LanguageFragment mLanguageFragment;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // API 21 is the first level with window content transitions. requestFeature must run before
    // setContentView adds content, otherwise the framework throws.
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
      getWindow().setEnterTransition(new Slide());
      getWindow().setExitTransition(new Slide());
    }

    setContentView(R.layout.activity_speak);
    setTitle("");
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onSuccess() {
    super.onSuccess();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Unpublishing on every stop means a backgrounded activity does not stay published in the
    // conversation.
    mConversationManager.unpublishAll();
  }

  @Override
  public void onBackPressed() {
    // With exactly one entry, for example the language fragment added below, back tears down the
    // speak component, unpublishes and finishes instead of popping that entry. With zero or
    // several entries, the default behaviour handles it.
    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
      destroySpeakComponent();
      mConversationManager.unpublishAll();
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onBluetoothAdapterStatusChanged(final boolean isEnabled) {
  }

  @Override
  public void onNetworkConnectionChanged(boolean networkConnected) {

  }

  /**
   * Puts sConversationLanguage into the caller's args Bundle itself, so the caller sees that key
   * afterwards. This activity is then finished, so going back will not return to it.
   */
  public void loadConversationActivity(final String conversationLanguage, final Bundle args) {
    final Intent conversationIntent = new Intent(this, GroupTranslateActivity.class);
    args.putString("sConversationLanguage", conversationLanguage);
    conversationIntent.putExtras(args);
    startActivity(conversationIntent);
    finish();
  }

  public void loadLanguageFragment(final String subscriberLanguage,
      final String publisherLanguage) {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    // The tag lookup stops a second copy of the fragment from being added while one is already
    // attached.
    if (fragmentManager.findFragmentByTag(LanguageFragment.TAG) == null) {
      if (mLanguageFragment == null) {
        mLanguageFragment =
            LanguageFragment.newInstance(subscriberLanguage, publisherLanguage);
      }
      final FragmentTransaction fragmentTransaction =
          fragmentManager.beginTransaction();
      fragmentTransaction.add(R.id.activity_speak, mLanguageFragment, LanguageFragment.TAG);
      // Adding to the back stack makes back remove the picker, subject to the single-entry rule in
      // onBackPressed.
      fragmentTransaction.addToBackStack(LanguageFragment.TAG);
      fragmentTransaction.commit();
    }
  }

  public void broadcastVisibleUser() {
    // Delegates to the conversation manager; this activity keeps no participant state of its own.
    mConversationManager.showVisibleParticipant();
  }
}
