/*
 * Read-only room message carrying a string id, a nickname, recognized text with its language, a
 * type and a list of MSTranslationModel entries. The package-private fields have getters only, so
 * each stays null until same-package code or reflection sets it.
 */
package com.sytenia.sound.data.model;

import java.util.List;

public class MSTranslationMessageModel {

    public String getRoomid() {
        return roomid;
    }

    String roomid;
    String nickname;
    String id;
    String recognition;
    String language;
    List<MSTranslationModel> translations;

    public String getNickname() {
        return nickname;
    }

    public String getId() {
        return id;
    }

    public String getRecognition() {
        return recognition;
    }

    public String getLanguage() {
        return language;
    }

    public List<MSTranslationModel> getTranslations() {
        return translations;
    }

    public String getType() {
        return type;
    }

    String type;
}
