/*
 * Backs a data-bound screen with the user's display name, initials, chosen source language and a
 * visibility value. Each setter raises a binding change event. Construction runs updateUIItems,
 * which reads UserRepository and recomputes the name, initials and language, so call it again
 * whenever the repository changes.
 */
package com.sytenia.sound.viewmodel.fragment

import android.databinding.BaseObservable
import android.databinding.Bindable
import com.sytenia.sound.data.repo.UserRepository

class GroupTranslateInitializerViewModel(val mUserRepository: UserRepository) : BaseObservable() {

    @get:Bindable
    var mUserName: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(8)
        }

    @get:Bindable
    var mUserSelectedLanguage: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(15)
        }

    @get:Bindable
    var mInitialsText: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(27)
        }

    @get:Bindable
    var mNoConversationVisibility = 0
        set(value) {
            field = value
            notifyPropertyChanged(26)
        }

    init {
        // This value never shows, because updateUIItems below always reassigns mUserName.
        mUserName = "Human"

        updateUIItems()
    }


    fun updateUIItems() {
        // Joins whichever name parts are non-blank: first "Jo" with a blank last gives "Jo", both
        // blank gives "A Human", and both set gives "Jo Smith".
        mUserName = when {
            mUserRepository.getFirstName().isNullOrBlank() ->
                when {
                    mUserRepository.getLastName().isNullOrBlank() -> "A Human"
                    else -> mUserRepository.getLastName() ?: ""
                }
            mUserRepository.getLastName().isNullOrBlank() -> mUserRepository.getFirstName() ?: ""
            else -> "${mUserRepository.getFirstName()} ${mUserRepository.getLastName()}"
        }

        // Reset first so that repeated calls don't append to earlier initials; "Jo Smith" ends as
        // "JS", and "A Human" as "AH".
        mInitialsText = ""
        // Skip empty parts left by leading, trailing or repeated spaces
        mUserName?.split(" ")?.forEach { if (it.isNotEmpty()) mInitialsText += it[0] }

        mUserSelectedLanguage = mUserRepository.getLanguageSource()
    }
}
