/*
 * Sends a DynamicRenderer a touch-down at (120, 40), then loads a node whose data names the click
 * action, and checks the extras passed to the interaction view's bindClickHandler. The
 * InteractionAdView subclass only records those extras, so the down coordinate seen there can only
 * have come from the earlier onTouch call. The touch is therefore sent before the load.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic renderer gathers a touch on the rendered template and hands it to the click handler
 * that a click node binds.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicRendererTest {
    @Test
    public void touchReachesTheBoundClickHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<EventExtras> bound = new ArrayList<>();
        DynamicRenderer renderer = new DynamicRenderer(context, new FrameLayout(context), null, new AdData());
        renderer.setInteractionListener(new InteractionAdView(context, new AdData(), "tag", 1) {
            @Override
            public void bindClickHandler(View clickTarget, EventExtras extras) {
                bound.add(extras);
            }
        });
        // onTouch is called with a null view; the event's x is 120 and its y is 40.
        renderer.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 40, 0));

        ViewNode node = new ViewNode();
        node.setDepth(1);
        node.setView(new TextWidget(context));
        // The node's action is the click one (hidden names, here their tokens).
        node.setData(new JSONObject().put(decrypt_string.decrypt(new int[]{12023, 131, 142, 135, 146}),
                decrypt_string.decrypt(new int[]{6866, 177, 190, 187, 177, 185, 151, 164, 183, 188, 166})));
        // Loading the click node binds the handler and passes extras that carry the down position
        // recorded above.
        renderer.load(node, null, null);
        // The first bound extras report a down x of 120, the value from the ACTION_DOWN event.
        assertEquals(120f, bound.get(0).getDownX(), 0f);
    }
}
