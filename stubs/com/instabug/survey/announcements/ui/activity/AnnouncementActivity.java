/*
 * Stands in for the survey SDK's announcement screen, which is not rebuilt here: a plain screen
 * showing the title of the announcement in its "announcement" extra.
 */
package com.instabug.survey.announcements.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.instabug.survey.announcements.models.Announcement;

public class AnnouncementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Announcement announcement = (Announcement) getIntent().getSerializableExtra("announcement");
        TextView title = new TextView(this);
        title.setText(announcement == null ? null : announcement.getTitle());
        setContentView(title);
    }
}
