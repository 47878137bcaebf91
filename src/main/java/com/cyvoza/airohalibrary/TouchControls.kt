/*
 * Two-state setting made from a Boolean, true giving On; either value wraps itself in
 * Optional.Some.
 */
package com.cyvoza.airohalibrary

enum class TouchControls: OptionalSource<TouchControls> {
    On,
    Off;

    companion object {
        fun fromBoolean(enabled: Boolean) = if (enabled) {
            On
        } else {
            Off
        }
    }

    override fun toOptional() = Optional.Some(this)
}
