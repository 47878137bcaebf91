/*
 * Stands in for the SDK's description of an inspected view: its name and what it shows.
 */
package com.instabug.library.visualusersteps;

public class ViewStepInfo {

    private final String viewName;
    private final String viewDetails;

    ViewStepInfo(String viewName, String viewDetails) {
        this.viewName = viewName;
        this.viewDetails = viewDetails;
    }

    public String getViewName() {
        return viewName;
    }

    public String getViewDetails() {
        return viewDetails;
    }
}
