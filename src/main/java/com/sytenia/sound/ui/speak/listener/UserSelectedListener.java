/*
 * Callback that receives the user a user picked.
 */
package com.sytenia.sound.ui.speak.listener;

import com.sytenia.sound.data.api.model.User;

public interface UserSelectedListener {
    void onUserSelected(User user);
}
