package com.ralnevan.insight.runtime.handler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;

/** Records of Dart (Flutter) errors and the SDK's own events: the kind and the shared header steps. */
final class DartCrashHandler extends BaseCrashHandler {
    DartCrashHandler(Context context, DataProvider dataProvider, Reporter reporter) {
        super(CrashType.DART, context, dataProvider, reporter);
    }

    @Override
    public CrashEntity handleEvent(int step, CrashEntity entity) {
        return fillHeader(step, super.handleEvent(step, entity));
    }
}
