/*
 * Sample room messages are parsed with Gson the way the activity does. A first pass into
 * MSDeserializationBranchingModel picks a branch by its command field; a second pass reads the
 * command or translation model. Each specific model is also written back with toJson and parsed
 * again, so a field that loses its name on the way out fails the test.
 */
package com.sytenia.sound.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * The room websocket's messages as GroupTranslateActivity reads them with Gson (a first
 * pass on the branching model, then the command or translation model), and back out again.
 * The Nearby broadcasts' Jackson shapes run in NearbyConversationTest.
 */
public class WireModelsTest {

    /**
     * Default Gson settings, so JSON keys must match the models' field names as written.
     */
    private final Gson gson = new Gson();

    @Test
    public void roomCommandsAndTranslationsKeepTheirFields() {
        String participants = "{\"type\":\"command\",\"command\":\"ParticipantList\",\"roomid\":\"ROOM\",\"participants\":["
                + "{\"nickname\":\"Ana Lopez\",\"locale\":\"es-MX\",\"ishost\":true,\"usetts\":true},"
                + "{\"nickname\":\"Ben\",\"locale\":\"en-US\",\"ishost\":false}]}";
        // The branching pass sees a command, which sends the message to MSCommandMessageModel.
        MSDeserializationBranchingModel branch = gson.fromJson(participants, MSDeserializationBranchingModel.class);
        assertEquals("ParticipantList", branch.getCommand());
        // Parse, write, parse again: the assertions below hold only if the fields survive both
        // directions.
        MSCommandMessageModel list = gson.fromJson(gson.toJson(gson.fromJson(participants, MSCommandMessageModel.class)), MSCommandMessageModel.class);
        assertEquals("ROOM", list.getRoomid());
        ConversationParticipant host = list.getParticipants().get(0);
        assertEquals("Ana Lopez", host.getNickname());
        assertEquals("es-MX", host.getLocale());
        assertTrue(host.getIshost());
        assertFalse(list.getParticipants().get(1).getIshost());

        // A join command carries the sender's nickname, locale and host flag at the top level
        // rather than in a participants list.
        MSCommandMessageModel join = gson.fromJson("{\"command\":\"JoinSession\",\"nickname\":\"Ben\",\"locale\":\"en-US\",\"ishost\":false}",
                MSCommandMessageModel.class);
        assertEquals("Ben", join.getNickname());
        assertFalse(join.isHost());

        String translated = "{\"type\":\"final\",\"id\":\"3\",\"nickname\":\"Ben\",\"recognition\":\"hello\",\"language\":\"en-US\","
                + "\"translations\":[{\"lang\":\"es\",\"translation\":\"hola\"}]}";
        branch = gson.fromJson(translated, MSDeserializationBranchingModel.class);
        // Without a command key, command is null and the message takes the translation branch, yet
        // the branching model still reads the translations.
        assertNull(branch.getCommand());
        assertEquals("hola", branch.getTranslations().get(0).getTranslation());
        MSTranslationMessageModel text = gson.fromJson(gson.toJson(gson.fromJson(translated, MSTranslationMessageModel.class)), MSTranslationMessageModel.class);
        assertEquals("final", text.getType());
        assertEquals("3", text.getId());
        assertEquals("hello", text.getRecognition());
        assertEquals("en-US", text.getLanguage());
        assertEquals("es", text.getTranslations().get(0).getLang());
    }
}
