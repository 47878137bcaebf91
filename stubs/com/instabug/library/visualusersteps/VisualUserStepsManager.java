/*
 * Stands in for the SDK's visual repro-steps log: keeps each step with its screen and view.
 */
package com.instabug.library.visualusersteps;

import com.instabug.library.model.UserStep;

import java.util.ArrayList;
import java.util.List;

public class VisualUserStepsManager {

    private static VisualUserStepsManager instance;
    private final List<UserStep> steps = new ArrayList<>();

    public static synchronized VisualUserStepsManager getInstance() {
        if (instance == null) {
            instance = new VisualUserStepsManager();
        }
        return instance;
    }

    public void addVisualUserStep(UserStep.StepType type, String screen, String viewName, String viewDetails) {
        steps.add(new UserStep(type, viewDetails, viewName, viewDetails, screen));
    }

    public List<UserStep> getSteps() {
        return steps;
    }
}
