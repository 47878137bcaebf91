/*
 * Dialog button handler that closes the group translation screen by sending a back press to the
 * activity it was created for.
 */
package com.sytenia.sound.ui.speak.activity;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class GroupTranslateDialogCallback implements MaterialDialog.SingleButtonCallback {


    final GroupTranslateActivity activity;

    GroupTranslateDialogCallback(GroupTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Leave the group translation screen
        activity.onBackPressed();
    }

}
