/*
 * Stateless singleton whose toOptional wraps itself in Optional.Some.
 */
package com.cyvoza.airohalibrary

object FailedPair: OptionalSource<FailedPair> {
    override fun toOptional(): Optional.Some<FailedPair> {
        return Optional.Some(this)
    }
}
