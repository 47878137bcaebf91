/*
 * Renders an array of SettingListItem as rows showing an icon, a name and optional extra info, and
 * turns a row click into navigation. A click resolves the item's intent link as a class name and
 * builds an explicit Intent for it. The Intent goes to StartActivityListener: started for a result
 * when the item carries both a request code and a result code, otherwise started plainly. Two
 * names, compared in lower case, show a "Coming soon!" dialog instead of navigating.
 */
package com.sytenia.sound.ui.settings.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenia.sound.R;
import com.sytenia.sound.ui.settings.model.SettingListItem;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class SettingsRecyclerViewAdapter extends RecyclerView.Adapter {

    private SettingListItem[] mSettingsList;

    /**
     * The host implements this, so the adapter starts activities without holding the activity
     * itself.
     */
    public interface StartActivityListener {
        void startNextActivity(@NonNull Intent intent);
        void startNextActivityForResult(@NonNull Intent intent, int requestCode);
    }

    private StartActivityListener mListener;

    public SettingsRecyclerViewAdapter(SettingListItem[] settingsList, StartActivityListener listener) {
        mSettingsList = settingsList;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_item_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((ViewHolder) holder).mSettingName.setText(mSettingsList[position].getName());
        ((ViewHolder) holder).mSettingIcon.setImageDrawable(holder.itemView.getContext().getResources()
                .getDrawable(mSettingsList[position].getResource()));

        // getExtraInfo must be non-null. An empty value hides the line with GONE so it takes no
        // space.
        if (!mSettingsList[position].getExtraInfo().isEmpty()) {
            ((ViewHolder) holder).mOptionalInfo.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).mOptionalInfo.setText(mSettingsList[position].getExtraInfo());
        } else {
            ((ViewHolder) holder).mOptionalInfo.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {

            // The name is lower-cased before the match. For example, "Translate Settings" becomes
            // "translate settings" and shows the dialog.
            switch (mSettingsList[position].getName().toLowerCase(Locale.getDefault())) {
                case "cortana settings":
                case "translate settings":
                    new MaterialDialog.Builder(holder.itemView.getContext()).title("Coming soon!").build().show();
                    break;
                default:

                    try {
                        // getIntentLink must be a fully qualified class name. Otherwise
                        // Class.forName throws and the catch below handles it.
                        Intent intent =
                                new Intent(holder.itemView.getContext(), Class.forName(mSettingsList[position].getIntentLink()));
                        Integer requestCode = mSettingsList[position].getActivityRequestCode();
                        Integer resultCode = mSettingsList[position].getActivityResultCode();
                        // Both codes are needed for this path. For example, request 5 and result 7
                        // put 7 under the extra key and call startNextActivityForResult(intent,
                        // 5).
                        if (requestCode != null && resultCode != null){
                            intent.putExtra("EXTRA_RESULT_CODE_FINISH_DEVICE_SETTINGS", resultCode);
                            mListener.startNextActivityForResult(intent, requestCode);
                        } else {
                            mListener.startNextActivity(intent);
                        }


                    } catch (ClassNotFoundException e) {
                        // An unresolvable class is only logged at debug level, so the click has no
                        // visible effect.
                        Timber.d(e.toString());
                    }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSettingsList.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mSettingIcon;
        final TextView mSettingName;
        final TextView mOptionalInfo;

        ViewHolder(View view) {
            super(view);
            mSettingIcon = view.findViewById(R.id.setting_icon);
            mSettingName = view.findViewById(R.id.setting_name);
            mOptionalInfo = view.findViewById(R.id.setting_additional_info);
        }
    }
}
