/*
 * Two singleton clasp states carrying 0 or 1, chosen from a boolean and wrapped as Optional.Some.
 */
package com.cyvoza.airohalibrary

sealed class ClaspState(val value: Int) : OptionalSource<ClaspState> {

    object Unclasped : ClaspState(0)
    object Clasped : ClaspState(1)

    override fun toOptional() = Optional.Some(this)

    companion object {
        fun from(isClasped: Boolean) = if (isClasped) Clasped else Unclasped
    }
}
