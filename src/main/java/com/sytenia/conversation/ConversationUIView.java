/*
 * Shows a conversation's messages in a RecyclerView inside a RelativeLayout. Every public method
 * forwards to an inner adapter, which owns a ConversationUIManager holding the ordered message
 * list. The adapter's item count, view types and bound content all read from that manager by
 * position. Adding a message updates the manager, redraws the whole list, selects the last item
 * and scrolls to it. Each message's Type ordinal picks one of seven item layouts. Binding then
 * shows or hides text, image, loading dots and the translation summary based on the message's
 * status priority and type.
 */
package com.sytenia.conversation;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.conversation.models.ConversationMessage;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import pl.tajchert.sample.DotsTextView;

import timber.log.Timber;

/**
 * A view for displaying the conversation messages of a given conversation state
 */
public class ConversationUIView extends RelativeLayout {

    /**
     * Tag used for Timber debug logging in onBindViewHolder.
     */
    private static final String TAG = ConversationUIView.class.getSimpleName();

    private RecyclerView mConversationRecyclerView;
    private ConversationViewRecyclerViewAdapter mConversationViewRecyclerViewAdapter;
    /**
     * Set in onCreateViewHolder to the type of the layout just inflated, then overwritten in
     * onBindViewHolder with the bound message's type; every binding decision reads it after that
     * reassignment.
     */
    private ConversationMessage.Type bubbleType;

