package com.ralnevan.insight.runtime.handler;

import android.content.Context;

/** Hands finished records on for the app's context; one per registry. */
final class Reporter {
    private final Context context;

    Reporter(Context context) {
        this.context = context;
    }
}
