/*
 * Checks that ViewBuilder turns a JSON template into a widget tree and rebinds data later. Two
 * widget types are registered under the names the template uses. The builder creates the frame
 * widget for the root node and attaches its text child both as a child widget and as a child view.
 * It skips the node whose type is unregistered, and updateTemplateData later gives every widget in
 * the tree the same data object.
 */
package com.bytedance.adsdk.ugeno.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.ContainerWidget;
import com.bytedance.adsdk.ugeno.yoga.view.YogaImageComponent;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBuilderTest {
    // The template's own keys are hidden strings: the stand-in's tokens.
    private static final String ROOT = "scafd1e5c3fe0cfaf";
    private static final String TYPE = "s1f02664a1fc19667";
    private static final String ID = "s635f72045e5c7319";
    private static final String CHILDREN = "sc492184acceae901";

    @Test
    public void templateBecomesAWidgetTreeAndNewDataIsBound() throws Exception {
        // The host registers the widget types it offers.
        WidgetRegistry.register("vbFrame", new WidgetFactory() {
            @Override
            public BaseWidget<View> create(Context context) {
                return (BaseWidget) new YogaImageComponent(context);
            }
        });
        WidgetRegistry.register("vbText", new WidgetFactory() {
            @Override
            public BaseWidget<View> create(Context context) {
                return (BaseWidget) new TextWidget(context);
            }
        });
        // The id becomes the widget's tag, and the text attribute becomes the TextView's text.
        JSONObject text = new JSONObject().put(TYPE, "vbText").put(ID, "title").put("text", "Play now");
        JSONObject frame = new JSONObject().put(TYPE, "vbFrame").put(ID, "card")
                .put(CHILDREN, new JSONArray().put(text).put(new JSONObject().put(TYPE, "unknown")));
        JSONObject data = new JSONObject().put("score", 4);

        ViewBuilder builder = new ViewBuilder(RuntimeEnvironment.getApplication());
        // The frame node is wrapped under the root key; the data object is the initial binding,
        // and the third argument is null.
        BaseWidget<View> root = builder.createViewFromJson(new JSONObject().put(ROOT, frame), data, null);

        assertTrue(root instanceof YogaImageComponent);
        assertEquals("card", root.getTag());
        // The node of an unregistered type is skipped.
        assertEquals(1, ((ContainerWidget) root).getChildren().size());
        BaseWidget<View> title = ((ContainerWidget<?>) root).getChildren().get(0);
        assertEquals("title", title.getTag());
        assertEquals("Play now", ((TextView) title.getContentView()).getText().toString());
        // assertSame shows that the child's content view is the very view placed first in the
        // container's view group, not a copy.
        assertSame(title.getContentView(), ((ViewGroup) root.getContentView()).getChildAt(0));

        JSONObject update = new JSONObject().put("score", 5);
        builder.updateTemplateData(update);
        // The new data is set by reference: root and child both return the same update object that
        // was passed in.
        assertSame(update, root.getDataJson());
        assertSame(update, title.getDataJson());
    }
}
