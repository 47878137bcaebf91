/*
 * Array helpers for the developer console's command suggestions.
 */
package com.sytenia.sound.util

object ArrayUtil {

    /**
     * The elements of first followed by those of second.
     */
    @JvmStatic
    fun concatenate(first: Array<String>, second: Array<String>): Array<String> = first + second
}
