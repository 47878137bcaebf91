/*
 * Reassembles commands split over several packets in a hash map keyed by commandIdWithoutAck. A
 * packet with id 0 starts an entry. A later packet appends its payload only if an entry exists and
 * its id is not below the last one. An assembled entry stays in the map until remove is called.
 */
package com.sytenia.sound.data.manager

import com.cyvoza.airohalibrary.Command

import timber.log.Timber

class PartialCommandCacheImpl : PartialCommandCache {
    private val cache = HashMap<Int, PartialCommand>()

    override fun getPartialCommandData(commandId: Int): Command? = cache[commandId]

    override fun addPartialCommand(nextCommand: Command) {
        val key = nextCommand.commandIdWithoutAck

        // Packet 0 begins a new assembly and replaces any unfinished entry under the same key.
        if(nextCommand.packetId == 0){
            cache[key] = PartialCommand(key,nextCommand.flags,nextCommand.packetId,nextCommand.payload)
        } else{
            if(cache[key] == null){
                //command response does not exist yet
                Timber.e("No command was cached for %04x: %s",nextCommand.commandId,nextCommand.getPacket().toString())
                return
            }
            val oldCommand = cache[key] as PartialCommand

            if(nextCommand.packetId < oldCommand.packetId){
                //packets arrived out of order
                Timber.e("Packet IDs received out of order. Last: %02X - Newest: %02x",oldCommand.packetId,nextCommand.packetId)
                return
            }
            //append new bytes
            val updatedFlags = (oldCommand.flags.toInt() or nextCommand.flags.toInt()).toByte()

            val updatedPackedId = nextCommand.packetId
            val updatedPayload = (oldCommand.payload+nextCommand.payload).toMutableList()

            cache[key] = PartialCommand(key,updatedFlags,updatedPackedId,updatedPayload.toByteArray())
            // Bit 0x08 on a continuation packet marks the command finished; packet 0 is never
            // checked for it.
            if((nextCommand.flags.toInt() and 0x08)==0x08){
                cache[key]?.completed = true
            }
        }
    }

    override fun isCompleted(commandId: Int): Boolean {
        return cache[commandId]!=null && cache[commandId]!!.completed
    }

    override fun remove(commandId: Int): Command? {
        return cache.remove(commandId)
    }

    /**
     * Because this subclasses Command, getPartialCommandData and remove can return entries
     * directly, with the completed flag attached.
     */
    private class PartialCommand(commandId: Int, flags: Byte, packetId: Int, payload: ByteArray) : Command(commandId,flags,packetId,payload) {
        var completed = false
    }
}
