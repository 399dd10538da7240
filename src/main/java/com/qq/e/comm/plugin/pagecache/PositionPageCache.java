package com.qq.e.comm.plugin.pagecache;

import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.config.report.CacheSnapshot;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;

import java.util.List;

import org.json.JSONObject;

/**
 * The page cache of one position under the names its loader (config.report.PageLoader) calls,
 * each the PageSource member of the same work: a network answer's first ad is kept as the pending
 * config, a batch is appended or replaces the cache, a fetch serves the next page. The cache
 * serves its first ad still inside its window; an ad that was served or ran out is taken out, a
 * replacing one put in. getCount is the pages served since the last snapshot (fetchState).
 */
public class PositionPageCache extends PageCache {
    public interface PageCallback {
        void onPageReady(PageItem page);

        void onPageMissing(PageItem page);
    }

    public interface AddCallback {
        void onAdded(AdRequestConfig config, ReportInfo info, int position);
    }

    public PositionPageCache(String posId, ReportContext context, AdType type) {
        super(posId, type);
    }

    public void updatePage(JSONObject item) {
        setConfig(item);
    }

    public int getSize() {
        return size();
    }

    public boolean isLoaded() {
        return getCache() != null;
    }

    public int getCount() {
        return fetchState;
    }

    public List<JSONObject> getPages() {
        return items;
    }

    public boolean trim(boolean skipOutdatedCheck) {
        return hasUsableItem(skipOutdatedCheck);
    }

    public void fetchNext(AdRequestConfig config, PageCallback callback) {
        PageItem page = nextPage(config);
        if (page.getData() != null) {
            callback.onPageReady(page);
        } else {
            callback.onPageMissing(page);
        }
    }

    public PageItem nextPage(AdRequestConfig config) {
        fetchState++;
        return next();
    }

    public void syncToEdge() {
        refreshCache();
    }

    public void addPage(String sourceName, JSONObject item, AdRequestConfig config, ReportInfo info, AddCallback callback) {
        replaceItem(sourceName, item);
        callback.onAdded(config, info, size());
    }

    public boolean offerPage(JSONObject item) {
        return containsItem(item);
    }

    public void mergePages(CacheSnapshot snapshot, boolean last) {
        appendCache(snapshot, last);
    }

    public void replacePages(CacheSnapshot snapshot) {
        setCache(snapshot, true);
    }

    @Override
    public JSONObject selectItem() {
        for (JSONObject item : items) {
            if (isTimedOut(item, false)) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected boolean exposeItem(JSONObject item) {
        return items.remove(item);
    }

    @Override
    protected void applyItem(JSONObject item) {
        items.add(item);
    }
}
