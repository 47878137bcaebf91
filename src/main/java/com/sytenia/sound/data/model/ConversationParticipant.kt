/*
 * Mutable participant settings: strings start empty, and the three Boolean flags stay null until
 * set.
 */
package com.sytenia.sound.data.model

class ConversationParticipant {
    var nickname: String = ""
    var avatar: String = ""
    var ishost: Boolean? = null
    var ismuted: Boolean? = null
    var usetts: Boolean? = null
    var locale: String = ""
}
