/*
 * Builds a CommentsAdapter from a timeline parsed by FeaturesResponse.fromJson and asks it for
 * each row view in turn. Row 0 is a plain comment, row 1 an admin comment and row 2 a status
 * change. The assertions cover view types, text, styling and the expand link. The stub contract
 * view only counts refreshComments calls, so the test can see that expanding a comment asks the
 * view to refresh.
 */
package com.instabug.featuresrequest.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.models.Comment;
import com.instabug.featuresrequest.models.FeatureItem;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.models.FeaturesResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The comments list renders comments, admin comments and status changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentsAdapterTest {

    /**
     * Counts calls to refreshComments. Every other stub method does nothing, and getViewContext
     * returns null.
     */
    private int refreshed;
    private final FeatureDetailContract.View2 view = new FeatureDetailContract.View2() {
        public void showLoading() { }
        public void showFeatures(FeaturesResponse response) { }
        public void showEmptyState() { }
        public void updateVote(FeatureRequest request) { }
        public void showList() { }
        public void refreshComments() { refreshed++; }
        public Fragment getViewContext() { return null; }
    };

    @Test
    public void rendersEachKindOfRow() throws Exception {
        // 180 characters, above the 170-character cutoff, so the comment row gets a "more" link.
        String longText = new String(new char[180]).replace('\0', 'x');
        // The commenter name is the literal string "null". created_at is now, so the date reads
        // "Just now". Status 1 with colour "#0000FF" should render as Planned in blue.
        ArrayList<FeatureItem> items = FeaturesResponse.fromJson(new JSONObject("{\"timeline\":["
                + "{\"type\":\"comment\",\"created_at\":" + System.currentTimeMillis() + ",\"commenter_name\":\"null\",\"body\":\"" + longText + "\"},"
                + "{\"type\":\"comment\",\"created_at\":0,\"commenter_name\":\"Team\",\"body\":\"Soon\",\"admin\":true},"
                + "{\"type\":\"status_change\",\"created_at\":0,\"new_status\":1,\"new_status_color\":\"#0000FF\"}]}")).getFeatures();
        CommentsAdapter adapter = new CommentsAdapter(items, view);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Row types are 0 for a comment, 1 for an admin comment and 2 for a status change.
        assertEquals(0, adapter.getItemViewType(0));
        View comment = adapter.getView(0, null, parent);
        // The literal name "null" is shown as "Anonymous".
        assertEquals("Anonymous", text(comment, R.id.instabug_feature_requests_comment_username));
        assertEquals("Just now", text(comment, R.id.instabug_feature_requests_comment_date));
        TextView details = comment.findViewById(R.id.instabug_feature_feature_details_comment);
        // Collapsed length is 170 characters plus "... more", which is 178.
        assertEquals(170 + "... more".length(), details.getText().length());
        ((Spanned) details.getText()).getSpans(0, 178, ClickableSpan.class)[0].onClick(details);
        // Expanded length is all 180 characters plus " less", which is 185.
        assertEquals(180 + " less".length(), details.getText().length());
        assertEquals(1, refreshed);
        // Expanding is stored on the Comment model itself, and the view is asked to refresh once.
        assertEquals(true, ((Comment) items.get(0)).isExpanded());

        assertEquals(1, adapter.getItemViewType(1));
        View admin = adapter.getView(1, null, parent);
        assertEquals("Team", text(admin, R.id.instabug_feature_requests_comment_username));
        // Admin comments show the author name in bold and tint the row background with a colour
        // filter.
        assertEquals(Typeface.BOLD, ((TextView) admin.findViewById(R.id.instabug_feature_requests_comment_username)).getTypeface().getStyle());
        assertNotNull(admin.findViewById(R.id.instabug_feature_request_admin_comment_layout).getBackground().getColorFilter());

        assertEquals(2, adapter.getItemViewType(2));
        View status = adapter.getView(2, null, parent);
        TextView label = status.findViewById(R.id.instabug_feature_request_new_status);
        // The status label text starts with a space before the status name.
        assertEquals(" Planned", label.getText().toString());
        assertEquals(Color.BLUE, label.getCurrentTextColor());
    }

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
