/*
 * Helpers for the room translation service: maps language names (as stored in the user's
 * profile) to the service's language and voice codes and back, builds the websocket's request
 * headers from the values that createRoom stored in the activity's preferences, and signs the
 * room request.
 */
package com.sytenia.sound.util

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.sytenia.sound.data.model.SpeechLanguage
import com.sytenia.sound.ui.speak.data.LanguageContent
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object TranslationUtil {

    private const val SIGNATURE_KEY = "YOUR_TRANSLATOR_SIGNATURE_KEY"
    private const val SIGNATURE_ALGORITHM = "HmacSHA256"

    private val speechLanguages: List<SpeechLanguage>
        get() = LanguageContent.getLanguages().map { LanguageContent.getSpeechLanguage(it) }

    /**
     * The service code ("es") for a language name ("Spanish"); a code is returned as it is, and
     * anything unknown falls back to English.
     */
    @JvmStatic
    fun getCorrespondingLanguageCode(language: String): String =
        findLanguage(language)?.apiName ?: LanguageContent.getSpeechLanguage(language).apiName

    /**
     * The language name for a service or locale code ("es", "es-MX"); an unknown code is returned
     * as it is.
     */
    @JvmStatic
    fun getCorrespondingLanguageFromCode(code: String): String = findLanguage(code)?.name ?: code

    /**
     * The text-to-speech voice of the room service for a language code.
     */
    @JvmStatic
    fun getCorrespondingVoiceCode(languageCode: String): String =
        (findLanguage(languageCode) ?: LanguageContent.getSpeechLanguage(languageCode)).voiceCode

    /**
     * Headers for the room websocket: the room's correlation id, a fresh trace id and the client
     * values that createRoom stored in the activity's preferences.
     */
    @JvmStatic
    fun createWebSocketHeaderMap(correlationId: String?, activity: Activity): HashMap<String, String> {
        val preferences = activity.getPreferences(Context.MODE_PRIVATE)
        return hashMapOf(
            "X-CorrelationId" to (correlationId ?: ""),
            "X-ClientTraceId" to UUID.randomUUID().toString(),
            "X-OsPlatform" to "ANDROID",
            "X-UserId" to (preferences.getString("SHARED_PREFS_XUSER_ID", "") ?: ""),
            "X-ClientVersion" to (preferences.getString("SHARED_PREFS_XCLIENT_VERSION", "") ?: ""),
            "X-HomeGeographicRegion" to (preferences.getString("SHARED_PREFS_XHOME_GEOGRAPHIC_REGION", "") ?: ""),
            "X-DeviceName" to (preferences.getString("SHARED_PREFS_XDEVICE_NAME", "") ?: "")
        )
    }

    /**
     * Base64 of the HMAC-SHA256 of the request text, sent as X-MT-Signature. The key is a
     * placeholder like the app's other service keys.
     */
    @JvmStatic
    fun createHMACSignature(data: String, context: Context): String {
        val mac = Mac.getInstance(SIGNATURE_ALGORITHM)
        mac.init(SecretKeySpec(SIGNATURE_KEY.toByteArray(Charsets.UTF_8), SIGNATURE_ALGORITHM))
        return Base64.encodeToString(mac.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    private fun findLanguage(nameOrCode: String): SpeechLanguage? = speechLanguages.firstOrNull {
        it.name.equals(nameOrCode, true) || it.apiName.equals(nameOrCode, true) || it.localeName.equals(nameOrCode, true)
    }
}
