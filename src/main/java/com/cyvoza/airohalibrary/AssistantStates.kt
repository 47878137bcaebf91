/*
 * Maps numeric ids 0 to 2 to assistant states and wraps each state as Optional.Some.
 */
package com.cyvoza.airohalibrary

enum class AssistantStates(val id: Int) : OptionalSource<AssistantStates> {
    PHONE(0),
    INTERNAL(1),
    NONE(2);

    override fun toOptional() = Optional.Some(this)

    companion object {
        @JvmStatic
        fun fromID(id: Int): AssistantStates? {
            values().forEach {
                if (it.id == id) return it
            }
            // An id with no matching entry gives null.
            return null
        }
    }
}
