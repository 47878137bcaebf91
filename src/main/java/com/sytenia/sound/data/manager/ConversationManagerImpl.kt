/*
 * Bridges nearby messages and the user and conversation repositories. As the NearbyManager
 * listener, it turns found and lost messages into repository entries, visible-user ids and
 * listener callbacks, while its outgoing calls only forward to NearbyManager publishing.
 * Construction registers the listener and clears both repositories, so each instance starts with
 * empty state. Queries filter the repository contents: users by the visible-id list, and
 * conversations by a nonzero user count.
 */
package com.sytenia.sound.data.manager

import com.sytenia.sound.data.api.model.Conversation
import com.sytenia.sound.data.api.model.User
import com.sytenia.sound.data.model.ConversationNearbyMessage
import com.sytenia.sound.data.repo.ConversationRepository
import com.sytenia.sound.data.repo.UserRepository

class ConversationManagerImpl(
    private val nearbyManager: NearbyManager,
    private val userRepository: UserRepository,
    private val conversationRepository: ConversationRepository
) : ConversationManager, NearbyManager.NearbyListener {
    /**
     * Maps a user id to the conversation that addUser last placed them in; removeUser drops the
     * entry.
     */
    private val userIdToConversation = mutableMapOf<String, Conversation>()
    /**
     * Ids of users whose visibleParticipant message is currently found, each added once on
     * discovery and removed when the message is lost, while the user record itself stays in the
     * repository.
     */
    private val visibleUsers = mutableListOf<String>()

    private var userVisibleListener: ConversationManager.UserVisibleListener? = null
    private var conversationVisibleListener: ConversationManager.ConversationVisibleListener? = null
    private var respondToAddToConversationRequestListener: ConversationManager.RespondToAddToConversationRequestListener? =
        null


    /**
     * Clearing discards any users and conversations the repositories already hold before nearby
     * messages start filling them.
     */
    init {
        nearbyManager.setNearbyListener(this)
        conversationRepository.clear()
        userRepository.clear()
    }

    /**
     * Removes in place each user whose id is absent from visibleUsers; for example, a repository
     * [u1, u2, u3] with visible ids [u2] returns [u2].
     */
    override fun getVisibleUsers(): List<User> {
        val users = userRepository.getAllUsers()
        val iterator = users.iterator()
        while (iterator.hasNext()) {
            if (!visibleUsers.contains(iterator.next().userID)) {
                iterator.remove()
            }
        }
        return users
    }

    /**
     * Conversations whose userCount has reached 0 are dropped from the returned list.
     */
    override fun getActiveConversations(): List<Conversation> {
        val conversations = conversationRepository.getAllConversations()
        val iterator = conversations.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().userCount == 0) {
                iterator.remove()
            }
        }
        return conversations
    }

    /**
     * The outgoing publishing calls only forward their arguments to NearbyManager and change no
     * local state.
     */
    override fun showOpenConversation(roomID: String, numParticipants: Int) {
        nearbyManager.publishConversationNearbyMessage(roomID, numParticipants)
    }

    override fun showVisibleParticipant() {
        nearbyManager.publishAsVisibleUser()
    }

    override fun addParticipant(targetUserID: String, roomID: String) {
        nearbyManager.publishJoinInvitation(targetUserID, roomID)
    }

    override fun unpublishAll() {
        nearbyManager.unPublishAll()
    }

    override fun addConversation(conversationId: String) {
        val conversation = Conversation(conversationId)
        conversationRepository.addConversation(conversation)
    }

    /**
     * The user is always stored, but joins the conversation only if that id is already registered;
     * an unknown conversation id leaves the user in the repository and in no conversation.
     */
    override fun addUser(user: User, conversationId: String) {
        userRepository.addUser(user)
        val conversation = conversationRepository.getConversationById(conversationId)
        conversation?.addUser(user)

        // The index entry needs both a non-null user id and an existing conversation.
        if (user.userID != null && conversation != null) {
            userIdToConversation[user.userID!!] = conversation
        }
    }

    /**
     * Unknown user or conversation ids are ignored. A conversation is deleted once its last user
     * leaves; for example, removing its only member takes userCount from 1 to 0 and removes the
     * conversation from the repository.
     */
    override fun removeUser(userId: String, conversationId: String) {

        if (userIdToConversation.containsKey(userId)) {
            userIdToConversation.remove(userId)
        }

        val conversation = conversationRepository.getConversationById(conversationId)
        if (conversation != null) {
            conversation.removeUser(userId)
            if (conversation.userCount == 0) {
                conversationRepository.removeConversation(conversation)
            }
        }
    }

    override fun setUserVisibleListener(listener: ConversationManager.UserVisibleListener?) {
        userVisibleListener = listener
    }

    override fun setConversationVisibleListener(listener: ConversationManager.ConversationVisibleListener?) {
        conversationVisibleListener = listener
    }

    override fun setRespondToAddToConversationRequestListener(listener: ConversationManager.RespondToAddToConversationRequestListener?) {
        respondToAddToConversationRequestListener = listener
    }

    override fun getConversation(conversationId: String) =
        conversationRepository.getConversationById(conversationId)


    /**
     * Dispatches on the message's type string; other types are ignored.
     */
    override fun onMessageFound(message: ConversationNearbyMessage) {
        when (message.type) {
            "openConversation" -> {
                // A room is added only if it has a host and its id isn't in the repository yet, so
                // repeated finds of the same room create no duplicate.
                if (message.hostID != null
                    && !conversationRepository.getAllConversations()
                        .flatMap { listOf(it.id) }.contains(message.conversationId)
                ) {
                    val conversation = Conversation(message.conversationId)
                    // A missing participant count defaults to 1.
                    conversation.totalParticipants = message.currentParticipants ?: 1
                    // The host name is split on single spaces: "Jo Ann Smith" gives first name
                    // "Jo" and last name "Ann" and drops "Smith", while a one-word name gets an
                    // empty last name. With no host name, nothing is added and no listener fires.
                    val name = message.hostFullName?.split(" ")
                    if (name != null && name.isNotEmpty()) {
                        val user =
                            User(
                                message.hostID, name[0],
                                if (name.size > 1) name[1] else ""
                            )
                        conversation.addUser(user)
                        conversationRepository.addConversation(conversation)
                        if (conversationVisibleListener != null) {
                            conversationVisibleListener!!.onConversationVisible()
                        }
                    }
                }
            }
            "visibleParticipant" -> {
                // Visibility is recorded even for a user already in the repository, so a returning
                // user becomes visible again without a new record or callback.
                if (message.userID != null && !visibleUsers.contains(message.userID)) {
                    visibleUsers.add(message.userID)
                }
                // A user record is created, and onUserVisible fires, only for an id the repository
                // hasn't seen; names split as they do for hosts.
                if (message.userID != null &&
                    !userRepository.getAllUsers().flatMap { listOf(it.userID) }
                        .contains(message.userID)
                ) {

                    val name = message.fullName?.split(" ")
                    if (name != null && name.isNotEmpty()) {
                        val user =
                            User(
                                message.userID,
                                name[0],
                                if (name.size > 1) name[1] else ""
                            )
                        userRepository.addUser(user)
                        if (userVisibleListener != null) {
                            userVisibleListener!!.onUserVisible()
                        }
                    }
                }
            }
            "addParticipant" -> {
                // Invitations addressed to other users are ignored. For this user, the callback
                // needs a listener plus a non-null room id, host name and creation date; otherwise
                // the invitation is dropped silently.
                if (message.personToAddUserID == userRepository.getSelfUserId()) {
                    val conversationId = message.conversationId
                    val hostFullName = message.hostFullName
                    val creationDate = message.creationDate
                    if (respondToAddToConversationRequestListener != null
                        && conversationId != null
                        && hostFullName != null
                        && creationDate != null
                    ) {
                        respondToAddToConversationRequestListener!!.onAddedToConversation(
                            conversationId,
                            hostFullName,
                            creationDate)
                    }
                }
            }
        }
    }

    override fun onMessageLost(message: ConversationNearbyMessage) {
        when (message.type) {
            "openConversation" -> {
                // Removal passes a new Conversation carrying only the lost id, and
                // onConversationLost fires whether or not anything matched.
                conversationRepository.removeConversation(Conversation(message.conversationId))
                if (conversationVisibleListener != null) {
                    conversationVisibleListener!!.onConversationLost()
                }
            }
            "visibleParticipant" -> {
                // Only the visible id is dropped and the user record remains, so getVisibleUsers
                // stops returning the user until a later find restores the id.
                visibleUsers.remove(message.userID)
                if (userVisibleListener != null) {
                    userVisibleListener!!.onUserLeft()
                }
            }
        }
    }
}
