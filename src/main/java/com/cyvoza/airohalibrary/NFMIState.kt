/*
 * Two-state range flag: fromID maps 0 to OutOfRange, 1 to InRange, and any other number to null.
 */
package com.cyvoza.airohalibrary

enum class NFMIState(val state: Int): OptionalSource<NFMIState> {
    OutOfRange(0),
    InRange(1);

    companion object {
        fun fromID(id: Int) : NFMIState? {
            return values().find { it.state == id }
        }
    }
    override fun toOptional(): Optional.Some<NFMIState> {
        return Optional.Some(this)
    }
}
