/*
 * A sealed Some-or-None container, where asNullable returns the element of a Some and null for a
 * None.
 */
package com.cyvoza.airohalibrary

sealed class Optional<out T> {
    class None<out T> : Optional<T>()
    class Some<out T>(val element: T) : Optional<T>()

    fun asNullable(): T? {
        return (this as? Optional.Some<T>)?.element
    }
}
