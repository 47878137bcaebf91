/*
 * Stands in for the SDK's user-step model: one touch action with the view and screen it happened
 * on.
 */
package com.instabug.library.model;

public class UserStep {

    public enum StepType {
        TAP, DOUBLE_TAP, LONG_PRESS, FLING, SCROLL, SWIPE, PINCH, MOVE, ENABLE, DISABLE
    }

    private final StepType type;
    private final String message;
    private final String view;
    private final String text;
    private final String screen;

    public UserStep(StepType type, String message, String view, String text, String screen) {
        this.type = type;
        this.message = message;
        this.view = view;
        this.text = text;
        this.screen = screen;
    }

    public StepType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
