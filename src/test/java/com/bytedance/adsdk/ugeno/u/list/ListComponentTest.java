/*
 * Checks that a list widget built from a template creates each item view from the child template
 * whose id hash matches the item's type, and that updating one item rebinds its holder.
 * ViewBuilder builds the ListComponent from a template with one "row" text child. appendItems adds
 * two items of that type, and the RecyclerView then holds two child views. Calling setItem on
 * position 0 then reports that position's holder to the item change listener.
 */
package com.bytedance.adsdk.ugeno.u.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.model.ViewBuilder;
import com.bytedance.adsdk.ugeno.model.WidgetFactory;
import com.bytedance.adsdk.ugeno.model.WidgetRegistry;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListComponentTest {
    // The template's own keys are hidden strings: the stand-in's tokens.
    private static final String ROOT = "scafd1e5c3fe0cfaf";
    private static final String TYPE = "s1f02664a1fc19667";
    private static final String ID = "s635f72045e5c7319";
    private static final String CHILDREN = "sc492184acceae901";

    @Test
    public void itemsAreBuiltFromTheChildTemplateOfTheirType() throws Exception {
        // The registry is static, so these type names stay registered for later tests in the same
        // process.
        WidgetRegistry.register("lcList", new WidgetFactory() {
            @Override
            public BaseWidget<View> create(Context context) {
                return (BaseWidget) new ListComponent(context);
            }
        });
        WidgetRegistry.register("lcText", new WidgetFactory() {
            @Override
            public BaseWidget<View> create(Context context) {
                return (BaseWidget) new TextWidget(context);
            }
        });
        JSONObject row = new JSONObject().put(TYPE, "lcText").put(ID, "row").put("text", "Row");
        JSONObject list = new JSONObject().put(TYPE, "lcList").put(ID, "list").put(CHILDREN, new JSONArray().put(row));
        ListComponent component = (ListComponent) (BaseWidget) new ViewBuilder(RuntimeEnvironment.getApplication())
                .createViewFromJson(new JSONObject().put(ROOT, list), new JSONObject(), null);

        JSONObject first = new JSONObject().put("n", 1);
        // Each item's type is "row".hashCode(), the hash of the child template's id, so both items
        // are built from the one text template; only the first carries data.
        component.appendItems(new ArrayList<>(Arrays.asList(new ListItem(first, "row".hashCode()),
                new ListItem(new JSONObject(), "row".hashCode()))));
        RecyclerView view = (RecyclerView) component.getContentView();
        // Two items give two child views; the second item's data is empty, and its text is still
        // "Row", taken from the template's text attribute.
        assertEquals(2, view.getChildCount());
        assertEquals("Row", ((TextView) view.getChildAt(1)).getText().toString());

        // An update of one item tells the change listener about its holder again.
        final List<BaseWidget<View>> bound = new ArrayList<>();
        // The listener is set after the first binding, so only rebinds from this point on are
        // recorded.
        component.setItemChangeListener(new ListAdapter.ItemChangeListener() {
            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, int position) {
                bound.add(((ListAdapter.ItemViewHolder) holder).getRootWidget());
            }
        });
        // "tick" goes with the update of position 0; exactly one onBindItem call follows.
        component.setItem(0, "tick");
        assertEquals(1, bound.size());
        // The recorded root widget owns the view at position 0 and still holds the first item's
        // data object by reference.
        assertSame(view.getChildAt(0), bound.get(0).getContentView());
        assertSame(first, bound.get(0).getDataJson());
        assertTrue((Object) bound.get(0) instanceof TextWidget);
    }
}
