/*
 * Maps the on-head ids 0 and 1 to enum values, and fromID returns null for any other id.
 */
package com.cyvoza.airohalibrary

enum class OnHeadState(val id: Int) : OptionalSource<OnHeadState> {
    OffHead(0),
    OnHead(1);

    companion object {
        fun fromID(id: Int): OnHeadState? = values().firstOrNull { it.id == id }
    }

    override fun toOptional(): Optional.Some<OnHeadState> {
        return Optional.Some(this)
    }
}
