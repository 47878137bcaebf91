/*
 * View holder shared by both speak adapters. It looks up the row's text views and container once,
 * and forwards each row click to the owning adapter as an adapter position through IViewHolder.
 */
package com.sytenia.sound.ui.speak.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytenia.sound.R;

public class ConversationItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final IViewHolder mListener;
    private final TextView mOwnerInitials;
    private final TextView mOwnerFirstName;
    private final TextView mOwnerUserName;
    private final TextView mOthersCount;
    private final ConstraintLayout mParentView;

    public ConversationItemViewHolder(View v, IViewHolder listener){
        super(v);
        // Each adapter inflates its own layout, and findViewById returns null for any id a layout
        // lacks, so some of these fields may be null depending on the adapter.
        mOwnerInitials = v.findViewById(R.id.initials_owner);
        mOwnerUserName = v.findViewById(R.id.user_name_textview);
        mOthersCount = v.findViewById(R.id.others_count_textview);
        mParentView = v.findViewById(R.id.join_conversation_placeholder_layout);
        mOwnerFirstName = v.findViewById(R.id.user_first_name_textview);

        mListener = listener;
        itemView.setOnClickListener(this);
    }

    /**
     * getAdapterPosition() returns RecyclerView.NO_POSITION (-1) when the holder has no current
     * adapter position, and that value is passed on unchanged.
     */
    @Override
    public void onClick(View view) { mListener.onClickItem(getAdapterPosition());}

    public interface IViewHolder{
        // Item click callback
        void onClickItem(int position);
    }

    public TextView getOwnerInitials() {
        return mOwnerInitials;
    }

    public ConstraintLayout getParentLayout() {
        return mParentView;
    }

    public IViewHolder getListener() {return mListener;}

    public TextView getmOwnerUserName() {
        return mOwnerUserName;
    }

    public TextView getmOthersCount() {
        return mOthersCount;
    }

    public TextView getmOwnerFirstName() {
        return mOwnerFirstName;
    }
}
