/*
 * Stands in for the SDK's view inspector: names a view by its resource entry (else its class) and
 * describes it by its text (else its content description), then hands that to the listener.
 */
package com.instabug.library.visualusersteps;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

public class VisualUserStepsInspector {

    public interface OnViewInspectedListener {
        void onViewInspected(ViewStepInfo generatedStep);
    }

    private static VisualUserStepsInspector instance;

    public static synchronized VisualUserStepsInspector getInstance() {
        if (instance == null) {
            instance = new VisualUserStepsInspector();
        }
        return instance;
    }

    public void inspectView(View view, OnViewInspectedListener listener) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // an id made at run time has no entry name
            }
        }
        CharSequence details = view instanceof TextView ? ((TextView) view).getText() : null;
        if (details == null || details.length() == 0) {
            details = view.getContentDescription();
        }
        listener.onViewInspected(new ViewStepInfo(name, details == null ? null : details.toString()));
    }
}
