/*
 * Wraps TemplateRenderer with two recording callbacks, an AdErrorCallback and a RenderCallback,
 * which append to one shared events list, so the list shows the order in which the renderer calls
 * them. The success test builds a template whose root node names the CompoundText type and sets
 * its two parts, renders it, then renders the returned widget to read its text. The failure test
 * passes an empty template.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.callback.AdErrorCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.u.CompoundTextWidget;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.RenderCallback;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ugeno template renders to its widget tree, or reports code -1 to both callbacks. */
@RunWith(RobolectricTestRunner.class)
public class TemplateRendererTest {
    /**
     * Both callbacks write here. JUnit creates a new test instance for each test, so each test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set only by onSuccess; it stays null after a failed render.
     */
    private BaseWidget<View> rendered;

    private TemplateRenderer renderer() {
        // Each call builds a fresh renderer around a recording error callback; setLoadTime and
        // onRenderStart record nothing.
        return new TemplateRenderer(RuntimeEnvironment.getApplication(), new AdErrorCallback() {
            @Override
            public void onLoad(int code) {
                events.add("load " + code);
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void setLoadTime(long time) {
            }

            @Override
            public void onRenderStart() {
            }
        }, "t", 1);
    }

    private final RenderCallback callback = new RenderCallback() {
        @Override
        public void onSuccess(BaseWidget<View> root) {
            rendered = root;
            events.add("success");
        }

        @Override
        public void onError(int code, String msg) {
            events.add("fail " + code);
        }
    };

    @Test
    public void templateRendersItsComponent() throws Exception {
        // The start registers the SDK's widgets, this one as CompoundText.
        TTAdSdk.init(RuntimeEnvironment.getApplication());
        // Template keys are the hidden names the template engine reads (root, type, the two parts).
        JSONObject node = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{2368, 52, 57, 48, 37}), "CompoundText")
                .put(decrypt_string.decrypt(new int[]{59748, 6, 1, 2, 11, 22, 1}), "3")
                .put(decrypt_string.decrypt(new int[]{42597, 4, 3, 17, 0, 23}), "5");
        // The node sits under a decoded root key; the second test shows that a template without it
        // fails.
        JSONObject template = new JSONObject().put(decrypt_string.decrypt(new int[]{7398, 132, 137, 130, 159}), node);

        renderer().render(template, new JSONObject(), callback);

        // onLoad with 0 is called before onSuccess.
        assertEquals("[load 0, success]", events.toString());
        assertTrue((Object) rendered instanceof CompoundTextWidget);
        // The root is rendered explicitly before its text is read. The assertion only requires the
        // text to start with the first part, 3.
        rendered.render();
        assertTrue(((TextView) rendered.getContentView()).getText().toString().startsWith("3"));
    }

    @Test
    public void templateWithoutRootFailsWithMinusOne() {
        renderer().render(new JSONObject(), new JSONObject(), callback);
        // For the rootless template, the AdErrorCallback's onError hears -1 first, then the
        // RenderCallback's onError does.
        assertEquals("[error -1, fail -1]", events.toString());
    }
}
