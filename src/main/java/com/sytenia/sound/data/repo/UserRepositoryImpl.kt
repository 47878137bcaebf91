/*
 * Serves the signed-in user's profile and language settings from rx-preferences Preference
 * objects, and keeps other User records in an in-memory map keyed by userID. Profile getters read
 * the stored preference on each call; setters write a non-null value or delete the key when given
 * null, so a later get falls back to the preference's default. Setting a first name also seeds the
 * initials when none are stored, and clear empties only the map, leaving the preferences intact.
 */
package com.sytenia.sound.data.repo

import com.f2prateek.rx.preferences2.Preference
import com.sytenia.sound.data.annotation.Email
import com.sytenia.sound.data.annotation.FirstName
import com.sytenia.sound.data.annotation.Id
import com.sytenia.sound.data.annotation.Initials
import com.sytenia.sound.data.annotation.IsFirstRun
import com.sytenia.sound.data.annotation.LanguageDestination
import com.sytenia.sound.data.annotation.LanguageSource
import com.sytenia.sound.data.annotation.LastName
import com.sytenia.sound.data.api.SpeakService
import com.sytenia.sound.data.api.model.User

import java.util.Locale

/**
 * User Repository
 */
class UserRepositoryImpl constructor(
        private var speakService: SpeakService,
        @Id private val userId: Preference<String>,
        @FirstName private val firstName: Preference<String>,
        @LastName private val lastName: Preference<String>,
        @Initials private val initials: Preference<String>,
        @Email private val email: Preference<String>,
        @LanguageSource private val languageSource: Preference<String>,
        @LanguageDestination private val languageDestination: Preference<String>,
        @IsFirstRun private val isFirstRun: Preference<Boolean>) : UserRepository {
    private var user: User? = null
    /**
     * Keyed by User.userID; lives only in memory, so it starts empty for each instance.
     */
    private val users = HashMap<String, User>()

    override fun getSelfUserId(): String? {
        return userId.get()
    }

    override fun getFirstName(): String? {
        return firstName.get()
    }

    override fun getLastName(): String? {
        return lastName.get()
    }

    override fun getInitials(): String? {
        // Upper-cases on every read using the device's default locale, so stored initials keep
        // whatever case they were set with.
        return initials.get().toUpperCase(Locale.getDefault())
    }

    override fun getEmail(): String? {
        return email.get()
    }

    override fun getUser(userId: String?): User? {
        return if (userId != null) users[userId] else null
    }

    override fun getLanguageSource(): String {
        return languageSource.get()
    }

    override fun getLanguageDestination(): String {
        return languageDestination.get()
    }

    override fun getAllUsers(): MutableList<User> {
        // Copies the values into a new list, so edits to the result do not touch the map.
        return users.values.toMutableList()
    }

    override fun getUserCount(): Int {
        return users.count()
    }

    override fun getIsFirstRun(): Boolean {
        return isFirstRun.get()
    }

    override fun addUser(user: User) {
        val userID = user.userID
        // A user without userID is dropped silently; one whose id is already present replaces the
        // earlier entry.
        if (userID != null) {
            this.users[userID] = user
        }
    }

    override fun removeUser(user: User) {
        // Removes by id, so any stored user sharing this userID goes, even if other fields differ.
        val userID = user.userID
        if (userID != null) {
            this.users.remove(userID)
        }
    }

    override fun removeUser(userId: String?) {
        if (userId != null) {
            users.remove(userId)
        }
    }

    override fun clear() {
        users.clear()
    }

    private fun setUser(user: User) {
        this.user = user
    }

    override fun setFirstName(firstName: String?) {
        if (firstName == null) {
            this.firstName.delete()
        }
        else {
            this.firstName.set(firstName)
            // Initials are derived only while none are stored and the name is non-empty: setting
            // "maria" with no initials stores "M", but a later "nina" leaves "M" in place.
            if (!initials.isSet && firstName.isNotEmpty()) {
                this.setInitials(firstName[0].toString().toUpperCase(Locale.getDefault()))
            }
        }
    }

    override fun setLastName(lastName: String?) {
        if (lastName == null) {
            this.lastName.delete()
        }
        else {
            this.lastName.set(lastName)
        }
    }

    override fun setInitials(initials: String?) {
        if (initials == null) {
            this.initials.delete()
        }
        else {
            this.initials.set(initials)
        }
    }

    override fun setEmail(email: String?) {
        if (email == null) {
            this.email.delete()
        }
        else {
            this.email.set(email)
        }
    }

    override fun setLanguageDestination(language: String?) {
        if (language == null) {
            languageDestination.delete()
        }
        else {
            languageDestination.set(language)
        }
    }

    override fun setLanguageSource(language: String?) {
        if (language == null) {
            languageSource.delete()
        }
        else {
            languageSource.set(language)
        }
    }

    override fun setUserId(userId: String?) {
        if (userId == null) {
            this.userId.delete()
        }
        else {
            this.userId.set(userId)
        }
    }

    override fun setIsFirstRun(isFirstRun: Boolean) {
        // No null path here, so the flag is always written and never deleted.
        this.isFirstRun.set(isFirstRun)
    }
}
