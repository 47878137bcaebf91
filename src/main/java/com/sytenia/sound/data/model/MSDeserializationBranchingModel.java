/*
 * Read-only holder for a command, a recognition string and a translations list; the private fields
 * have no setters, so they stay null unless reflection fills them.
 */
package com.sytenia.sound.data.model;

import java.util.List;

public class MSDeserializationBranchingModel {

    private String command;
    private List<MSTranslationModel> translations;
    private String recognition;

    public String getCommand() {
        return command;
    }

    public List<MSTranslationModel> getTranslations() {
        return translations;
    }

    public String getRecognition() {
        return recognition;
    }
}
