/*
 * Shows an array of help strings as a RecyclerView list, one help_layout row per entry. Binding
 * sets each row's text and a click listener. The listener compares that row's text with the
 * contact_us string resource and opens ContactUsActivity on a match. Any other entry does nothing
 * when tapped.
 */
package com.sytenia.sound.ui.settings.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenia.sound.R;
import com.sytenia.sound.ui.settings.activities.ContactUsActivity;

public class HelpRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Stored as given. Row count and row text both index it directly, so the array must be
     * non-null and must not change length behind the adapter.
     */
    private String[] mHelpItems;

    public HelpRecyclerViewAdapter(String[] helpItems) {
        mHelpItems = helpItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.help_layout, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).mHelpItem.setText(mHelpItems[position]);
        ((ViewHolder) holder).mHelpItem.setOnClickListener(view -> {
            // position is captured when the row is bound and read again when the click happens.
            String item = mHelpItems[position];
            ViewHolder holderl = ((ViewHolder) holder);
            // Matching uses the localized display text, not an id. An entry works as "contact us"
            // only if it equals that resource's text exactly; a trailing space would make the row
            // inert.
            if (item.equals(holderl.mHelpItem.getContext().getString(R.string.contact_us))) {
                holderl.mHelpItem.getContext().startActivity(new
                        Intent(holderl.mHelpItem.getContext(), ContactUsActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHelpItems.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mHelpItem;

        ViewHolder(View view) {
            super(view);

            mHelpItem = view.findViewById(R.id.help_item);
        }
    }

}
