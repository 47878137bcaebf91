/*
 * Sets a feature request's status label on a TextView and tints it. bindStatus picks the label
 * string and a fallback color resource for each status. applyStatusColor then prefers a hex color
 * given by the caller over that resource and passes the result to ViewTinter.
 */
package com.instabug.featuresrequest.helper;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.models.FeatureRequest;

public class StatusStyler {

    public static void bindStatus(FeatureRequest.Status status, String hexTextColor, TextView statusTextView, Context context) {
        // A null status throws NullPointerException here. Any status without a case leaves the
        // view's text and tint unchanged.
        switch (status) {
            case Open:
                statusTextView.setText(R.string.ib_feature_rq_status_open);
                // Open reuses the planned color resource rather than having one of its own.
                applyStatusColor(hexTextColor,statusTextView,context,R.color.ib_fr_color_planned);
                break;
            case Completed:
                statusTextView.setText(R.string.ib_feature_rq_status_completed);
                applyStatusColor(hexTextColor,statusTextView,context,R.color.ib_fr_color_completed);
                break;
            case InProgress:
                statusTextView.setText(R.string.ib_feature_rq_status_inprogress);
                applyStatusColor(hexTextColor,statusTextView,context,R.color.ib_fr_color_in_progress);
                break;
            case Planned:
                statusTextView.setText(R.string.ib_feature_rq_status_planned);
                applyStatusColor(hexTextColor,statusTextView,context,R.color.ib_fr_color_planned);
                break;
            case MaybeLater:
                statusTextView.setText(R.string.ib_feature_rq_status_maybe_later);
                applyStatusColor(hexTextColor,statusTextView,context,R.color.ib_fr_color_maybe_later);
                break;
        }
    }

    private static void applyStatusColor(String hex, TextView textView,Context context,@ColorRes int colorId){
        // Any non-null hex string, such as "#FF0000", overrides the per-status color for every
        // status, and a string Color.parseColor cannot read makes it throw. Only null falls back
        // to the resource.
        if (hex!=null){
            ViewTinter.tint(textView, Color.parseColor(hex));
        }else{
            ViewTinter.tint(textView, ContextCompat.getColor(context,colorId));
        }
    }

}
