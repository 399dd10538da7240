/*
 * Installs a DownloadButtonConfig whose request answers with a fixed JSON permission list and
 * counts calls. It clicks a download ad twice and expects each click to start TTDelegateActivity
 * with the same extras, while the network is asked only once. It then opens AppDetailInfoActivity
 * for ad 79, checks the permission row, and checks that its download button finishes the page.
 * assertPrompt runs the main looper until an activity start appears or five seconds pass.
 */
package com.ss.android.downloadlib.addownload.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.gromore.R;
import com.ss.android.download.api.config.DownloadButtonConfig;
import com.ss.android.download.api.config.NetworkCallback;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * A download click asks the host's network client for the app's compliance data, keeps
 * the answer and hands the prompt to the delegate activity; the detail page lists the permissions.
 * (The answer's keys are hidden; this host answers under the tokens decrypt_string's stand-in
 * gives. The info dialog itself stops at its hidden background colour.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdComplianceManagerTest {

    @Test
    public void clickQueriesComplianceAndDetailListsPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app);
        // A one-element array counts requests from inside the anonymous config.
        final int[] queries = {0};
        // The answer nests a list with one entry of two text fields. The detail page later shows
        // these as the first and second TextView of its row.
        final JSONObject answer = new JSONObject().put("s08bb0e0323af0f59", new JSONObject()
                .put("s97c289829e7e4de9", new JSONArray().put(new JSONObject()
                        .put("s7f7adefc7b68df1e", "Camera").put("s81762cbe8de65270", "Take photos"))));
        DownloadConfigHolder.setDownloadSettings(new DownloadButtonConfig() {
            @Override
            public void request(String method, String url, Map<String, Object> params, NetworkCallback callback) {
                queries[0]++;
                // The callback runs before request returns and gets the same text on every call.
                callback.onResponse(answer.toString());
            }

            @Override
            public void post(String url, byte[] data, String contentType, int flags, NetworkCallback callback) {
                // post always reports an error, so data can arrive only through request.
                callback.onError(new UnsupportedOperationException());
            }
        });
        AdDownloadModel model = new AdDownloadModel.Builder().setAdId(79L).setIsAd(true)
                .setDownloadUrl("http://127.0.0.1:9/gate.apk").setPackageName("com.example.gate").build();
        DownloadClickEvent click = new DownloadClickEvent(79L, model, new AdDownloadEventConfig.Builder().build(),
                new AdDownloadController.Builder().build());

        assertTrue(AdComplianceManager.getInstance().handleDownloadClick(click));
        assertPrompt(app);
        // A second click finds the kept answer and prompts without asking again.
        assertTrue(AdComplianceManager.getInstance().handleDownloadClick(click));
        assertPrompt(app);
        // One request across two clicks shows that the second click used the kept answer.
        assertEquals(1, queries[0]);

        AppDetailInfoActivity detail = Robolectric.buildActivity(AppDetailInfoActivity.class,
                new Intent(app, AppDetailInfoActivity.class).putExtra("sf85598a80d8f8659", 79L)).setup().visible().get();
        View list = detail.findViewById(R.id.permission_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list's first child is one permission row, with the name in its first TextView and
        // the description in its second.
        ViewGroup row = (ViewGroup) ((ViewGroup) list).getChildAt(0);
        assertEquals("Camera", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Take photos", ((TextView) row.getChildAt(1)).getText().toString());
        // Download on a detail page that no info dialog opened closes it.
        AdInfoManager.getInstance().putModel(model);
        detail.findViewById(R.id.ll_download).performClick();
        assertTrue(detail.isFinishing());
    }

    private static void assertPrompt(Application app) throws InterruptedException {
        Intent prompt = null;
        // Each pass idles the main looper, because the start may be posted there, then sleeps 20
        // ms. After 5000 ms the loop stops and leaves prompt null for the assertion below.
        for (long end = System.currentTimeMillis() + 5000; prompt == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            prompt = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(prompt);
        assertEquals(TTDelegateActivity.class.getName(), prompt.getComponent().getClassName());
        // Both extras must match: an int of 10 under the first key and the click's ad id under the
        // second.
        assertEquals(10, prompt.getIntExtra("s2c8624b10842e27b", 0));
        assertEquals(79L, prompt.getLongExtra("s02bb8578fd41d789", 0));
    }
}
