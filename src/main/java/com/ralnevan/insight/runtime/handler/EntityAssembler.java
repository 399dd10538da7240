package com.ralnevan.insight.runtime.handler;

import com.ralnevan.insight.entity.CrashEntity;

/**
 * Builds a crash record in six steps (0 to 5). At each step the handler adds its part, then the
 * caller's callback adds its own and may save the record as it stands, so a crash that kills the
 * process part way still leaves the steps done so far on disk.
 */
public abstract class EntityAssembler {
    static final int STEPS = 6;

    /** The handler's part of a step. */
    public abstract CrashEntity handleEvent(int step, CrashEntity entity);

    /**
     * Runs the steps on the given record (a new one when null). With notify false the callback is
     * not used.
     */
    public final CrashEntity process(CrashEntity entity, EntityCallback callback, boolean notify) {
        if (entity == null) {
            entity = new CrashEntity();
        }
        for (int step = 0; step < STEPS; step++) {
            entity = handleEvent(step, entity);
            if (notify && callback != null) {
                entity = callback.fillStep(step, entity);
                entity = callback.saveStep(step, entity);
            }
        }
        return entity;
    }

    /** The caller's part of each step. */
    public interface EntityCallback {
        CrashEntity fillStep(int step, CrashEntity entity);

        CrashEntity saveStep(int step, CrashEntity entity);
    }
}
