/*
 * App-wide constants: the default "log last updated" time for the preference and the base of
 * the room service's translation websocket URL, to which GroupTranslateActivity appends the room
 * token returned by SpeakService.createRoom.
 */
package com.sytenia.sound.util

object Constants {

    /**
     * No log has been written yet.
     */
    const val DEFAULT_LOG_LAST_UPDATED = 0L

    /**
     * The room service's websocket; the query ends with the token parameter.
     */
    private const val SPEAK_MS_WEBSOCKET_URL =
        "wss://dev.microsofttranslator.com/capito/translate?api-version=1.0&access_token="

    @JvmStatic
    fun getSpeakMSWebsocketUrl(): String = SPEAK_MS_WEBSOCKET_URL
}
