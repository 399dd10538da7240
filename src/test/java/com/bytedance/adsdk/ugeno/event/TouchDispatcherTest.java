/*
 * Checks that a tap on a text widget reaches the widget's data source as exactly one event action.
 * The test builds a tap event in JSON with one action and makes a TouchDispatcher from it. It then
 * builds the tap handler through the event factory and sets the dispatcher as its listener, so a
 * press and a nearby release travel from the handler to the dispatcher to the data source's
 * dispatchEvent. A second press and release far apart checks that nothing more is dispatched.
 */
package com.bytedance.adsdk.ugeno.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.ln.event.EventBase;
import com.bytedance.adsdk.ugeno.ln.event.TapHandler;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TouchDispatcherTest {
    // The names the code knows: the tap handler, the actions key of an event, a built-in target.
    private static final String TAP = decrypt_string.decrypt(new int[]{56016, 164, 177, 160});
    private static final String ACTIONS = decrypt_string.decrypt(new int[]{51112, 192, 201, 198, 204, 196, 205, 218, 219});
    private static final String BUILTIN = decrypt_string.decrypt(new int[]{42440, 171, 164, 167, 187, 173});

    /**
     * Builds a single-pointer event whose down time and event time are both the current uptime,
     * with meta state 0; for example ACTION_DOWN at (10, 10).
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void tapRunsItsBuiltinActionThroughTheDataSource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TextWidget button = new TextWidget(context);
        final List<EventConfig.EventAction> dispatched = new ArrayList<>();
        // The data source ignores loading and records each action it is handed, so the test can
        // count dispatches and inspect the one it got.
        button.setEventDispatcher(new DataSource() {
            @Override
            public void load(ViewNode node, LoadResult result, LoadCallback callback) {
            }

            @Override
            public void dispatchEvent(BaseWidget widget, String name, EventConfig.EventAction action) {
                dispatched.add(action);
            }
        });
        // The action entry uses the plain keys "action", "target" and "params", while the event
        // type and the actions array use the constants above.
        JSONObject action = new JSONObject().put("action", "open").put("target", BUILTIN)
                .put("params", new JSONObject().put("url", "https://example.test/ad"));
        JSONObject tap = new JSONObject().put("type", TAP).put(ACTIONS, new JSONArray().put(action));
        // The dispatcher's own touch lookup uses a second copy of the tap name, so the tap
        // handler is driven directly with the dispatcher as its listener.
        TouchDispatcher dispatcher = TouchDispatcher.fromJson(button, new JSONArray().put(tap).toString());
        // fromJson gives a dispatcher for a one-element array holding the tap event.
        assertNotNull(dispatcher);

        EventBase handler = EventBase.EventFactory.create(context, button, tap, new JSONObject());
        assertTrue(handler instanceof TapHandler);
        handler.setListener(dispatcher);
        // The release is 4 px right and 2 px below the press at (10, 10); both calls return true,
        // and the release hands the single action to the listener.
        assertTrue(handler.handleTouch(touch(MotionEvent.ACTION_DOWN, 10, 10)));
        assertTrue(handler.handleTouch(touch(MotionEvent.ACTION_UP, 14, 12)));
        assertEquals(1, dispatched.size());
        assertEquals("open", dispatched.get(0).getAction());
        assertEquals("https://example.test/ad", dispatched.get(0).getParams().get("url"));

        // A release far from the press is no tap.
        handler.handleTouch(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // This release is 80 px right of the press, so handleTouch returns false and the recorded
        // count stays at 1.
        assertFalse(handler.handleTouch(touch(MotionEvent.ACTION_UP, 90, 10)));
        assertEquals(1, dispatched.size());
    }
}
