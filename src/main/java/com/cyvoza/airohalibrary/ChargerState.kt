/*
 * Records whether the device is on its charger, built from a boolean and wrapped as Optional.Some.
 */
package com.cyvoza.airohalibrary

enum class ChargerState : OptionalSource<ChargerState> {
    OnCharger,
    OffCharger;

    override fun toOptional() = Optional.Some(this)

    companion object {
        fun fromBoolean(isOnCharger: Boolean) = if (isOnCharger) ChargerState.OnCharger else ChargerState.OffCharger
    }
}
