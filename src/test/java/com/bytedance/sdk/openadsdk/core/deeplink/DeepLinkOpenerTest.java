/*
 * Checks DeepLinkOpener against Robolectric's record of started activities. Each opener gets a
 * fallback handler, an AdData, a tag, a ReportParams whose base URL is the link, and the
 * application context. The first test opens a configured link and then hands a link-less click to
 * the fallback; the second passes no ReportParams and relies on the ad's splash config.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ReportParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An ad's deep link is opened by an intent carrying the link; an ad without a link hands the
 * click to the next handler.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkOpenerTest {

    @Test
    public void opensTheLinkOrHandsTheClickOn() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> next = new ArrayList<>();
        ReportParams link = new ReportParams();
        link.setBaseUrl("shop://item/7");

        // handle returns true and the started intent's data is the parsed link, so the fallback
        // that adds "a" must not run, as the later check of next confirms.
        assertTrue(new DeepLinkOpener(params -> next.add("a"), new AdData(), "tag", link, app).handle(new HashMap<>()));
        assertEquals(Uri.parse("shop://item/7"), shadowOf(app).getNextStartedActivity().getData());

        // An empty ReportParams has no link, so the click goes to the fallback and only "b" ends
        // up in next.
        assertTrue(new DeepLinkOpener(params -> next.add("b"), new AdData(), "tag", new ReportParams(), app).handle(new HashMap<>()));
        assertEquals(List.of("b"), next);
    }

    @Test
    public void withoutAConfigTheAdsSplashLinkIsOpened() {
        Application app = RuntimeEnvironment.getApplication();
        ReportParams link = new ReportParams();
        link.setBaseUrl("shop://item/8");
        AdData ad = new AdData();
        ad.setSplashConfig(link);

        assertTrue(new DeepLinkOpener(params -> false, ad, "tag", null, app).handle(new HashMap<>()));
        assertEquals(Uri.parse("shop://item/8"), shadowOf(app).getNextStartedActivity().getData());
    }
}
