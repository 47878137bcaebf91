/*
 * Shows conversations in a RecyclerView, one row each with the first user's name and initials and
 * a count of the other participants, and keeps track of one selected row. Row clicks come back
 * from ConversationItemViewHolder through the IViewHolder callback into onClickItem. That method
 * toggles the selection, rebinds the old and new rows, and passes the clicked Conversation to the
 * ConversationsAdapterListener given at construction. setConversations and setEnabled each replace
 * their state wholesale and force a full rebind.
 */
package com.sytenia.sound.ui.speak.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Strings;
import com.sytenia.sound.R;
import com.sytenia.sound.data.api.model.Conversation;
import com.sytenia.sound.data.api.model.User;
import com.sytenia.sound.ui.speak.activity.TranslateActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class JoinConversationsListAdapter extends RecyclerView.Adapter<ConversationItemViewHolder>
        implements ConversationItemViewHolder.IViewHolder {


    @Inject
    Picasso mPicasso;

    private final int ITEM_NULL = -1;
    private final ConversationsAdapterListener mListAdapterListener;
    private List<Conversation> mConversations;

    private boolean mEnabled;


    /**
     * Adapter position of the selected row; ITEM_NULL (-1) means no row is selected.
     */
    private int mSelectedItem = -1;

    public JoinConversationsListAdapter(ConversationsAdapterListener listAdapterListener) {

        // The speak component must already be available from TranslateActivity, because injection
        // runs before any other field is set.
        TranslateActivity.getSpeakComponent().inject(this);

        mListAdapterListener = listAdapterListener;
        mConversations = new ArrayList<>();
        mEnabled = true;
    }

    @Override
    public void onClickItem(int position) {
        // NO_POSITION is dropped so a row that has no adapter position cannot change the selection
        // or index the list.
        if (mEnabled && position != RecyclerView.NO_POSITION) {
            // Clicking the selected row clears the selection. For example, if 2 is selected,
            // clicking 2 sets -1 and rebinds row 2; clicking 4 instead selects 4 and rebinds both
            // 2 and 4.
            if (mSelectedItem == position) {
                mSelectedItem = ITEM_NULL;
            } else {
                int previousItem = mSelectedItem;
                mSelectedItem = position;

                notifyItemChanged(previousItem);
            }

            notifyItemChanged(position);

            // The listener is told on deselection too, and always gets the conversation that was
            // clicked.
            mListAdapterListener.onVisibleConversationItemSelected(mConversations.get(position));
        }

    }

    @Override
    public ConversationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nearby_conversation_placeholder, parent, false);
        return new ConversationItemViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ConversationItemViewHolder holder, int position) {
        // Populate subviews.
        loadViews(mConversations.get(position), holder);

        // The selected row is marked through the view's activated state; every other row is reset
        // here, so a recycled view does not keep the mark.
        holder.itemView.setActivated(position == mSelectedItem);
        holder.itemView.setEnabled(mEnabled);
        setParticipantsBadge(mConversations.get(position).getTotalParticipants(), holder);

        // While enabled, the newly bound selected row stops taking clicks for 5000 ms on the main
        // looper. Every rebind of that row posts another delayed re-enable.
        if ((mEnabled) && (position == mSelectedItem)) {
            holder.itemView.setClickable(false);
            Handler lHandler = new Handler(Looper.getMainLooper());
            lHandler.postDelayed(() -> holder.itemView.setClickable(true), 5000);
        }

    }

    /**
     * Only counts above one change the views. For example, 3 gives "+ 2 Others"; for 0 or 1 the
     * views are left as they are.
     */
    private void setParticipantsBadge(int userCount, ConversationItemViewHolder holder) {
        if (userCount > 1) {
            holder.getmOwnerUserName().setVisibility(View.VISIBLE);
            holder.getmOthersCount().setVisibility(View.VISIBLE);
            holder.getmOthersCount().setText("+ " + Integer.toString(userCount - 1) + " Others");
        }
    }

    /**
     * The view type is the conversation's user count. onCreateViewHolder ignores it and inflates
     * one layout, so the type only separates rows into different recycling pools.
     */
    @Override
    public int getItemViewType(int position) {
        return mConversations.get(position).getUserCount();
    }

    @Override
    public int getItemCount() {
        return mConversations.size();
    }

    /**
     * The given list itself is kept, not a copy, and getItemCount reads it directly, so it must
     * not be null.
     */
    public void setConversations(List<Conversation> conversations) {
        mConversations = conversations;
        notifyDataSetChanged();
    }


    /**
     * Rebinds every row so each one picks up the new enabled state; onClickItem ignores clicks
     * while this is false.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        notifyDataSetChanged();
    }


    /**
     * Only the first user is shown as owner, so each conversation needs at least one user.
     */
    private void loadViews(Conversation conversation, ConversationItemViewHolder holder) {
        List<User> lUsers = conversation.getUsers();
        loadViewsForOwner(lUsers.get(0), holder);
    }

    private void loadViewsForOwner(User owner, ConversationItemViewHolder holder) {
        // Initials come from the first character of each non-empty name part. For example, "ana"
        // and "lopez" give "al", which becomes "AL"; a missing part adds nothing.
        String lInicials = String.format("%s%s",
                (Strings.isNullOrEmpty(owner.getFirstName())) ? "" : owner.getFirstName().charAt(0),
                (Strings.isNullOrEmpty(owner.getLastName())) ? "" : owner.getLastName().charAt(0));


        // An empty first name still leaves the separating space, as in " Lopez".
        String lName = String.format("%s %s", (Strings.isNullOrEmpty(owner.getFirstName())) ? "" : owner.getFirstName(),
                (Strings.isNullOrEmpty(owner.getLastName())) ? "" : owner.getLastName());

        holder.getmOwnerUserName().setText(lName);
        holder.getOwnerInitials().setText(lInicials.toUpperCase(Locale.getDefault()));



    }


    /**
     * Receives the conversation of each accepted row click, whether the click selects or
     * deselects.
     */
    public interface ConversationsAdapterListener {
        void onVisibleConversationItemSelected(Conversation conversation);
    }
}
