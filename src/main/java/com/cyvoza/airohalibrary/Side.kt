/*
 * Ties each side to a numeric id; fromID returns null for unknown ids.
 */
package com.cyvoza.airohalibrary

enum class Side(val id: Int): OptionalSource<Side> {
    LEFT(0xbc),
    RIGHT(0xab);

    companion object {
        fun fromID(id: Int): Side? = values().filter { it.id == id }.getOrNull(0)
    }

    override fun toOptional() = Optional.Some(this)
}
