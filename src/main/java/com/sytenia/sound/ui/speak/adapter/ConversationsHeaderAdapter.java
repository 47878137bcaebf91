/*
 * RecyclerView adapter holding a de-duplicated list of user ids shown in a conversation header.
 * Rows use ConversationItemViewHolder, and clicks toggle a single selection and report the clicked
 * id to an optional listener. addUser, removeUser and setEnabled each refresh the whole list.
 */
package com.sytenia.sound.ui.speak.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.data.api.model.Conversation;
import com.sytenia.sound.data.repo.UserRepository;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ConversationsHeaderAdapter extends RecyclerView.Adapter<ConversationItemViewHolder> implements ConversationItemViewHolder.IViewHolder {

    private final int ITEM_NULL = -1;
    private int mSelectedItem = ITEM_NULL;

    private boolean mEnabled;

    /**
     * User ids in display order; the row count is this list's size.
     */
    private List<String> mVisibleUsers;
    private List<String> mUsersReading;
    private Conversation mConversation;

    @Inject
    Picasso mPicasso;
    @Inject
    UserRepository mUserRepository;


    private final ConversationsAdapterListener mListAdapterListener;


    public ConversationsHeaderAdapter(Conversation conversation, ConversationsAdapterListener listener){
        mListAdapterListener = listener;
        mVisibleUsers = new ArrayList<>();
        mConversation = conversation;
        mUsersReading = new ArrayList<>();
        mEnabled = true;
        // Injection runs last, so mPicasso and mUserRepository are null while the fields above are
        // being set.
        HumanApplication.getComponent().inject(this);
    }

    /**
     * The toggle works as in AddUsersListAdapter: clicking the selected row clears it to -1, and
     * clicking another row redraws both. The id lookup happens only when a listener was given.
     */
    @Override
    public void onClickItem(int position) {
        if(mEnabled) {
            if (mSelectedItem == position) {
                mSelectedItem = ITEM_NULL;
            } else {
                int previousItem = mSelectedItem;
                mSelectedItem = position;
                notifyItemChanged(previousItem);
            }
            notifyItemChanged(position);
            if(mListAdapterListener != null)
                mListAdapterListener.onVisibleConversationItemSelected(mVisibleUsers.get(position));
        }
    }

    @Override
    public int getItemViewType(int position){
        return 1;
    }

    @Override
    public ConversationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conversation_item_single_user, parent, false);
        return new ConversationItemViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(ConversationItemViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        return mVisibleUsers.size();
    }

    /**
     * Duplicates are ignored: adding an id that is already present neither changes the list nor
     * refreshes it.
     */
    public void addUser(final String userId) {
        if(!mVisibleUsers.contains(userId)) {
            mVisibleUsers.add(userId);
            notifyDataSetChanged();
        }
    }

    /**
     * Because userId is an Object, remove(Object) drops the first equal id and does nothing if it
     * is absent; the refresh runs either way.
     */
    public void removeUser(final String userId) {
        mVisibleUsers.remove(userId);
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        notifyDataSetChanged();
    }

    public interface ConversationsAdapterListener {
        void onVisibleConversationItemSelected(String userId);
    }
}
