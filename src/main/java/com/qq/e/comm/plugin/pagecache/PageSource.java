/*
 * Interface for a position's page cache: a CacheSnapshot is set or appended, next hands out pages,
 * and replaceItem, containsItem and hasUsableItem change and test its items.
 */
package com.qq.e.comm.plugin.pagecache;

import com.qq.e.comm.plugin.config.report.CacheSnapshot;
import org.json.JSONObject;

public interface PageSource {
    CacheSnapshot getCache();

    PageItem next();

    boolean containsItem(JSONObject jsonobject);

    boolean hasUsableItem(boolean skipOutdatedCheck);

    int size();

    void appendCache(CacheSnapshot cacheSnapshot, boolean refreshImmediately);

    void refreshCache();

    void replaceItem(String partnerPageId, JSONObject itemData);

    void setCache(CacheSnapshot cache, boolean refreshImmediately);

    void setConfig(JSONObject config);
}
