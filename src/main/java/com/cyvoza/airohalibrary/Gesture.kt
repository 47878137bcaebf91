/*
 * Maps touch gesture numbers from CommonDefines.TouchGestures onto gesture values, and fromID
 * converts a received number back into one.
 */
package com.cyvoza.airohalibrary

enum class Gesture(val id: Int): OptionalSource<Gesture> {
    NONE(CommonDefines.TouchGestures.TOUCH_NO_GESTURE.value),
    UP(CommonDefines.TouchGestures.TOUCH_SWIPE_UP.value),
    DOWN(CommonDefines.TouchGestures.TOUCH_SWIPE_DOWN.value),
    FORWARD(CommonDefines.TouchGestures.TOUCH_SWIPE_FORWARD.value),
    BACKWARD(CommonDefines.TouchGestures.TOUCH_SWIPE_BACKWARD.value),
    TAP(CommonDefines.TouchGestures.TOUCH_TAP.value),
    DOUBLE_TAP(CommonDefines.TouchGestures.TOUCH_DOUBLE_TAP.value),
    TOUCH_DOWN(CommonDefines.TouchGestures.TOUCH_DOWN.value),
    TOUCH_UP(CommonDefines.TouchGestures.TOUCH_UP.value);

    companion object {
        /**
         * Returns the first entry with a matching id, so if two TouchGestures values share a
         * number the earlier entry wins; returns null when none matches.
         */
        fun fromID(id: Int) : Gesture? {
            return values().find { it.id == id }
        }
    }
    override fun toOptional(): Optional.Some<Gesture> {
        return Optional.Some(this)
    }
}
