package com.ralnevan.insight.runtime.handler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;

/** Records of failed ensure checks: the kind and the shared header steps. */
final class EnsureCrashHandler extends BaseCrashHandler {
    EnsureCrashHandler(Context context, DataProvider dataProvider, Reporter reporter) {
        super(CrashType.ENSURE, context, dataProvider, reporter);
    }

    @Override
    public CrashEntity handleEvent(int step, CrashEntity entity) {
        return fillHeader(step, super.handleEvent(step, entity));
    }
}
