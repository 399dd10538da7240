package com.bytedance.sdk.component.adexpress.dynamic.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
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

import java.lang.reflect.Field;

/**
 * Job 2, dynamic path: DynamicLayoutBuilder.buildRender turns the template JSON into the laid-out
 * node tree. An auto height (0) is used: a fixed one asks the window service by a hidden name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DynamicLayoutBuilderTest {
    // The template keys are hidden; the JSON is shipped under the tokens the stand-in gives.
    private static final String BASE = decrypt_string.decrypt(new int[]{58343, 132, 146, 148, 147, 136, 138, 164, 136, 138, 151, 136, 137, 130, 137, 147, 163, 130, 129, 134, 146, 139, 147, 177, 134, 139, 146, 130, 148});
    private static final String MERGE = decrypt_string.decrypt(new int[]{65285, 115, 100, 105, 112, 96, 118});
    private static final String TYPE = decrypt_string.decrypt(new int[]{64190, 202, 199, 206, 219});
    private static final String ID = decrypt_string.decrypt(new int[]{54341, 44, 33});
    private static final String VALUES = decrypt_string.decrypt(new int[]{105, 31, 8, 5, 28, 12, 26});
    private static final String ROWS = decrypt_string.decrypt(new int[]{30736, 115, 120, 121, 124, 116, 98, 117, 126});
    private static final String TEMPLATE = decrypt_string.decrypt(new int[]{16408, 124, 113, 126, 126, 71, 124, 121, 108, 121});
    private static final String SIZE_W = decrypt_string.decrypt(new int[]{54438, 209, 207, 194, 210, 206});
    private static final String SIZE_H = decrypt_string.decrypt(new int[]{14637, 69, 72, 68, 74, 69, 89});

    private static void setProvider(AdCacheManager.Provider provider) throws Exception {
        Field f = AdCacheManager.class.getDeclaredField("provider");
        f.setAccessible(true);
        f.set(AdCacheManager.getInstance(), provider);
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        setProvider(new AdCacheManager.Provider() {
            public Context getContext() { return context; }
            public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
            public boolean isEnabled() { return false; }
            public int getLayoutMode() { return 0; }
            public boolean isNewRenderEnabled() { return false; }
            public TemplateInfo getLatestTemplate() { return null; }
            public void onTemplatesReady() { }
            public boolean isInternational() { return false; }
        });
    }

    @After
    public void tearDown() throws Exception {
        setProvider(null);
    }

    private static JSONObject node(String type, String id, JSONArray rows) throws Exception {
        JSONObject n = new JSONObject().put(TYPE, type).put(ID, id).put(VALUES, new JSONObject());
        if (rows != null) n.put(ROWS, rows);
        return n;
    }

    @Test
    public void buildRenderGivesTheTreeOfTheTemplate() throws Exception {
        JSONObject root = node("root", "root", new JSONArray().put(new JSONArray()
                .put(node("image", "a", null)).put(node("text", "b", null))));
        root.put(BASE, new JSONObject()).put(MERGE, new JSONObject());
        JSONObject size = new JSONObject().put(SIZE_W, 300).put(SIZE_H, 0);
        DynamicView tree = new DynamicLayoutBuilder(root, new JSONObject(), size,
                new JSONObject().put(TEMPLATE, "{}"))
                .buildRender(300, 200, 1.0, "", null);
        assertNotNull(tree);
        assertEquals("root", tree.getType());
        assertEquals(1, tree.getRows().size());
        assertEquals(2, tree.getRows().get(0).size());
        DynamicView image = tree.getChildren().get(0);
        DynamicView text = tree.getChildren().get(1);
        assertEquals("a", image.getType());
        assertEquals("image", image.getViewInfo().getType());
        assertEquals("text", text.getViewInfo().getType());
        assertSame(tree, text.getParentView());
    }
}
