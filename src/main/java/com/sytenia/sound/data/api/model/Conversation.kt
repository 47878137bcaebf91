/*
 * Holds a conversation's participants in join order, with a map from user ID to user for lookups;
 * owner is whoever is first in that order.
 */
package com.sytenia.sound.data.api.model

data class Conversation @JvmOverloads constructor(var id: String? = null) {
    private val userIdToUser: HashMap<String, User> = HashMap()
    val users: ArrayList<User> = ArrayList()
    var totalParticipants: Int = 0

    val owner: User?
        get() = if (users.isEmpty()) {
            null
        } else {
            users.first()
        }

    val userCount: Int
        get() = users.size

    /**
     * Both the equal copy and any older entry with the same ID are removed before appending. For
     * example, after adding User("a","Ann","B") and then User("a","Ann","C"), only the second is
     * left, at the end of the list. Re-adding the current owner therefore moves ownership to the
     * next user. Users without an ID are kept in the list only.
     */
    fun addUser(user: User) {
        users.remove(user)
        user.userID?.let { id -> userIdToUser[id]?.let { old -> users.remove(old) } }
        users.add(user)
        user.userID?.let { userIdToUser[it] = user }
    }

    fun getUser(userId: String): User? {
        return if (userIdToUser.containsKey(userId)) {
            userIdToUser[userId]
        } else null
    }

    /**
     * An unknown ID does nothing; a user without an ID can never be removed here.
     */
    fun removeUser(userId: String) {
        if (!userIdToUser.containsKey(userId)) {
            return
        }
        val user = userIdToUser[userId]
        users.remove(user)
        userIdToUser.remove(userId)
    }
}
