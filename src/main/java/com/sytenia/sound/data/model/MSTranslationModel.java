/*
 * Pairs a lang string with its translation text; both stay null until assigned, as no setter
 * exists.
 */
package com.sytenia.sound.data.model;

    public class MSTranslationModel {
    String lang;
    String translation;

    public String getLang() {
        return lang;
    }

    public String getTranslation() {
        return translation;
    }
}
