/*
 * Callback that receives the conversation a user picked.
 */
package com.sytenia.sound.ui.speak.listener;

import com.sytenia.sound.data.api.model.Conversation;

public interface ConversationSelectedListener {
    void onConversationSelected(Conversation conversation);
}
