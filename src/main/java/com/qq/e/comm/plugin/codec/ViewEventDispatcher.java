package com.qq.e.comm.plugin.codec;

import android.view.View;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.display.ViewReporter;
import com.qq.e.comm.plugin.e.tracking.TouchReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad views whose touches are recorded: a view registered with its ad gets a TouchReporter,
 * which its touch listeners and click handlers fill and which the click's view info is read from
 * (display.ViewReporter's chain, as click record type 2). Views are keyed by identity.
 */
public class ViewEventDispatcher {

    private static final ViewEventDispatcher INSTANCE = new ViewEventDispatcher();

    private final Map<Integer, TouchReporter> reporters = new ConcurrentHashMap<Integer, TouchReporter>();
    private final Map<Integer, String> urls = new ConcurrentHashMap<Integer, String>();

    public static ViewEventDispatcher getInstance() {
        return INSTANCE;
    }

    public static int getViewKey(View view) {
        return System.identityHashCode(view);
    }

    /** Registering a view again gives it a new reporter for the new ad. */
    public void register(View view, AdData adData) {
        if (view == null || adData == null) {
            return;
        }
        int key = getViewKey(view);
        reporters.put(key, new TouchReporter(key, view, adData));
    }

    /** The value the ad request sends for a position: no view event keeps one (none). */
    public String getValue(String posId) {
        return null;
    }

    public void unregister(View view) {
        if (view == null) {
            return;
        }
        int key = getViewKey(view);
        TouchReporter reporter = reporters.remove(key);
        urls.remove(key);
        if (reporter != null) {
            reporter.removeViewRef(key);
        }
    }

    /** Null when the view is not registered. */
    public TouchReporter getTouchReporter(View view) {
        return view == null ? null : reporters.get(getViewKey(view));
    }

    public TouchReporter getReporter(View view) {
        return getTouchReporter(view);
    }

    /** Keeps the url a click on the view goes to, registering the view first if it is not. */
    public void record(View view, AdData adData, String url) {
        if (view == null) {
            return;
        }
        if (getTouchReporter(view) == null) {
            register(view, adData);
        }
        if (url != null) {
            urls.put(getViewKey(view), url);
        }
    }

    public String getUrl(View view) {
        return view == null ? null : urls.get(getViewKey(view));
    }

    /** The click record of the view as text; a view that is not registered gives the fallback text. */
    public String getViewInfo(View view) {
        return new ViewReporter(getTouchReporter(view), view).getText(2);
    }

    public String getClickData(View view) {
        return getViewInfo(view);
    }
}
