package com.ralnevan.insight.runtime.handler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;

/** Records of native crashes, as the native side wrote them: the kind and the shared header steps. */
final class NativeCrashHandler extends BaseCrashHandler {
    NativeCrashHandler(Context context, DataProvider dataProvider, Reporter reporter) {
        super(CrashType.NATIVE, context, dataProvider, reporter);
    }

    @Override
    public CrashEntity handleEvent(int step, CrashEntity entity) {
        return fillHeader(step, super.handleEvent(step, entity));
    }
}
