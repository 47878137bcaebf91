package com.sytenia.sound.data.repo

import com.sytenia.sound.data.api.model.User

/**
 * User Repository
 */
interface UserRepository {

    /**
     * Retrieve User ID
     */
    fun getSelfUserId(): String?

    /**
     * Retrieve user's first name
     */
    fun getFirstName(): String?

    /**
     * Retrieve user's last name
     */
    fun getLastName(): String?

    /**
     * Retrieve user's initials
     */
    fun getInitials(): String?

    /**
     * Get the user's email
     */
    fun getEmail(): String?

    /**
     * Get a single user
     */
    fun getUser(userId: String?): User?

    /**
     * Get the language source
     */
    fun getLanguageSource(): String?

    /**
     * Get the language destination
     */
    fun getLanguageDestination(): String?

    /**
     * Get the all users
     */
    fun getAllUsers(): MutableList<User>

    /**
     * Get the count of all users
     */
    fun getUserCount(): Int

    /**
     * Is this the first run?
     */
    fun getIsFirstRun(): Boolean

    /**
     * Add a user
     */
    fun addUser(user: User)

    /**
     * Remove a user
     */
    fun removeUser(user: User)

    /**
     * Remove a user
     */
    fun removeUser(userId: String?)

    /**
     * Clear all data
     */
    fun clear()

    /**
     * Set the user's first name
     */
    fun setFirstName(firstName: String?)

    /**
     * Set the user's last name
     */
    fun setLastName(lastName: String?)

    /**
     * Set the user's initials
     */
    fun setInitials(initials: String?)

    /**
     * Set the user's email
     */
    fun setEmail(email: String?)

    /**
     * Set the user's translation language destination
     */
    fun setLanguageDestination(language: String?)

    /**
     * Set the user's translation language source
     */
    fun setLanguageSource(language: String?)

    /**
     * Set the user's unique ID
     */
    fun setUserId(userId: String?)

    /**
     * Set whether this is the first run
     */
    fun setIsFirstRun(isFirstRun: Boolean)
}
