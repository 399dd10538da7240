/*
 * Loads one ViewNode through a UgenoViewLoader and records every node that the load result
 * callback receives. The node gets a depth, a TextWidget view and empty data, and points to a
 * second node through setNext. The check is that exactly one callback arrives and that it carries
 * the next node, not the loaded one.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A template event handled by the ugeno view loader passes its chain on to the next node. */
@RunWith(RobolectricTestRunner.class)
public class UgenoViewLoaderTest {
    @Test
    public void eventHandsOnItsNextNode() {
        Context context = RuntimeEnvironment.getApplication();
        UgenoViewLoader loader = new UgenoViewLoader(context, null, new AdData(), "tag", 1);
        ViewNode next = new ViewNode();
        ViewNode node = new ViewNode();
        node.setDepth(1);
        node.setView(new TextWidget(context));
        node.setData(new JSONObject());
        // The chained node is compared only by identity, so it needs no view or data of its own.
        node.setNext(next);
        final List<ViewNode> dispatched = new ArrayList<>();
        loader.load(node, new DataSource.LoadResult() {
            public void onDataEvent(ViewNode result) {
                dispatched.add(result);
            }
        }, null);
        // Only one callback arrives: the loaded node itself is never reported, only its successor.
        assertEquals(1, dispatched.size());
        assertEquals(next, dispatched.get(0));
    }
}
