/*
 * Tests the dynamic render path in two steps. RenderCallback.parse turns a model's render data
 * into a DynamicView tree and hands it to a callback, and DynamicRenderer.start turns render data
 * of the same shape into nested Android widgets. Both tests build their data with renderData and
 * wrap it in an AdModel from model, whose RenderMonitor appends each render stage to the shared
 * steps list. setUp initialises TTAdSdk before each test, and tearDown clears the AdCacheManager
 * provider afterwards.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRoot;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTextView;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.adexpress.dynamic.widget.DynamicRenderer;
import com.bytedance.sdk.component.adexpress.render.ExpressSize;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.adexpress.render.RenderMonitor;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic path: the render data parser (RenderCallback.parse, what DynamicRenderer.start
 * calls) runs DynamicLayoutBuilder.buildRender and hands the laid-out node tree on, and
 * DynamicRenderer.start builds that tree into widgets. An auto height (0) is used: a fixed one asks
 * the window service by a hidden name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RenderDataParseTest {
    // The template keys are hidden; the JSON is shipped under the tokens the stand-in gives.
    private static final String BASE = decrypt_string.decrypt(new int[]{58343, 132, 146, 148, 147, 136, 138, 164, 136, 138, 151, 136, 137, 130, 137, 147, 163, 130, 129, 134, 146, 139, 147, 177, 134, 139, 146, 130, 148});
    /**
     * Each key is computed once at class load by decrypt_string.decrypt. node and renderData write
     * their JSON under these names, so the parser finds the fields it reads only under these exact
     * keys.
     */
    private static final String MERGE = decrypt_string.decrypt(new int[]{65285, 115, 100, 105, 112, 96, 118});
    private static final String TYPE = decrypt_string.decrypt(new int[]{64190, 202, 199, 206, 219});
    private static final String ID = decrypt_string.decrypt(new int[]{54341, 44, 33});
    private static final String VALUES = decrypt_string.decrypt(new int[]{105, 31, 8, 5, 28, 12, 26});
    private static final String ROWS = decrypt_string.decrypt(new int[]{30736, 115, 120, 121, 124, 116, 98, 117, 126});
    private static final String TEMPLATE = decrypt_string.decrypt(new int[]{16408, 124, 113, 126, 126, 71, 124, 121, 108, 121});
    private static final String RENDER_TEMPLATE = decrypt_string.decrypt(new int[]{27931, 111, 126, 118, 107, 119, 122, 111, 126, 68, 75, 119, 110, 124, 114, 117});
    /**
     * The RENDER_* and TEMPLATE_ID keys name the top-level fields of the object built by
     * renderData, and SIZE_W and SIZE_H name the fields inside its size object.
     */
    private static final String RENDER_MATERIAL = decrypt_string.decrypt(new int[]{36206, 13, 28, 11, 15, 26, 7, 24, 11});
    private static final String RENDER_SIZE = decrypt_string.decrypt(new int[]{62995, 82, 119, 64, 122, 105, 118});
    private static final String RENDER_CONFIG = decrypt_string.decrypt(new int[]{36830, 186, 183, 184, 184, 129, 170, 187, 179, 174, 178, 191, 170, 187, 129, 142, 178, 171, 185, 183, 176});
    private static final String SIZE_W = decrypt_string.decrypt(new int[]{54438, 209, 207, 194, 210, 206});
    private static final String SIZE_H = decrypt_string.decrypt(new int[]{14637, 69, 72, 68, 74, 69, 89});
    private static final String TEMPLATE_ID = decrypt_string.decrypt(new int[]{53234, 134, 151, 159, 130, 158, 147, 134, 151, 173, 162, 158, 135, 149, 155, 156});
    // Widget type names the node types are looked up by (ViewInfo.TYPE_CODES).
    private static final String ROOT = decrypt_string.decrypt(new int[]{9784, 74, 87, 87, 76});
    /**
     * Only the renderer test uses ROOT, TEXT and IMAGE. The parse test passes the plain strings
     * "root", "image" and "text" and reads them back through getViewInfo().getType().
     */
    private static final String TEXT = decrypt_string.decrypt(new int[]{17006, 26, 7, 26, 2, 11});
    private static final String IMAGE = decrypt_string.decrypt(new int[]{55962, 243, 247, 251, 253, 255});

    /**
     * Filled by the RenderMonitor from model in callback order. Only the renderer test reads it:
     * once to check the stage order, and once as the assertion message when no view arrives.
     */
    private final List<String> steps = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before every test, so the SDK is initialised with the Robolectric application
        // before any parser or renderer call.
        TTAdSdk.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Clears the provider on the AdCacheManager singleton, so a provider set during one test
        // is not seen by the next.
        AdCacheManager.getInstance().setProvider(null);
    }

    /**
     * Builds one layout node with the type and id under TYPE and ID and an empty VALUES object.
     * ROWS is added only when rows is non-null, so leaf nodes carry no rows key at all.
     */
    private static JSONObject node(String type, String id, JSONArray rows) throws Exception {
        JSONObject n = new JSONObject().put(TYPE, type).put(ID, id).put(VALUES, new JSONObject());
        if (rows != null) n.put(ROWS, rows);
        return n;
    }

    /**
     * Builds a root with one row that holds two leaves, image "a" then text "b", so the parser
     * should report rows.size() 1 and row 0 of size 2. The root node and the config object are
     * stored as strings, while material and size stay JSON objects. The size is 300 wide and 0
     * high, which is the auto height.
     */
    private static JSONObject renderData(String rootType, String imageType, String textType) throws Exception {
        JSONObject root = node(rootType, "root", new JSONArray().put(new JSONArray()
                .put(node(imageType, "a", null)).put(node(textType, "b", null))));
        root.put(BASE, new JSONObject()).put(MERGE, new JSONObject());
        return new JSONObject()
                .put(TEMPLATE_ID, "t1")
                .put(RENDER_TEMPLATE, root.toString())
                .put(RENDER_MATERIAL, new JSONObject())
                .put(RENDER_SIZE, new JSONObject().put(SIZE_W, 300).put(SIZE_H, 0))
                .put(RENDER_CONFIG, new JSONObject().put(TEMPLATE, "{}").toString());
    }

    /**
     * Returns fixed values: width 300, height 0 to match the render size, render type 1, timeout
     * 5000 and the given render data. Its monitor records only the three stage callbacks, with
     * their type argument, into steps; the other callbacks do nothing.
     */
    private AdModel model(JSONObject renderData) {
        return new AdModel() {
            public String getSlotId() { return "slot"; }
            public int getRenderTimeout() { return 5000; }
            public boolean useSparePool() { return false; }
            public RenderMonitor getRenderMonitor() {
                return new RenderMonitor() {
                    public void setReuse(boolean reuse) { }
                    public void onLoadStart() { }
                    public void onLayout() { }
                    public void reportError(int code, String message) { }
                    public void onRenderStart(int type) { steps.add("start " + type); }
                    public void onParseEnd(int type) { steps.add("parsed " + type); }
                    public void onRenderViewStart(int type) { steps.add("view " + type); }
                };
            }
            public JSONObject getRenderData() { return renderData; }
            public double getWidth() { return 300; }
            public int getHeight() { return 0; }
            public int getRenderType() { return 1; }
            public String getDisplayType() { return null; }
            public int getOffset() { return 0; }
            public boolean isActive() { return false; }
            public long getRenderDelay() { return 0; }
            public boolean canUseSensor() { return false; }
            public com.bytedance.adsdk.ugeno.ImageCallback getLottieProvider() { return null; }
        };
    }

    @Test
    public void theRenderDataIsParsedIntoTheTreeOfTheTemplate() throws Exception {
        // This test checks only the parsed tree, so it uses plain type names; the widget lookup
        // names are used in the renderer test.
        JSONObject renderData = renderData("root", "image", "text");
        // A one-element array lets the lambda store the tree. The assertions after parse expect it
        // to be filled by the time parse returns.
        DynamicView[] parsed = new DynamicView[1];
        RenderCallback parser = new RenderCallback();
        parser.setCallback(view -> parsed[0] = view);
        parser.parse(model(renderData));

        DynamicView tree = parsed[0];
        assertNotNull(tree);
        assertEquals("root", tree.getType());
        assertEquals(1, tree.getRows().size());
        assertEquals(2, tree.getRows().get(0).size());
        // getChildren lists the leaves in row order, so index 0 is the image node and index 1 the
        // text node. getType gives back the id "a", while getViewInfo().getType() gives the type
        // string.
        DynamicView image = tree.getChildren().get(0);
        DynamicView text = tree.getChildren().get(1);
        assertEquals("a", image.getType());
        assertEquals("image", image.getViewInfo().getType());
        assertEquals("text", text.getViewInfo().getType());
        // The parser links each child back to the root node it sits under.
        assertSame(tree, text.getParentView());
    }

    @Test
    public void theRendererBuildsTheParsedTreeIntoNestedWidgets() throws Exception {
        // The renderer gets a fresh RenderCallback as its parser and a model built with the widget
        // type names, so start both parses the data and builds the widgets.
        DynamicRenderer renderer = new DynamicRenderer(RuntimeEnvironment.getApplication(), null, true,
                new RenderCallback(), model(renderData(ROOT, IMAGE, TEXT)), null);
        View[] rendered = new View[1];
        // This is the render package's RenderCallback, not the parser class of the same name in
        // this package. It keeps the built view, or records the fail code in steps.
        renderer.start(new com.bytedance.sdk.component.adexpress.render.RenderCallback() {
            public void onRenderSuccess(View view, ExpressSize size) { rendered[0] = view; }
            public void onRenderFail(int code, String message) { steps.add("fail " + code); }
        });

        // steps is the assertion message, so a failure shows which stages ran or which fail code
        // arrived.
        assertNotNull(String.valueOf(steps), rendered[0]);
        // The monitor must see start, parse end and view start once each, in that order, all with
        // type 2.
        assertEquals("[start 2, parsed 2, view 2]", steps.toString());
        ViewGroup rootView = (ViewGroup) rendered[0];
        // The returned view wraps the tree: its single child is the DynamicRoot, whose two
        // children follow the row order set in renderData.
        assertEquals(1, rootView.getChildCount());
        ViewGroup rootWidget = (ViewGroup) rootView.getChildAt(0);
        assertTrue(rootWidget instanceof DynamicRoot);
        assertEquals(2, rootWidget.getChildCount());
        View image = rootWidget.getChildAt(0);
        View text = rootWidget.getChildAt(1);
        // Each leaf widget is itself a ViewGroup holding the platform view as its first child: an
        // ImageView for the image node and a TextView for the text node.
        assertTrue(image instanceof DynamicImageView && ((ViewGroup) image).getChildAt(0) instanceof ImageView);
        assertTrue(text instanceof DynamicTextView && ((ViewGroup) text).getChildAt(0) instanceof TextView);
        // Releases the renderer once the assertions have passed.
        renderer.destroy();
    }
}
