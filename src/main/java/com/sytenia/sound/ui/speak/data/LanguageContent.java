/*
 * Holds the fixed set of supported speech languages and lets callers look them up by display name,
 * ignoring case. LANGUAGES lists the same display names in the same order as SPEECH_LANGUAGES.
 * Unknown names give null from getLanguageName, while getSpeechLanguage falls back to a new
 * English entry.
 */
package com.sytenia.sound.ui.speak.data;

import com.sytenia.sound.data.model.SpeechLanguage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageContent {
    /**
     * getLanguages returns this list itself, so a caller that changes it changes it for every
     * later caller.
     */
    private static final List<String> LANGUAGES = new ArrayList<>(Arrays.asList(
            "English",
            "Arabic",
            "German",
            "Spanish",
            "French",
            "Italian",
            "Japanese",
            "Portuguese",
            "Russian",
            "Chinese Simplified",
            "Chinese Traditional",
            "Korean"
    ));

    /**
     * Each entry holds a display name, matched by the lookups below, followed by three codes.
     * Chinese Traditional repeats the last two codes of Chinese Simplified.
     */
    private static SpeechLanguage[] SPEECH_LANGUAGES = {
            new SpeechLanguage(
                    "English",
                    "en",
                    "en-US",
                    "en-US-JessaRUS"),
            new SpeechLanguage(
                    "Arabic",
                    "ar",
                    "ar-EG",
                    "ar-EG-Hoda"),
            new SpeechLanguage(
                    "German",
                    "de",
                    "de-DE",
                    "de-DE-Stefan"),
            new SpeechLanguage(
                    "Spanish",
                    "es",
                    "es-MX",
                    "es-MX-Raul"),
            new SpeechLanguage(
                    "French",
                    "fr",
                    "fr-FR",
                    "fr-FR-Paul"),
            new SpeechLanguage(
                    "Italian",
                    "it",
                    "it-IT",
                    "it-IT-Cosimo"),
            new SpeechLanguage(
                    "Japanese",
                    "ja",
                    "ja-JP",
                    "ja-JP-Ichiro"),
            new SpeechLanguage(
                    "Portuguese",
                    "pt",
                    "pt-PT",
                    "pt-PT-Helia"),
            new SpeechLanguage(
                    "Russian",
                    "ru",
                    "ru-RU",
                    "ru-RU-Pavel"),
            new SpeechLanguage(
                    "Chinese Simplified",
                    "zh-Hans",
                    "zh-CN",
                    "zh-CN-Kangkang"),
            new SpeechLanguage(
                    "Chinese Traditional",
                    "zh-Hant",
                    "zh-CN",
                    "zh-CN-Kangkang"),
            new SpeechLanguage(
                    "Korean",
                    "ko",
                    "ko-KR",
                    "ko-KR-HeamiRUS")
    };

    public static List<String> getLanguages() {
        return LANGUAGES;
    }

    /**
     * Returns the stored spelling of a name, so "FRENCH" gives "French". The loop checks every
     * entry and keeps the last match. No match, or a null argument (equalsIgnoreCase(null) is
     * false), gives null.
     */
    public static String getLanguageName(String language) {
        String toReturn = null;
        for (SpeechLanguage speech : SPEECH_LANGUAGES) {
            if (speech.getName().equalsIgnoreCase(language)) {
                toReturn = speech.getName();
            }
        }

        return toReturn;
    }

    /**
     * Returns the first entry whose name matches, ignoring case. An unknown or null name gets a
     * new English object rather than the entry held in the array.
     */
    public static SpeechLanguage getSpeechLanguage(String language) {
        for (SpeechLanguage speech : SPEECH_LANGUAGES) {
            if (speech.getName().equalsIgnoreCase(language)) {
                return speech;
            }
        }

        return new SpeechLanguage(
                "English",
                "en",
                "en-US",
                "en-US-JessaRUS");
    }

    /**
     * "fRENCH" becomes "French". The argument must be non-null and at least one character long, or
     * substring throws.
     */
    public static String getLanguageAsCamelCase(String language) {
        return language.substring(0, 1).toUpperCase(Locale.getDefault()) +
                language.substring(1, language.length()).toLowerCase(Locale.getDefault());
    }
}
