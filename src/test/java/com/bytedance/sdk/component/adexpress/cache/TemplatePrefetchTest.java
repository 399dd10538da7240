/*
 * Checks that CacheFacade.saveTemplate writes a template config as one row of the host's table and
 * as an entry in the SDK's template index, and that saving the same md5 with a new version
 * replaces that row. Before each test, an in-memory Table is put into AdCacheManager's private
 * dbWrapper field by reflection, and it is cleared afterwards. The writes land from another
 * thread, so the test polls the table and the index until the expected values appear or it gives
 * up.
 */
package com.bytedance.sdk.component.adexpress.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.bytedance.sdk.component.adexpress.template.TemplateConfig;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.settings.AdCacheStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** An ad's template config prefetched into the host's template table and the SDK's template index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplatePrefetchTest {
    /** The host's table: rows as given; a query with an argument gives the rows holding it. */
    static class Table implements AdCacheManager.DbWrapper {
        /**
         * Rows are guarded by the table's own monitor: every method is synchronized, and the test
         * locks the same object when it reads rows.
         */
        final List<ContentValues> rows = new ArrayList<>();

        /**
         * A row matches when there are no arguments, or when any of its values, turned into a
         * string, equals the first argument; the selection text is ignored. For example, args
         * {"md5-a"} matches a row whose md5 column holds "md5-a".
         */
        private boolean matches(ContentValues row, String[] args) {
            return args == null || args.length == 0 || row.valueSet().stream()
                    .anyMatch(e -> args[0].equals(String.valueOf(e.getValue())));
        }

        @Override
        public synchronized Cursor query(String table, String[] columns, String selection, String[] args,
                String groupBy, String having, String orderBy) {
            // The columns are the union of all rows' keys in first-seen order, so a row lacking a
            // column gets a null cell there.
            Set<String> names = new LinkedHashSet<>();
            for (ContentValues row : rows) names.addAll(row.keySet());
            MatrixCursor cursor = new MatrixCursor(names.toArray(new String[0]));
            for (ContentValues row : rows) {
                if (!matches(row, args)) continue;
                List<Object> values = new ArrayList<>();
                for (String name : names) values.add(row.get(name));
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public synchronized void insert(String table, ContentValues values) {
            // A copy is stored, so later changes to the caller's values object do not reach the
            // stored row.
            rows.add(new ContentValues(values));
        }

        @Override
        public synchronized void update(String table, ContentValues values, String where, String[] args) {
            for (int i = 0; i < rows.size(); i++) {
                // Each matching row is replaced whole by a copy of the new values rather than
                // merged with them.
                if (matches(rows.get(i), args)) rows.set(i, new ContentValues(values));
            }
        }

        @Override
        public synchronized void delete(String table, String where, String[] args) {
            // Uses the same match as query, so a call with no arguments removes every row.
            rows.removeIf(row -> matches(row, args));
        }
    }

    private final Table table = new Table();

    /**
     * Writes a private field of the AdCacheManager singleton by reflection; this throws
     * NoSuchFieldException if the field is absent.
     */
    private static void set(String field, Object value) throws Exception {
        Field f = AdCacheManager.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(AdCacheManager.getInstance(), value);
    }

    @Before
    public void setUp() throws Exception {
        // The start joins the SDK's template index; the table is the host's (its SQL is hidden).
        TTAdSdk.init(RuntimeEnvironment.getApplication());
        set("dbWrapper", table);
    }

    @After
    public void tearDown() throws Exception {
        set("dbWrapper", null);
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, holding the table lock while scanning so no write
     * runs mid-scan. It returns the first row with a value equal to the given string and otherwise
     * throws AssertionError.
     */
    private ContentValues awaitRow(String value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            synchronized (table) {
                for (ContentValues row : table.rows) {
                    if (row.valueSet().stream().anyMatch(e -> value.equals(String.valueOf(e.getValue())))) return row;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row holds " + value);
    }

    @Test
    public void prefetchStoresTheTemplateRowAndIndexesItAndAnUpdateKeepsOneRowPerMd5() throws Exception {
        TemplateConfig config = TemplateConfig.create().setId("tpl-7").setMd5("md5-a").setVersion("v1")
                .setSource("http://127.0.0.1/tpl-7.json").setData("data-a").setRenderVersion("5");
        CacheFacade.saveTemplate(config);

        // Waiting for "v1" makes sure the first save's row exists before its values are checked.
        ContentValues row = awaitRow("v1");
        List<String> all = new ArrayList<>();
        row.valueSet().forEach(e -> all.add(String.valueOf(e.getValue())));
        // Each config field set above must appear as some column value; column names are not
        // checked.
        for (String v : new String[] {"tpl-7", "md5-a", "http://127.0.0.1/tpl-7.json", "data-a", "5"}) {
            assertTrue(all + " lacks " + v, all.contains(v));
        }
        // The index is written asynchronously, after the row: the template's entry (md5, version)
        // in the SDK's template index under its id.
        String index = null;
        // Polls up to 100 times at 50 ms until the entry stored under the id mentions the md5.
        for (int i = 0; i < 100 && (index == null || !index.contains("md5-a")); i++) {
            Thread.sleep(50);
            index = AdCacheStore.getInstance().getString("tpl-7", null, true);
        }
        assertTrue(index, index.contains("md5-a") && index.contains("v1"));

        // The same md5 with a new version rewrites the one row instead of adding a second.
        CacheFacade.saveTemplate(config.setVersion("v2"));
        awaitRow("v2");
        synchronized (table) {
            // Read under the table lock once the v2 row has appeared: the two saves leave one row,
            // not two.
            assertEquals(1, table.rows.size());
        }
    }
}
