/*
 * Stands in for the survey SDK's page types: the primary page, the secondary page, and the partial
 * (teaser) page of a survey.
 */
package com.instabug.survey.ui;

public enum SurveyPageType {
    PRIMARY,
    SECONDARY,
    PARTIAL
}
