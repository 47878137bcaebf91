/*
 * Holds one room command message: room id, a participant's avatar, locale, nickname, gender and
 * numeric id, host, muted, virtual and TTS flags, command, recognition and type strings, and a
 * participant list. Fields are package-private with getters only and no constructor or setter, so
 * each stays null, false or 0 until same-package code or reflection assigns it.
 */
package com.sytenia.sound.data.model;

import java.util.List;

public class MSCommandMessageModel {
    public String getRoomid() {
        return roomid;
    }

    String roomid;
    String avatar;
    String locale;
    String nickname;
    boolean ishost;
    int id;
    String command;
    boolean ismuted;
    String recognition;

    public int getGender() {
        return gender;
    }

    public String getLocale() {
        return locale;
    }

    public boolean isUsetts() {
        return usetts;
    }

    boolean usetts;
    boolean isvirtual;

    public String getAvatar() {
        return avatar;
    }



    int gender;

    public boolean isIsmuted() {
        return ismuted;
    }

    public boolean isIsvirtual() {
        return isvirtual;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isHost() {
        return ishost;
    }

    public int getId() {
        return id;
    }

    public String getCommand() {
        return command;
    }

    public List<ConversationParticipant> getParticipants() {
        return participants;
    }

    List<ConversationParticipant> participants;


    public String getType() {
        return type;
    }

    String type;
}
