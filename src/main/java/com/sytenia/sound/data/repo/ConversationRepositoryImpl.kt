/*
 * Holds conversations in an in-memory list; adds skip any whose id is already present, lookup
 * scans by id, and removal matches by equality rather than id.
 */
package com.sytenia.sound.data.repo

import com.sytenia.sound.data.api.model.Conversation

/**
 * ConversationRepositoryImpl
 */
class ConversationRepositoryImpl: ConversationRepository {
    private var conversations = mutableListOf<Conversation>()

    override fun getAllConversations() : MutableList<Conversation> { return conversations }

    override fun getConversationById(conversationId: String) : Conversation? {
        conversations.forEach { if (it.id == conversationId) return it }
        return null
    }

    override fun addConversation(conversation: Conversation) {
        if (conversations.any { it.id == conversation.id }) return
        conversations.add(conversation)
    }

    override fun removeConversation(conversation: Conversation) {
        conversations.removeAll { it == conversation }
    }

    override fun clear() {
        // Swaps in a new list, so a list earlier returned by getAllConversations keeps its old
        // contents.
        conversations = mutableListOf()
    }
}
