/*
 * Stands in for the SDK's user-steps log: keeps the steps recorded for the next report.
 */
package com.instabug.library.tracking;

import com.instabug.library.model.UserStep;

import java.util.ArrayList;
import java.util.List;

public class UserStepsTracker {

    private static UserStepsTracker instance;
    private final List<UserStep> userSteps = new ArrayList<>();

    public static synchronized UserStepsTracker getInstance() {
        if (instance == null) {
            instance = new UserStepsTracker();
        }
        return instance;
    }

    public void addUserStep(UserStep.StepType type, String message, String viewClass, String viewText, String screen) {
        userSteps.add(new UserStep(type, message, viewClass, viewText, screen));
    }

    public List<UserStep> getUserSteps() {
        return userSteps;
    }
}
