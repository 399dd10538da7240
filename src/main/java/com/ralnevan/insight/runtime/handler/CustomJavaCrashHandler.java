package com.ralnevan.insight.runtime.handler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;

/** Records of caught exceptions and custom messages the host reports: the kind and the shared header steps. */
final class CustomJavaCrashHandler extends BaseCrashHandler {
    CustomJavaCrashHandler(Context context, DataProvider dataProvider, Reporter reporter) {
        super(CrashType.CUSTOM_JAVA, context, dataProvider, reporter);
    }

    @Override
    public CrashEntity handleEvent(int step, CrashEntity entity) {
        return fillHeader(step, super.handleEvent(step, entity));
    }
}
