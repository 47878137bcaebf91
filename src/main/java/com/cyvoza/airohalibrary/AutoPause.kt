/*
 * A two-valued auto-pause setting built from a boolean, where true maps to On and false to Off.
 */
package com.cyvoza.airohalibrary

enum class AutoPause : OptionalSource<AutoPause> {
    On,
    Off;

    override fun toOptional() = Optional.Some(this)

    companion object {
        fun fromBoolean(enabled: Boolean) = if (enabled) AutoPause.On else AutoPause.Off
    }
}
