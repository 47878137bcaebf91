/*
 * Raw integer state codes 1 to 9 that share their values with the ids in AudioModeStates.
 */
package com.cyvoza.airohalibrary

object CirrusStates {
    const val CIRR_SM_POWER_OFF = 1
    const val CIRR_SM_POWER_ON = 2
    const val CIRR_SM_STANDBY_HEADPHONE = 3
    const val CIRR_SM_PHONE_CALL_HP = 4
    const val CIRR_SM_PHONE_CALL_LS = 5
    const val CIRR_SM_AMPLIFY = 6
    const val CIRR_SM_TRANSLATE_LS = 7
    const val CIRR_SM_FADE = 8
    const val CIRR_SM_TRANSLATE_HEADPHONE = 9
}
