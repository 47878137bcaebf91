package com.sytenia.conversation.factory;

import com.sytenia.conversation.models.ConversationMessage;

/**
 * Builds the group conversation's lines: info lines when a participant joins (priority -1, so the
 * manager tracks the user) or leaves (priority 0), and final translated lines from others.
 */
public class ConversationMessageFactory {

    private ConversationMessageFactory() {
    }

    public static ConversationMessage newSelfWelcomeMessage(String nickname, String language) {
        return info(String.format("Welcome %s! You are speaking %s", nickname, language), nickname, -1);
    }

    public static ConversationMessage newWelcomeMessage(String nickname, String language) {
        return info(String.format("%s joined, speaking %s", nickname, language), nickname, -1);
    }

    public static ConversationMessage newLeftMessage(String nickname) {
        return info(String.format("%s left the conversation", nickname), nickname, 0);
    }

    public static ConversationMessage newTranslatedMessage(String nickname, String language, String message) {
        return new ConversationMessage(message, language, ConversationMessage.Type.RECEIVED, 3, nickname, 0d, "", "", "");
    }

    private static ConversationMessage info(String text, String nickname, int statusPriority) {
        return new ConversationMessage(text, "", ConversationMessage.Type.INFO, statusPriority, nickname, 0d, "", "", "");
    }
}
