/*
 * Stands in for the survey SDK's rule status: whether a survey's rules have been checked yet.
 */
package com.instabug.survey.common.rules;

public enum RuleStatus {
    NOT_AVAILABLE
}
