package com.sytenia.conversation.models;

/**
 * One line of a conversation: the translated text (the bubble's main text), the recognized text,
 * the bubble type, a status priority (-2 ignored, -1 joined, 0 done, 1-2 in progress, 3 final),
 * the speaking user, an id, an optional image and the from/to language names.
 */
public class ConversationMessage {

    public enum Type {
        SENT,
        RECEIVED,
        INFO,
        TEXT_TRANSLATION_TO,
        TEXT_TRANSLATION_FROM,
        SPEAKER_TRANSLATE_LEFT,
        SPEAKER_TRANSLATE_RIGHT
    }

    private CharSequence mTranslatedMessage;
    private final String mRecognizedMessage;
    private Type mType;
    private int mStatusPriority;
    private final String mUser;
    private final double mId;
    private final String mImageUrl;
    private final String mFrom;
    private final String mTo;

    public ConversationMessage(CharSequence translatedMessage, String recognizedMessage, Type type, int statusPriority,
                               String user, double id, String imageUrl, String from, String to) {
        mTranslatedMessage = translatedMessage;
        mRecognizedMessage = recognizedMessage;
        mType = type;
        mStatusPriority = statusPriority;
        mUser = user;
        mId = id;
        mImageUrl = imageUrl;
        mFrom = from;
        mTo = to;
    }

    public CharSequence getTranslatedMessage() {
        return mTranslatedMessage;
    }

    public void setTranslatedMessage(CharSequence translatedMessage) {
        mTranslatedMessage = translatedMessage;
    }

    public String getRecognizedMessage() {
        return mRecognizedMessage;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public int getStatusPriority() {
        return mStatusPriority;
    }

    public void setStatusPriority(int statusPriority) {
        mStatusPriority = statusPriority;
    }

    public String getUser() {
        return mUser;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getmFrom() {
        return mFrom;
    }

    public String getmTo() {
        return mTo;
    }
}
