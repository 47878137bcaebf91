/*
 * Fills a list with a feature request's timeline of plain comments, admin comments and status
 * changes, each drawn from its own layout. getView picks one of three view types per item,
 * inflates that layout only when no recycled view is given, and keeps the found child views in a
 * ViewHolder stored as the view's tag. The bind methods then fill whichever child views exist. An
 * avatar with no local path is fetched through the assets cache; on success its path is stored on
 * the comment and the list is redrawn so the file is decoded on the next bind.
 */
package com.instabug.featuresrequest.ui.detail;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.models.Comment;
import com.instabug.featuresrequest.models.FeatureItem;
import com.instabug.featuresrequest.models.StatusChange;
import com.instabug.featuresrequest.helper.DateFormatter;
import com.instabug.featuresrequest.helper.ExpandableText;
import com.instabug.featuresrequest.helper.StatusStyler;
import com.instabug.featuresrequest.helper.ViewTinter;
import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.internal.storage.cache.AssetsCacheManager;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {
    /**
     * The caller's list is kept, not copied, and positions index straight into it; getView treats
     * every element that is not a Comment as a StatusChange.
     */
    ArrayList<FeatureItem> items;
    /**
     * Receives refreshComments when a comment's more or less link is tapped.
     */
    FeatureDetailContract.View2 listener;

    public CommentsAdapter(ArrayList<FeatureItem> items, FeatureDetailContract.View2 view) {
        this.items = items;
        this.listener = view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a row only while the list order stays the
        // same.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType returns (0, 1 and 2) so the list only
        // recycles a view into a row of the same layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof Comment) {   //is comment
            if (((Comment) items.get(position)).isAdmin()) {
                return 1;   //admin comment
            } else
                return 0;   //comment

        } else
            return 2;       // status change
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        ViewHolder holder;

        // A recycled view already carries its ViewHolder as tag, so inflation and the findViewById
        // lookups run only for new rows.
        if (convertView == null) {

            switch (type) {
                case 1:
                    convertView = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.ib_fr_item_admin_comment, parent, false);
                    break;
                case 2:
                    convertView = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.ib_fr_item_status_change, parent, false);
                    break;
                // Type 0, a non-admin comment, lands here.
                default:
                    convertView = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.ib_fr_item_comment, parent, false);


            }

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        switch (type) {
            case 1:
                bindAdminComment(convertView.getContext(), holder, (Comment) getItem(position));
                break;
            case 2:
                bindStatusChange(convertView.getContext(), holder, (StatusChange) getItem(position));
                break;
            default:
                bindComment(convertView.getContext(), holder, (Comment) getItem(position));


        }


        return convertView;
    }

    private void bindStatusChange(Context context, ViewHolder holder, StatusChange item) {

        // Only the status-change layout has these views; with other layouts both lookups yield
        // null and nothing is bound.
        if (holder.statusView != null && holder.statusDateView != null) {

            holder.statusDateView.setText(DateFormatter.formatRelativeTime(context, item.getCreatedAt()));
            StatusStyler.bindStatus(item.getStatus(),item.getColor(),holder.statusView,context);
            // Color.parseColor throws IllegalArgumentException when the item's color string is not
            // a valid color.
            holder.statusView.setTextColor(Color.parseColor(item.getColor()));
            // Adds a leading space to whatever text the view holds after StatusStyler.bindStatus
            // has run.
            holder.statusView.setText(" "+holder.statusView.getText());



        }

    }

    private void bindAdminComment(Context context, ViewHolder holder, Comment item) {
        // The shared binding runs first because it resets the username typeface to normal; bolding
        // afterwards keeps admin names bold.
        bindComment(context, holder, item);

        if (holder.usernameView != null)
            holder.usernameView.setTypeface(null, Typeface.BOLD);

        if (holder.adminLayout != null) {


            // Alpha is on the 0 to 255 scale, so the background drawable is drawn nearly
            // transparent before it is tinted.
            holder.adminLayout.getBackground().setAlpha(13);

            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
                // Forces full opacity on the primary color, so a primary color that carries its
                // own transparency still tints solidly; other themes use plain white.
                int color = ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 255);
                ViewTinter.tint(holder.adminLayout, color);

            } else {
                ViewTinter.tint(holder.adminLayout, ContextCompat.getColor(context, android.R.color.white));

            }
        }
    }

    protected void bindComment(Context context, ViewHolder holder, final Comment item) {
        if (holder.usernameView != null) {
            holder.usernameView.setTypeface(null, Typeface.NORMAL);
            // Falls back to the anonymous label when the author name is null, the text "null" in
            // any letter case, or only whitespace; for example "NULL" and "  " both show the
            // anonymous word.
            holder.usernameView.setText(item.getAuthorName() != null &&
                    !item.getAuthorName().equalsIgnoreCase("null")
                    && !TextUtils.isEmpty(item.getAuthorName().trim()) ?
                    item.getAuthorName() : context.getString(R.string.feature_request_owner_anonymous_word));

        }

        if (holder.avatarView != null) {
            // With no local path a download is started and the default avatar shows until the
            // download's callback redraws the list.
            if (item.getAvatarPath() == null) {
                loadAvatar(context, item, holder.avatarView);
                holder.avatarView.setImageResource(R.drawable.instabug_ic_avatar);
            } else
                try {
                    // The stream is closed in finally whether or not decoding succeeds; a missing
                    // or unreadable file is only logged and the view keeps its current image.
                    FileInputStream inputStream = new FileInputStream(new File(item.getAvatarPath()));
                    try {
                        holder.avatarView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                    } finally {
                        inputStream.close();
                    }

                } catch (FileNotFoundException e) {
                    InstabugSDKLogger.e(this, "Can't set avatar image in feature detail comments", e);

                } catch (IOException e) {
                    InstabugSDKLogger.e(this, "Can't set avatar image in feature detail comments", e);

                }
        }

        if (holder.dateView != null)
            holder.dateView.setText(DateFormatter.formatRelativeTime(context, item.getCreatedAt()));

        if (holder.detailsView != null) {

            // Collapsed is passed as the inverse of the comment's expanded flag; the flag lives on
            // the Comment, so it follows the item rather than the recycled view.
            ExpandableText.setTruncatedText(
                    holder.detailsView,
                    item.getDetails(),
                    context.getString(R.string.feature_request_str_more),
                    context.getString(R.string.feature_request_str_less),
                    !item.isExpanded(),
                    new Runnable() {
                        @Override
                        public void run() {
                            // Flips the state on the model, then asks the detail view to refresh
                            // the comments so the change shows.
                            item.setExpanded(!item.isExpanded());

                            listener.refreshComments();

                        }
                    });

        }
    }


    private void loadAvatar(final Context context, final Comment comment, final ImageView avatarView) {

        // An empty asset entity for the avatar URL is handed to the assets cache, which reports
        // back through the callback below.
        final AssetEntity tempAsset = AssetsCacheManager.createEmptyEntity(context, comment.getAvatarUrl(), AssetEntity.AssetType.IMAGE);

        AssetsCacheManager.getAssetEntity(context, tempAsset, new AssetsCacheManager.OnDownloadFinished() {

            @Override
            public void onSuccess(AssetEntity result) {

                InstabugSDKLogger.d(this, "Asset Entity downloaded: " + result.getFile().getPath());
                // Storing the path sends the next bind of this comment into the file-decoding
                // branch instead of downloading again; the path is stored even when the file does
                // not exist, which is only logged.
                comment.setAvatarPath(result.getFile().getAbsolutePath());
                if (!result.getFile().exists())
                    InstabugSDKLogger.e(this, "Asset Entity downloading got FileNotFoundException error");

                // Redraws the list so visible rows are bound again with the stored path.
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(Throwable err) {
                // The path stays null, so the next bind of this comment requests the avatar again.
                InstabugSDKLogger.e(this, "Asset Entity downloading got error", err);

            }
        });

    }


    /**
     * Holds lookups for every child id the three layouts use; ids absent from the inflated layout
     * leave their field null, which is why each bind method checks before use.
     */
    public static class ViewHolder {
        public final ImageView avatarView;
        public final TextView usernameView;
        public final TextView dateView;
        public final TextView detailsView;
        public final RelativeLayout adminLayout;
        public final TextView statusView;
        public final TextView statusDateView;

        ViewHolder(View view) {
            this.avatarView = view.findViewById(R.id.instabug_feature_requests_comment_avatar);
            this.usernameView = view.findViewById(R.id.instabug_feature_requests_comment_username);
            this.dateView = view.findViewById(R.id.instabug_feature_requests_comment_date);
            this.detailsView = view.findViewById(R.id.instabug_feature_feature_details_comment);
            this.adminLayout = view.findViewById(R.id.instabug_feature_request_admin_comment_layout);
            this.statusView = view.findViewById(R.id.instabug_feature_request_new_status);
            this.statusDateView = view.findViewById(R.id.instabug_feature_request_new_status_date);


        }
    }

}
