/*
 * Lets a value wrap itself in Optional.Some, so callers always receive a non-empty Optional.
 */
package com.cyvoza.airohalibrary

interface OptionalSource<out T> {
    fun toOptional(): Optional.Some<T>
}
