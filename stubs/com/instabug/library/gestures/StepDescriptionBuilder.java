/*
 * Stands in for the SDK's step wording: "<action> on <view> in <screen>", the view named by its
 * text, else its resource name, else its class.
 */
package com.instabug.library.gestures;

import com.instabug.library.model.UserStep;

class StepDescriptionBuilder {

    static String build(UserStep.StepType type, String viewClass, String resourceName, String viewText, String screen) {
        String view = viewText != null ? "\"" + viewText + "\"" : resourceName != null ? resourceName : viewClass;
        return type.name().toLowerCase().replace('_', ' ') + " on " + view + " in " + screen;
    }
}
