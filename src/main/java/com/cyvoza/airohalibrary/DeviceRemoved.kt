/*
 * Stateless singleton whose toOptional wraps itself in Optional.Some.
 */
package com.cyvoza.airohalibrary

object DeviceRemoved: OptionalSource<DeviceRemoved> {
    override fun toOptional(): Optional.Some<DeviceRemoved> {
        return Optional.Some(this)
    }
}
