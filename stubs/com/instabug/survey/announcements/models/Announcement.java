/*
 * Stands in for the survey SDK's announcement model: a title, and when it was last shown.
 */
package com.instabug.survey.announcements.models;

import java.io.Serializable;

public class Announcement implements Serializable {

    private final String title;
    private long shownAt;

    public Announcement(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addShowEvent() {
        shownAt = System.currentTimeMillis() / 1000;
    }
}
