package com.sytenia.sound.data.repo

import com.sytenia.sound.data.api.model.Conversation

/**
 * ConversationRepository
 */
interface ConversationRepository {

    /**
     * Get all conversations
     */
    fun getAllConversations(): MutableList<Conversation>

    /**
     * Get a conversation
     */
    fun getConversationById(conversationId: String): Conversation?

    /**
     * Add a conversation
     */
    fun addConversation(conversation: Conversation)

    /**
     * Remove a conversation
     */
    fun removeConversation(conversation: Conversation)

    /**
     * Clear the repo
     */
    fun clear()
}