    public ConversationUIView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates conversation_view attached to this layout, then wires a vertical
     * LinearLayoutManager and the adapter; every public method dereferences the adapter, so it
     * must be set here before any call.
     */
    public ConversationUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.conversation_view, this, true);
        mConversationRecyclerView = view.findViewById(R.id.conversation_list);
        mConversationRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mConversationViewRecyclerViewAdapter = new ConversationViewRecyclerViewAdapter(context);
        mConversationRecyclerView.setAdapter(mConversationViewRecyclerViewAdapter);
    }

    /**
     * Resets the manager's state, empties the recycled view pool so previously cached item views
     * are not handed back for rebinding, then redraws the full list.
     */
    public void clearMessages() {
        mConversationViewRecyclerViewAdapter.clearUIMessages();
        mConversationRecyclerView.getRecycledViewPool().clear();
        mConversationViewRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the manager's message list, the same value getItemCount reports.
     */
    public int size() {
        return mConversationViewRecyclerViewAdapter.mConversationUIManager.size();
    }

    public void addMessage(ConversationMessage conversationMessage) {
        mConversationViewRecyclerViewAdapter.addMessage(conversationMessage);
    }

    public void removeLastMessage() {
        mConversationViewRecyclerViewAdapter.removeLastMessage();
    }

    /**
     * Only messages with status priority 3 are included, one "user: translation" line each.
     */
    public String getMessagesAsString() {
        return mConversationViewRecyclerViewAdapter.mConversationUIManager.getMessagesAsString();
    }

    /**
     * Maps each list position to the manager's message at the same index; positions line up only
     * because each change made through this adapter is followed by notifyDataSetChanged.
     */
    public class ConversationViewRecyclerViewAdapter extends RecyclerView.Adapter<ConversationViewRecyclerViewAdapter.ChatMessageViewHolder> {

        /**
         * Position highlighted through setSelected during binding; NO_POSITION (-1) until
         * addMessage selects the last item.
         */
        private int selectedItem = RecyclerView.NO_POSITION;

        /**
         * Sole store of this view's messages; the outer size() and getMessagesAsString reach into
         * it directly.
         */
        ConversationUIManager mConversationUIManager = new ConversationUIManager();

        LayoutInflater inflater;

        Context context;

        ConversationViewRecyclerViewAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * viewType is the ordinal from getItemViewType, so values()[viewType] recovers the Type; a
         * Type with no case below reaches the default and throws IllegalArgumentException.
         */
        @Override
        public ChatMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChatMessageViewHolder chatMessageViewHolder;
            switch (ConversationMessage.Type.values()[viewType]) {
                case SENT:
                    bubbleType = ConversationMessage.Type.SENT;
                    // attachToRoot is false because RecyclerView attaches item views itself.
                    chatMessageViewHolder = new ChatMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_sent, parent, false));
                    break;
                case RECEIVED:
                    bubbleType = ConversationMessage.Type.RECEIVED;
                    chatMessageViewHolder = new ChatMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_receive, parent, false));
                    break;
                case INFO:
                    bubbleType = ConversationMessage.Type.INFO;
                    chatMessageViewHolder = new ChatMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_info, parent, false));
                    break;
                case TEXT_TRANSLATION_TO:
                    bubbleType = ConversationMessage.Type.TEXT_TRANSLATION_TO;
                    chatMessageViewHolder = new ChatMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.translation_item_sent, parent, false));
                    break;
                case TEXT_TRANSLATION_FROM:
                    bubbleType = ConversationMessage.Type.TEXT_TRANSLATION_FROM;
                    chatMessageViewHolder = new ChatMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.translation_item_received, parent, false));
                    break;
                case SPEAKER_TRANSLATE_LEFT:
                    bubbleType = ConversationMessage.Type.SPEAKER_TRANSLATE_LEFT;
                    chatMessageViewHolder = new ChatMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.speaker_translate_chat_item_left, parent, false));
                    break;
                case SPEAKER_TRANSLATE_RIGHT:
                    bubbleType = ConversationMessage.Type.SPEAKER_TRANSLATE_RIGHT;
                    chatMessageViewHolder = new ChatMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.speaker_translate_chat_item_right, parent, false));
                    break;
                default:
                    throw new IllegalArgumentException("Unrecognized view type!");
            }
            return chatMessageViewHolder;
        }

        @Override
        public void onBindViewHolder(ChatMessageViewHolder holder, int position) {

            // Reads the message by adapter position straight from the manager, so the manager's
            // list must match what the RecyclerView was last notified of.
            ConversationMessage conversationMessage = mConversationUIManager.getMessage(position);
            bubbleType = conversationMessage.getType();

            // Check the image url for the conversation message and set it if it's present
            // TODO - pull this out
            String imageUrl = conversationMessage.getImageUrl();
            // The image view is used here without a null check, so a message with a non-empty URL
            // needs a layout containing R.id.image; with no URL it is hidden only when present.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                holder.image.setVisibility(View.VISIBLE);
                Picasso.with(getContext())
                        .load(imageUrl)
                        .into(holder.image);
            } else if (holder.image != null) {
                holder.image.setVisibility(View.GONE);
            }

            // Set the user text icon and background for the given user.
            if (!TextUtils.isEmpty(conversationMessage.getUser()) && bubbleType != ConversationMessage.Type.INFO) {
                // show the user icon since the message has a user
                if (holder.userIconImageText != null) {
                    // Shows the user's initials upper-cased with the default locale, e.g. "ada
                    // love lace" becomes "ALL".
                    holder.userIconImageText.setText(formatMessageView(conversationMessage.getUser()).toUpperCase(Locale.getDefault()));
                }
                if (holder.userIconImageView != null) {
                    holder.userIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.profile_initials_background));
                }
            }

            CharSequence translatedMessage = conversationMessage.getTranslatedMessage();

            int statusPriority = conversationMessage.getStatusPriority();
            String recognizedMessage = conversationMessage.getRecognizedMessage();

            Timber.tag(TAG).d("onBindViewHolder: %s", translatedMessage);

            // handle status
            holder.translatedMessageTextView.setText(translatedMessage);
            // Layouts without this view skip it. Because && binds tighter than ||, the recognized
            // text shows for final (priority 3) messages whose translation differs from it, and
            // always for both speaker-translate types; otherwise it is blanked so a recycled view
            // keeps no old text.
            if (holder.recognizedMessageTextView != null) {
                // we always hide the recognized message -- unless they are not translated
                if (statusPriority == 3 && !translatedMessage.equals(recognizedMessage)
                    || bubbleType == ConversationMessage.Type.SPEAKER_TRANSLATE_RIGHT || bubbleType == ConversationMessage.Type.SPEAKER_TRANSLATE_LEFT) {
                    holder.recognizedMessageTextView.setText(recognizedMessage);
                } else {
                    holder.recognizedMessageTextView.setText("");
                }
            }
            holder.itemView.setSelected(selectedItem == position);
            // begin listening, or stop listening UI
            if (holder.loadingDotsTextView != null) {
                // Priority below 2 counts as still in progress: the dots animate and the summary
                // is hidden, and speaker-translate bubbles replace the recognized text with
                // "Listening...".
                if (mConversationUIManager.getMessage(position).getStatusPriority() < 2) {
                    holder.loadingDotsTextView.setVisibility(View.VISIBLE);
                    holder.loadingDotsTextView.showAndPlay();
                    if (holder.translationSummaryLayout != null) {
                        holder.translationSummaryLayout.setVisibility(GONE);
                    }
                    if (bubbleType == ConversationMessage.Type.SPEAKER_TRANSLATE_LEFT || bubbleType == ConversationMessage.Type.SPEAKER_TRANSLATE_RIGHT) {
                        holder.recognizedMessageTextView.setText("Listening...");
                    }
                } else {
                    // Priority 2 or above stops the animation and shows the translation summary
                    // again.
                    holder.loadingDotsTextView.hideAndStop();
                    holder.loadingDotsTextView.setVisibility(View.GONE);
                    if (holder.translationSummaryLayout != null) {
                        holder.translationSummaryLayout.setVisibility(VISIBLE);
                    }
                }
            }

            // set translate from/to text
            if (conversationMessage.getmFrom().length() > 1 && conversationMessage.getmTo().length() > 1) {
                if (holder.translateSourceTextView != null && holder.translateDestinationTextView != null) {
                    holder.translateSourceTextView.setText(conversationMessage.getmFrom());
                    holder.translateDestinationTextView.setText(conversationMessage.getmTo());
                }
            } else if (holder.translationSummaryLayout != null){
                holder.translationSummaryLayout.setVisibility(GONE);
            }
            // For sent and received bubbles the name field is filled with the recognized text.
            if (bubbleType.equals(ConversationMessage.Type.RECEIVED) || bubbleType.equals(ConversationMessage.Type.SENT)) {
                if (holder.incomingUserName != null) {
                    holder.incomingUserName.setText(conversationMessage.getRecognizedMessage());
                }
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            // The last item gets a 450 pixel bottom margin and every other item 16; both branches
            // assign because a recycled holder would otherwise keep the margin from its previous
            // position.
            if (position == mConversationUIManager.size() - 1) {
                params.bottomMargin = 450;
                holder.itemView.setLayoutParams(params);
            } else {
                // set margin
                params.bottomMargin = 16;
                holder.itemView.setLayoutParams(params);
            }
        }

        /**
         * Only stores the index; the highlight appears the next time the item is bound.
         */
        public void setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
        }

        @Override
        public int getItemCount() {
            return mConversationUIManager.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The Type ordinal becomes the view type decoded in onCreateViewHolder, so creation
            // and binding agree on the layout for each message.
            return mConversationUIManager.getMessage(position).getType().ordinal();
        }

        /**
         * Does not notify the RecyclerView; ConversationUIView.clearMessages does that after
         * calling this.
         */
        public void clearUIMessages() {
            mConversationUIManager.clearMessages();
        }

        /**
         * A full data-set notify is used because the manager may append, update an entry in place,
         * move an entry to the end or ignore the message; afterwards the last item is selected and
         * scrolled into view.
         */
        private void addMessage(ConversationMessage conversationMessage) {
            mConversationUIManager.addMessage(conversationMessage);
            notifyDataSetChanged();
            setSelectedItem(getItemCount() - 1);
            mConversationRecyclerView.scrollToPosition(getItemCount() - 1);
        }

        /**
         * Removes the manager's most recent entry, drops pooled views and redraws the whole list.
         */
        private void removeLastMessage() {
            mConversationUIManager.removeMostRecentMessage();
            mConversationRecyclerView.getRecycledViewPool().clear();
            notifyDataSetChanged();
        }

        /**
         * Builds initials from the first character of each word split on single spaces, skipping
         * empty parts from repeated spaces; an empty name yields "" since its only part is empty.
         */
        private String formatMessageView(String message) {
            String messagePrefix = "";
            String[] splitMessage = message.split(" ");
            for (String wordPortion : splitMessage) {
                // repeated spaces leave empty parts
                if (wordPortion.isEmpty()) {
                    continue;
                }
                messagePrefix+=wordPortion.substring(0, 1);
            }
            return messagePrefix;
        }

        /**
         * Each view is looked up by ID once per holder; a layout lacking an ID leaves that field
         * null, which is why binding checks most fields before use.
         */
        public class ChatMessageViewHolder extends RecyclerView.ViewHolder {
            ImageView userIconImageView, image;
            TextView userIconImageText, translatedMessageTextView, recognizedMessageTextView, translateSourceTextView,
                translateDestinationTextView, incomingUserName;
            DotsTextView loadingDotsTextView;
            ConstraintLayout translationSummaryLayout, translatedFromLayout;

            ChatMessageViewHolder(View itemView) {
                super(itemView);
                userIconImageView = itemView.findViewById(R.id.user_icon);
                userIconImageText = itemView.findViewById(R.id.user_initials_textview);
                translatedMessageTextView = itemView.findViewById(R.id.translatedMessage);
                recognizedMessageTextView = itemView.findViewById(R.id.recognizedMessage);
                loadingDotsTextView = itemView.findViewById(R.id.loading_dots);
                image = itemView.findViewById(R.id.image);
                translateSourceTextView = itemView.findViewById(R.id.translate_source_textview);
                translateDestinationTextView = itemView.findViewById(R.id.translate_destination_textview);
                translationSummaryLayout = itemView.findViewById(R.id.translation_summary_layout);
                translatedFromLayout = itemView.findViewById(R.id.speaker_translated_from_layout);
                incomingUserName = itemView.findViewById(R.id.incoming_username_textview);
            }

            @Override
            public String toString() {
                // Debug text covering only the icon, message text and loading-dots views.
                return "ChatMessageViewHolder{" +
                        "userIconImageView=" + userIconImageView +
                        "userIconImageText=" + userIconImageText +
                        ", translatedMessageTextView=" + translatedMessageTextView +
                        ", recognizedMessageTextView=" + recognizedMessageTextView +
                        ", loadingDotsTextView=" + loadingDotsTextView +
                        '}';
            }
        }
    }
}
