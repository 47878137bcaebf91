/*
 * Maps keyword id 1 to TriggerAssistant; fromID returns null for any other id.
 */
package com.cyvoza.airohalibrary

enum class Keyword(val id: Int): OptionalSource<Keyword> {
    TriggerAssistant(1);

    companion object {
        fun fromID(id: Int) : Keyword? {
            return values().find { it.id == id }
        }
    }
    override fun toOptional(): Optional.Some<Keyword> {
        return Optional.Some(this)
    }
}
