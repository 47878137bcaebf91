/*
 * Declares a store, keyed by command id, where command responses split over several packets are
 * assembled, checked and removed.
 */
package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.Command

 interface PartialCommandCache {
    fun getPartialCommandData(commandId: Int): Command?

    fun addPartialCommand(nextCommand:Command)

    fun isCompleted(commandId:Int):Boolean

    fun remove(commandId:Int): Command?



}
