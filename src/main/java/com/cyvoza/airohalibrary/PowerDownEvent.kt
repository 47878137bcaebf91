/*
 * Describes a power-down state, made of whether a countdown is active and a secondsToSleep value
 * annotated to the range 0 to 255 that defaults to 0.
 */
package com.cyvoza.airohalibrary

import android.support.annotation.IntRange

data class PowerDownEvent(val isCountdownActive: Boolean, @IntRange(from = 0, to = 255) val secondsToSleep: Int = 0) :
    OptionalSource<PowerDownEvent> {
    constructor(isCountdownToPowerDownActive: Boolean) : this(isCountdownToPowerDownActive, 0)

    override fun toOptional(): Optional.Some<PowerDownEvent> {
        return Optional.Some(this)
    }
}
