package com.bytedance.sdk.component.adexpress.template.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.bytedance.sdk.component.adexpress.template.TemplateIndexEntry;
import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.lb.network.FileDownloader;
import com.bytedance.sdk.component.lb.network.UrlRequest;

/**
 * What the express render and its template resource cache get from the host: the HTTP client
 * downloads use, where status codes go, the host itself (context, UI handler, render flags, the
 * latest template description), the template settings, the template table and its index.
 */
public class AdCacheManager {

    /** Receives the cache's status codes. */
    public interface StatusReporter {
        void report(int status);
    }

    /** Makes the downloaders of the cache over one HTTP client. */
    public static class NetClient {
        private final HttpClient client;

        public NetClient(HttpClient client) {
            this.client = client;
        }

        public FileDownloader newFileDownloader() {
            return new FileDownloader(client);
        }
    }

    /** The host of the express render: its context, the handler of its UI thread and its flags. */
    public interface Provider {
        Context getContext();

        Handler getHandler();

        boolean isEnabled();

        int getLayoutMode();

        boolean isNewRenderEnabled();

        /** The template description the host's settings name now; null when there is none. */
        TemplateInfo getLatestTemplate();

        /** Called on the host's handler once the cached template has been loaded and refreshed. */
        void onTemplatesReady();

        /** Whether the host is the international build (locale-dependent template texts). */
        boolean isInternational();
    }

    /** Values the host has cached about the device. */
    public interface Settings {
        /** The screen width in px. */
        int getScreenWidth();
    }

    /** The template settings: how many templates to keep, the requests and the base address. */
    public interface AdConfig {
        int getMaxTemplateCount();

        UrlRequest newRequest();

        String getBaseUrl();
    }

    /** The host's template table (a database or a provider over one). */
    public interface DbWrapper {
        Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                String groupBy, String having, String orderBy);

        void insert(String table, ContentValues values);

        void update(String table, ContentValues values, String whereClause, String[] whereArgs);

        void delete(String table, String whereClause, String[] whereArgs);
    }

    /** The host's index of cached templates, grouped by template id. */
    public interface IndexStore {
        void update(String group, TemplateIndexEntry entry);

        void delete(String group, String key);
    }

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private volatile NetClient netClient = new NetClient(new HttpClient.Builder().build());
    private volatile StatusReporter statusReporter;
    private volatile Provider provider;
    private volatile AdConfig config;
    private volatile DbWrapper dbWrapper;
    private volatile IndexStore indexStore;
    private volatile Settings settings;

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public NetClient getNetClient() {
        return netClient;
    }

    public StatusReporter getStatusReporter() {
        return statusReporter;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public AdConfig getConfig() {
        return config;
    }

    public DbWrapper getDbWrapper() {
        return dbWrapper;
    }

    public IndexStore getIndexStore() {
        return indexStore;
    }

    public void setIndexStore(IndexStore indexStore) {
        this.indexStore = indexStore;
    }

    public Settings getSettings() {
        return settings;
    }
}
