/*
 * Tests the conversation list's model and its view. ConversationUIManager keeps one live line per
 * user that later messages update in place. A final message moves that line to the bottom, and
 * join or leave messages change the user count. ConversationUIView renders each message type into
 * its own bubble layout inside a RecyclerView and can drop the last line or clear everything.
 */
package com.sytenia.conversation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytenia.conversation.models.ConversationMessage;
import com.sytenia.conversation.models.ConversationMessage.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One live line per speaker, updated in place and floated to the bottom when final. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationUITest {

    /**
     * Uses the text as both the original and the translated message, so either field gives the
     * same string; the priority and the user are the only inputs that vary.
     */
    private static ConversationMessage line(String user, String text, int priority) {
        return new ConversationMessage(text, text, Type.RECEIVED, priority, user, 0d, "", "", "");
    }

    /**
     * Joins every translated message with a trailing '|', so the list's order and contents compare
     * as one string.
     */
    private static String texts(ConversationUIManager manager) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < manager.size(); i++) {
            texts.append(manager.getMessage(i).getTranslatedMessage()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void liveLinesAreUpdatedAndFinalLinesFloatDown() {
        ConversationUIManager manager = new ConversationUIManager();
        // Trace: "ana joined" (-1) stays as a plain line. Ben's "hel" (1) and Ana's "bu" (1) open
        // live lines. Ben's "hello" (2) replaces "hel" in place. The null-user line and Ben's -2
        // line add nothing, giving "ana joined|hello|bu|".
        manager.addMessage(line("ana", "ana joined", -1));
        manager.addMessage(line("ben", "hel", 1));
        manager.addMessage(line("ana", "bu", 1));
        manager.addMessage(line("ben", "hello", 2));
        manager.addMessage(line(null, "nobody", 3));
        manager.addMessage(line("ben", "ignored", -2));
        assertEquals("ana joined|hello|bu|", texts(manager));
        // One user counted after the single -1 line; Ben's live lines do not add to the count.
        assertEquals(1, manager.getUserCount());

        // Priority 3 updates Ben's live line and moves it below Ana's, ending his live line.
        manager.addMessage(line("ben", "hello there", 3));
        assertEquals("ana joined|bu|hello there|", texts(manager));
        // Ana's live line is still hers after Ben's moved
        manager.addMessage(line("ana", "buenas", 2));
        // After his line was finalised, a new priority-1 message from Ben opens a fresh live line
        // at the end instead of reusing the moved one.
        manager.addMessage(line("ben", "again", 1));
        assertEquals("ana joined|buenas|hello there|again|", texts(manager));
        // Only the one priority-3 line appears, as "user: text" plus a newline; join lines and
        // live lines are left out.
        assertEquals("ben: hello there\n", manager.getMessagesAsString());

        manager.addMessage(line("ana", "ana left", 0));
        // Ana's priority-0 message takes the count from 1 back to 0.
        assertEquals(0, manager.getUserCount());
        manager.clearMessages();
        assertEquals(0, manager.size());
    }

    @Test
    public void viewShowsEachBubbleTypeInOrder() {
        // Built with null attributes, straight on the application context and with no layout
        // inflation from XML.
        ConversationUIView view = new ConversationUIView(RuntimeEnvironment.getApplication(), null);
        view.addMessage(new ConversationMessage("Hola", "Hello", Type.TEXT_TRANSLATION_TO, 3, "", 0d, "", "English", "Spanish"));
        view.addMessage(new ConversationMessage("Ben joined", "", Type.INFO, -1, "Ben", 0d, "", "", ""));
        view.addMessage(new ConversationMessage("Bonjour", "Good day", Type.SPEAKER_TRANSLATE_LEFT, 3, "Ana Lopez", 0d, "", "", ""));
        // A measure and layout pass is needed before the RecyclerView has bound any child views;
        // without it, getChildCount would be 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);

        assertEquals(3, view.size());
        RecyclerView list = view.findViewById(R.id.conversation_list);
        assertEquals(3, list.getChildCount());
        // Each type binds into different view ids: the translation bubble shows the first text and
        // the target language, and the speaker bubble shows the second text as the recognised
        // message.
        assertEquals("Hola", ((TextView) list.getChildAt(0).findViewById(R.id.translatedMessage)).getText().toString());
        assertEquals("Spanish", ((TextView) list.getChildAt(0).findViewById(R.id.translate_destination_textview)).getText().toString());
        assertEquals("Ben joined", ((TextView) list.getChildAt(1).findViewById(R.id.translatedMessage)).getText().toString());
        assertEquals("Good day", ((TextView) list.getChildAt(2).findViewById(R.id.recognizedMessage)).getText().toString());
        // The transcript uses each message's first text with its user name, so a blank user gives
        // ": Hola"; the INFO line is left out.
        assertEquals(": Hola\nAna Lopez: Bonjour\n", view.getMessagesAsString());

        view.removeLastMessage();
        assertEquals(2, view.size());
        // A session that stops after the screen was cleared has no line left to take back
        view.clearMessages();
        view.removeLastMessage();
        // Removing the last line from an empty view leaves the size at 0 rather than failing.
        assertEquals(0, view.size());
    }
}
