package com.qq.e.comm.plugin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.request.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad web view builder hands out the pool's plugin web view on the caller's context; a
 * recycled one is parked on the application context and handed back, with a bridge again, to the
 * next page of the same position; a
 * position's queue holds at most two; a view recycled without a position, or past the cap, is not
 * pooled (its destroy stops at DeepLinkHelper's built-in config, a hidden string that the
 * stand-in's token does not decode as base64).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {
    private static Context base(PluginWebView view) {
        return ((MutableContextWrapper) view.getContext()).getBaseContext();
    }

    @Test
    public void recycledViewReturnsOnTheNextCallersContext() {
        Application app = RuntimeEnvironment.getApplication();
        GDTAdSdk.init(app, "1101");
        WebViewPool pool = WebViewPool.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();

        AdData ad = new AdData("r1", "pos1", "splash", "pos1", AdType.SPLASH, null, null);
        PluginWebView view = (PluginWebView) new AdWebViewBuilder(first, ad).build();
        assertSame(first, base(view));
        pool.recycle(view, "pos1");
        assertSame(app, base(view));

        assertSame(view, new AdWebViewBuilder(second, ad).build());
        assertSame(second, base(view));
        // the builder gives the pooled view its bridge back (the pool's reset left it none)
        assertEquals(-1, view.getBridge().route("not json").getCode());
        assertNotSame(view, pool.obtain(second, "pos2"));
    }

    @Test
    public void queueHoldsTwoViewsAndNoneWithoutPosition() {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        WebViewPool pool = WebViewPool.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PluginWebView view = pool.obtain(activity, "pos3");
        pool.recycle(view, "");
        // not pooled: it is not parked on the application context
        assertSame(activity, base(view));

        PluginWebView a = pool.obtain(activity, "pos4");
        PluginWebView b = pool.obtain(activity, "pos4");
        PluginWebView c = pool.obtain(activity, "pos4");
        pool.recycle(a, "pos4");
        pool.recycle(b, "pos4");
        pool.recycle(c, "pos4");
        assertSame(a, pool.obtain(activity, "pos4"));
        assertSame(b, pool.obtain(activity, "pos4"));
        assertNotSame(c, pool.obtain(activity, "pos4"));
    }
}
