/*
 * A two-valued audio prompt setting built from a boolean and wrapped as Optional.Some.
 */
package com.cyvoza.airohalibrary

enum class AudioPrompts : OptionalSource<AudioPrompts> {
    On,
    Off;

    override fun toOptional() = Optional.Some(this)

    companion object {
        fun fromBoolean(enabled: Boolean) = if (enabled) AudioPrompts.On else AudioPrompts.Off
    }
}
