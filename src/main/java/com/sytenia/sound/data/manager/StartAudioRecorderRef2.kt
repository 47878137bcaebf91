/*
 * Bound reference to the audioRecorder property of one AudioManager. set casts its value to a
 * non-null AudioRecord, so passing null throws. The name, owner class and getter signature
 * describe the property to Kotlin reflection.
 */
package com.sytenia.sound.data.manager

import android.media.AudioRecord
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class StartAudioRecorderRef2(manager: AudioManager) : MutablePropertyReference0(manager) {
    override fun get(): Any? = (receiver as AudioManager).audioRecorder
    override fun set(value: Any?) {
        (receiver as AudioManager).audioRecorder = value as AudioRecord
    }

    override val name: String
        get() = "audioRecorder"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(AudioManager::class.java)

    override fun getSignature(): String = "getAudioRecorder()Landroid/media/AudioRecord;"
}
