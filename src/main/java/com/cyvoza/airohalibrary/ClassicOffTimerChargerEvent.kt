/*
 * Carries a count of seconds until off, annotated to the range 0 to 255 and defaulting to 0, as an
 * optional value.
 */
package com.cyvoza.airohalibrary

import android.support.annotation.IntRange

data class ClassicOffTimerChargerEvent(@IntRange(from = 0, to = 255) val secondsToOff: Int = 0) : OptionalSource<ClassicOffTimerChargerEvent> {
    override fun toOptional() = Optional.Some(this)
}
