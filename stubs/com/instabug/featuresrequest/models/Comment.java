/*
 * Stands in for the feature-request SDK's comment: author, avatar (its URL and, once downloaded,
 * its local path), text, whether an admin wrote it, and whether the list shows it expanded.
 */
package com.instabug.featuresrequest.models;

import org.json.JSONObject;

public class Comment extends FeatureItem {

    private final String authorName;
    private final String avatarUrl;
    private final String details;
    private final boolean admin;
    private String avatarPath;
    private boolean expanded;

    Comment(JSONObject json) {
        authorName = json.optString("commenter_name", null);
        avatarUrl = json.optString("avatar", null);
        details = json.optString("body", "");
        admin = json.optBoolean("admin");
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getDetails() {
        return details;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
