package com.vivo.sdkplugin.step;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its steps in order: each proceed() runs the next one; after the last, onAllPassed().
 */
public abstract class StepSession {

    private final List<Step> steps = new ArrayList<>();
    private int next = 0;

    protected void addStep(Step step) {
        steps.add(step);
    }

    public void proceed() {
        if (next < steps.size()) {
            steps.get(next++).execute(this);
        } else {
            onAllPassed();
        }
    }

    protected abstract void onAllPassed();
}
