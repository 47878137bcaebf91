/*
 * Renders each language as a row, showing the check mark and medium font only on the row that
 * matches the preferred language. Tapping another row makes it the preferred language and calls
 * the listener. It calls onLanguageChanged when the new choice differs from the language the
 * adapter started with, and onLanguageNotChanged when it matches. Every row is then redrawn so the
 * check mark moves.
 */
package com.sytenia.sound.ui.speak;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.ui.speak.data.LanguageContent;

import java.util.List;

class LanguageRecyclerViewAdapter extends RecyclerView.Adapter<LanguageRecyclerViewAdapter.ViewHolder> {

    public enum Type {LANGUAGE_SOURCE, LANGUAGE_DESTINATION}

    private List<String> mValues;
    private String mPreferredLanguage;

    /**
     * The starting language, never reassigned; every tap is compared against it to decide which
     * callback fires.
     */
    private String mLanguageBefore;
    private final Type mType;

    private LanguageRecyclerViewListener mLanguageChangedListener;
    private Context mContext;

    LanguageRecyclerViewAdapter(Type type, List<String> items, String preferredLanguage, LanguageRecyclerViewListener listener) {
        mType = type;
        mValues = items;
        mPreferredLanguage = preferredLanguage;
        mLanguageChangedListener = listener;
        mLanguageBefore = preferredLanguage;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_language_item, parent, false);
        // Stored for the font lookups in onBindViewHolder. RecyclerView creates a holder before
        // binding it, so this is set before the first bind.
        mContext = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mLanguage = mValues.get(position);
        holder.mNameView.setText(mValues.get(position));

        // Compares the position with the index in LanguageContent.getLanguages(), not in mValues,
        // so highlighting is correct only when both lists have the same order, as in
        // LanguageFragment. If the preferred language is absent, indexOf gives -1 and no row is
        // marked.
        if (position == LanguageContent.getLanguages().indexOf(mPreferredLanguage)) {
            holder.mSelected.setVisibility(View.VISIBLE);
            holder.mNameView.setTypeface(ResourcesCompat.getFont(mContext, R.font.euclid_square_medium));
        } else {
            holder.mSelected.setVisibility(View.GONE);
            holder.mNameView.setTypeface(ResourcesCompat.getFont(mContext, R.font.euclid_square__light));

        }


        // The listener is replaced on each bind and reads holder.mLanguage when tapped, so a
        // recycled holder reports its current row. Tapping the already selected row does nothing.
        // Example: the adapter starts at A and the user taps B, which fires
        // onLanguageChanged(type, B); tapping A again fires onLanguageNotChanged(A).
        holder.mLanguageLayout.setOnClickListener(view -> {
            if (!mPreferredLanguage.equals(holder.mLanguage)) {
                mPreferredLanguage = holder.mLanguage;


                if (!mLanguageBefore.equals(mPreferredLanguage)) {
                    mLanguageChangedListener.onLanguageChanged(mType, mPreferredLanguage);
                } else {
                    mLanguageChangedListener.onLanguageNotChanged(mLanguageBefore);
                }

                // Redraws every row, because the old selection's row also has to lose its check
                // mark.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Changes only the current selection; it does not redraw rows or move the starting language
     * used by the tap callbacks.
     */
    public void onSetPreferredLanguage(String preferredLanguage) {
        mPreferredLanguage = preferredLanguage;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Rewritten on every bind, so it always names the language currently shown in this holder.
         */
        String mLanguage;
        final TextView mNameView;
        final ImageView mSelected;
        final ConstraintLayout mLanguageLayout;

        ViewHolder(View view) {
            super(view);
            mNameView = (TextView) view.findViewById(R.id.name);
            mSelected = (ImageView) view.findViewById(R.id.selected);
            mLanguageLayout = (ConstraintLayout) view.findViewById(R.id.language_item_layout);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mNameView.getText() + "'";
        }
    }

    public interface LanguageRecyclerViewListener {
        void onLanguageChanged(Type type, String language);

        void onLanguageNotChanged(String language);
    }
}
