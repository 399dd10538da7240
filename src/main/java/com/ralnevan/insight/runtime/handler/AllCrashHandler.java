package com.ralnevan.insight.runtime.handler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;

/** Records of batches of records of any kind: the kind and the shared header steps. */
final class AllCrashHandler extends BaseCrashHandler {
    AllCrashHandler(Context context, DataProvider dataProvider, Reporter reporter) {
        super(CrashType.ALL, context, dataProvider, reporter);
    }

    @Override
    public CrashEntity handleEvent(int step, CrashEntity entity) {
        return fillHeader(step, super.handleEvent(step, entity));
    }
}
