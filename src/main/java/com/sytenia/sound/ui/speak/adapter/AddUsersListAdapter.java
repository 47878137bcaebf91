/*
 * RecyclerView adapter that lists users as rows showing initials and a first name, with at most
 * one selected row. Clicks arrive from ConversationItemViewHolder through onClickItem, which
 * toggles the selection, redraws the affected rows and reports the user to the listener.
 * setEnabled(false) ignores clicks and shows every row as disabled.
 */
package com.sytenia.sound.ui.speak.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Strings;
import com.sytenia.sound.R;
import com.sytenia.sound.data.api.model.User;
import com.sytenia.sound.ui.speak.activity.TranslateActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class AddUsersListAdapter extends RecyclerView.Adapter<ConversationItemViewHolder> implements ConversationItemViewHolder.IViewHolder {

    /**
     * -1 marks "no row selected", since it is never a valid adapter position.
     */
    private final int ITEM_NULL = -1;
    private int mSelectedItem = ITEM_NULL;

    private boolean mEnabled;

    private List<User> mVisibleUsers;

    private final UsersAdapterListener mListAdapterListener;

    @Inject
    Picasso mPicasso;

    public AddUsersListAdapter(UsersAdapterListener listener){
        // Picasso comes from the speak component held by TranslateActivity, so that component must
        // exist before this adapter is built.
        TranslateActivity.getSpeakComponent().inject(this);
        mListAdapterListener = listener;
        mVisibleUsers = new ArrayList<>();
        mEnabled = true;
    }

    /**
     * Suppose row 2 is selected and row 5 is clicked: rows 2 and 5 are redrawn and 5 becomes
     * selected. Clicking 5 again sets the selection to -1 and redraws only row 5. The listener is
     * told about the clicked user in both cases.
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

            mListAdapterListener.onVisibleUserItemSelected(mVisibleUsers.get(position));
        }
    }

    @Override
    public int getItemViewType(int position){
        // Only one row layout is used, so every position shares one view type.
        return 1;
    }

    @Override
    public ConversationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_visible_conversation_item_single_user, parent, false);
        return new ConversationItemViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(ConversationItemViewHolder holder, int position) {
        final User owner = mVisibleUsers.get(position);

        // For "ada" and "lovelace" this gives "al", which is uppercased below to "AL". A null or
        // empty first or last name falls back to 'A' or 'H' respectively.
        final String initialsText = String.format("%s%s",
                TextUtils.isEmpty(owner.getFirstName()) ? "A" : owner.getFirstName().charAt(0),
                Strings.isNullOrEmpty(owner.getLastName()) ? "H" : owner.getLastName().charAt(0));

        final String firstNameText = Strings.isNullOrEmpty(owner.getFirstName()) ? "Human" : owner.getFirstName();

        holder.getOwnerInitials().setText(initialsText.toUpperCase(Locale.getDefault()));
        holder.getmOwnerFirstName().setText(firstNameText);

        if(mEnabled) {
            // A freshly selected row stops taking clicks for 5000 ms, which blocks repeat taps. It
            // is re-enabled on the main looper.
            if(position == mSelectedItem) {
                holder.itemView.setClickable(false);
                new Handler(Looper.getMainLooper()).postDelayed(() -> holder.itemView.setClickable(true), 5000L);
            }
        }
        // The activated state reflects the selection and enabled mirrors mEnabled, so the row
        // layout can style both.
        holder.itemView.setActivated(position == mSelectedItem);
        holder.itemView.setEnabled(mEnabled);
    }

    @Override
    public int getItemCount() {
        return mVisibleUsers.size();
    }

    /**
     * The given list itself is kept rather than a copy, and the whole list is redrawn.
     */
    public void setUsers(List<User> users) {
        mVisibleUsers = users;
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        notifyDataSetChanged();
    }

    public interface UsersAdapterListener {
        void onVisibleUserItemSelected(User user);
    }
}
