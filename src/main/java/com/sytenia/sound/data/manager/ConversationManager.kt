/*
 * Contract for tracking users and conversations discovered through nearby messages, and for
 * publishing this device's presence, open rooms and join invitations. Callers read the visible
 * users and active conversations, register and remove users within conversations, and look up a
 * conversation by id. Callers set the three nested listeners to hear when users or conversations
 * appear or disappear and when this user is invited into a room.
 */
package com.sytenia.sound.data.manager

import com.sytenia.sound.data.api.model.Conversation
import com.sytenia.sound.data.api.model.User

interface ConversationManager {
    fun getVisibleUsers(): List<User>
    fun getActiveConversations(): List<Conversation>
    fun showOpenConversation(roomID: String, numParticipants: Int)
    fun showVisibleParticipant()
    fun addParticipant(targetUserID: String, roomID: String)
    fun unpublishAll()
    fun addConversation(conversationId: String)
    fun addUser(user: User, conversationId: String)
    fun removeUser(userId: String, conversationId: String)
    fun setUserVisibleListener(listener: UserVisibleListener?)
    fun setConversationVisibleListener(listener: ConversationVisibleListener?)
    fun setRespondToAddToConversationRequestListener(listener: RespondToAddToConversationRequestListener?)
    fun getConversation(conversationId: String): Conversation?

    interface UserVisibleListener {
        fun onUserVisible()
        fun onUserLeft()
    }

    interface ConversationVisibleListener {
        fun onConversationVisible()
        fun onConversationLost()
    }

    /**
     * Receives the room id, the inviting host's full name and the creation date carried by the
     * invitation.
     */
    interface RespondToAddToConversationRequestListener {
        fun onAddedToConversation(roomID: String, hostName: String, creationDate: Long)
    }
}
