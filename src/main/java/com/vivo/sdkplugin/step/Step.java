package com.vivo.sdkplugin.step;

/**
 * One check of the verify chain; it calls the session's proceed() to go on, or fails the verify.
 */
public interface Step {
    void execute(StepSession context);
}
