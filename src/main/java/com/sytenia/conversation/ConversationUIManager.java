package com.sytenia.conversation;

import android.support.annotation.NonNull;

import com.sytenia.conversation.models.ConversationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Data structure and centralized location to maintain all
 * conversation state
 */

public class ConversationUIManager {
    /**
     * these need to be stored in order (linked list is nice)
     * must be thread safe
     * - CopyOnWriteArrayList
     */
    private List<ConversationMessage> mConversationMessages = new CopyOnWriteArrayList<>();

    /**
     * keeps track of the most recent message in the UI for updating
     * map from user to index in mConversationMessages
     * must be thread safe. Use PUT, GET
     * - ConcurrentHashMap
     */
    private Map<String, Integer> mUserMostRecentConversationMessage = new ConcurrentHashMap<>();

    /**
    * keep track of active users so we can keep the scroll and UI tidy
    */
    private List<String> mUsers = new ArrayList<>();

    public ConversationUIManager() {
        // no args
    }

    /***
     * Severly (??) complex logic behind what to show in the UI and what not to show
     * - only really be strict about what to show from one user.
     * - each user needs to have the last line possible be drawn
     * - you can only add complete messages, so long as they are complete
     * - Put or Replace
     *
     * Here's where the UI needs to be updated
     */
    public void addMessage(@NonNull ConversationMessage conversationMessage) {
        String user = conversationMessage.getUser();
        if (user == null) {
            return;
        }
        // add the new message to the UI
        if (conversationMessage.getStatusPriority() == 0) {
            mConversationMessages.add(conversationMessage);
            // this user done talking, remove him
            mUsers.remove(user);
        } else if (conversationMessage.getStatusPriority() == -1) {
            mConversationMessages.add(conversationMessage);
            // this hipster has entered the building, let's wait for him to get ready
            if (!mUsers.contains(user)) {
                mUsers.add(user);
            }
        }
        else if (conversationMessage.getStatusPriority() == -2) {
            // dont care, ignore it
        } else {
            // is this a new message, or do we need to update the last one?
            Integer mostRecent = mUserMostRecentConversationMessage.get(user);
            if (mostRecent == null || mostRecent == -1) {
                // first message for this user -- just write it out
                mConversationMessages.add(conversationMessage);
                // update the recent
                mUserMostRecentConversationMessage.put(user, mConversationMessages.size() - 1);
            } else  {
                ConversationMessage messageBeingUpdated = mConversationMessages.get(mostRecent);
                // check if this message needs to be updated
                int newStatusPriority = conversationMessage.getStatusPriority();
                // this message is probably updating the last message.
                // - so UPDATE it!
                if (messageBeingUpdated.getStatusPriority() == 3){
                    // add this message to the end
                    mConversationMessages.add(conversationMessage);
                    mUserMostRecentConversationMessage.put(user, mConversationMessages.size()-1);
                } else {
                    if (newStatusPriority >= messageBeingUpdated.getStatusPriority()) {
                        // update the existing message since these are the same (results will possibly be different)
                        messageBeingUpdated.setTranslatedMessage(conversationMessage.getTranslatedMessage());
                        messageBeingUpdated.setType(conversationMessage.getType());
                        messageBeingUpdated.setStatusPriority(conversationMessage.getStatusPriority());
                        if (newStatusPriority == 3) {
                            // this message is being floated to the bottom, everyone else gets to stay in position so
                            // remove the existing message in the list and put it at the bottom
                            // TODO: can this be made efficient?
                            mConversationMessages.remove(messageBeingUpdated);
                            // the lines below it moved up by one
                            for (Map.Entry<String, Integer> entry : mUserMostRecentConversationMessage.entrySet()) {
                                if (entry.getValue() > mostRecent) entry.setValue(entry.getValue() - 1);
                            }
                            mConversationMessages.add(conversationMessage);
                            // update the recent
                            mUserMostRecentConversationMessage.put(user, mConversationMessages.size()-1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes the most recent message for the last speaker
     */
    public void removeMostRecentMessage() {
        Integer position = mUserMostRecentConversationMessage.get(""); // TODO: fix this to track right user
        if (position == null) {
            position = mConversationMessages.size() - 1;
        }
        if (position < 0) {
            return;
        }
        ConversationMessage removed = mConversationMessages.get(position);
        mConversationMessages.remove(removed);
        // the lines below it moved up by one
        for (Map.Entry<String, Integer> entry : mUserMostRecentConversationMessage.entrySet()) {
            if (entry.getValue() > position) entry.setValue(entry.getValue() - 1);
        }
        if (mUserMostRecentConversationMessage.get("") != null) { // TODO: fix this to track right user
            mUserMostRecentConversationMessage.put("", --position); // TODO: fix this to track right user
        }
    }

    public int size() {
        return mConversationMessages.size();
    }

    public ConversationMessage getMessage(int i) {
        return mConversationMessages.get(i);
    }

    public int getMostRecentConversationMessageIndexForUser(String user) {
        if (mUserMostRecentConversationMessage.containsKey(user)) {
            return mUserMostRecentConversationMessage.get(user);
        }
        return -1;
    }

    public int getUserCount() {
        return mUsers.size();
    }

    public void clearMessages() {
        mConversationMessages = new CopyOnWriteArrayList<>();
        mUserMostRecentConversationMessage = new ConcurrentHashMap<>();
        mUsers = new ArrayList<>();
    }

    String getMessagesAsString() {
        StringBuilder builder = new StringBuilder();
        for (ConversationMessage conversationMessage : mConversationMessages) {
            if (conversationMessage.getStatusPriority() == 3) {
                builder.append(String.format("%s: %s\n", conversationMessage.getUser(), conversationMessage.getTranslatedMessage()));
            }
        }
        return builder.toString();
    }
}
