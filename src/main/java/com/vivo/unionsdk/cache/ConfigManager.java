/*
 * Keeps remote config strings for the process and tells listeners when they can be read.
 * refreshConfig decides whether the stored values are fresh enough. If they are not, fetchConfig
 * requests new ones, ConfigParser parses them, ConfigStore saves them and AccountManager records
 * the sync time. notifyListeners posts every callback to the main thread and drops each listener
 * after calling it. init must run before refreshConfig, because the store, the listener list and
 * the handler are created only there.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.auth.CookieSyncer;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.net.ResponseInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigManager {

    /**
     * Runs on the main thread once the stored values can be read; each registration is removed
     * after its first call.
     */
    public interface Listener {
        void onCacheUpdated();
    }
    private Context context;
    private List<Listener> listeners;
    private ConfigStore store;
    private Handler handler;
    private boolean loading;
    /**
     * The stored interval is in minutes and is multiplied by this, so the default of 60 gives 60 ×
     * 60000 = 3,600,000 ms, and a sync within the last hour counts as fresh.
     */
    public static long millisPerMinute = 60000L;
    public static long defaultIntervalMinutes = 60;

    /**
     * The holder class builds the single instance on the first getInstance call, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class Holder{
        private static final ConfigManager instance = new ConfigManager();
    }

    private ConfigManager(){}

    public static ConfigManager getInstance(){
        return Holder.instance;
    }

    /**
     * Keeps the application context, so an Activity passed in is not held by the singleton.
     * Calling init again replaces the store and drops listeners that are still waiting.
     */
    public void init(Context context){
        this.context = context.getApplicationContext();
        store = new ConfigStore(this.context);
        listeners = new Vector<Listener>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Whether init has run, so the config can be read and refreshed.
     */
    public boolean isReady() {
        return store != null;
    }

    /**
     * The SDK session could not start (code) before the config was ready; it is logged.
     */
    public void onInitFailed(int code) {
        com.vivo.unionsdk.utils.LOG.w("ConfigManager", "session start " + code + " before the config was ready");
    }

    public String getString(String key, String def){
        return store == null ? def : store.getString(key, def);
    }

    public void refreshConfig(String configId, Listener listener){
        String tag = decrypt_string.decrypt(new int[]{59760,37,30,25,31,30,51,31,30,22,25,23,61,17,30,17,23,21,2});
        LOG.i(tag, decrypt_string.decrypt(new int[]{31989,146,148,152,144,165,158,146,207})+configId);
        if (listener != null)
            listeners.add(listener);
        // The id list is one stored string and contains is a substring test, so an id found inside
        // a longer stored id also counts as known.
        String configIds = store.getString(decrypt_string.decrypt(new int[]{12743,165,171,166,164,172,171,174,180,179}), decrypt_string.decrypt(new int[]{5642}));
        // the stored values are used as they are when the id is already known or the last sync has not expired
        boolean useCache = false;
        if (!TextUtils.isEmpty(configId) && configIds.contains(configId)){
            LOG.i(tag, decrypt_string.decrypt(new int[]{48148,118,120,117,119,127,88,125,103,96,52,117,100,100}));
            useCache = true;
        }
        long last = AccountManager.getInstance(context).getLastSyncTime();
        try {
            // A stored interval that is not a whole number makes parseInt throw, and then only the
            // id check decides. Example: interval "30", last sync at t, now t+1,000,000:
            // t+1,800,000 > t+1,000,000, so the cache is used.
            long diff = Integer.parseInt(store.getString(decrypt_string.decrypt(new int[]{5672,65,70,92,77,90,94,73,68}), String.valueOf(defaultIntervalMinutes))) * millisPerMinute;
            LOG.i(tag, decrypt_string.decrypt(new int[]{3395,32,44,46,46,44,45,0,44,45,37,42,36,99,42,45,55,38,49,53,34,47,23,42,46,38,99,121,99})+ diff);
            LOG.i(tag, decrypt_string.decrypt(new int[]{3627,72,68,70,70,68,69,104,68,69,77,66,76,11,71,74,88,95,126,91,79,74,95,78,127,66,70,78,11,17,11})+last);
            LOG.i(tag, decrypt_string.decrypt(new int[]{41581,14,2,0,0,2,3,46,2,3,11,4,10,77,14,24,31,31,8,3,25,57,4,0,8,77,87,77})+System.currentTimeMillis());
            if (diff + last > System.currentTimeMillis()){
                useCache = true;
            }
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{288,82,69,81,85,69,83,84,99,79,78,70,73,71,26,0,73,78,84,69,82,86,65,76,0,69,82,82,79,82,0})+e);
        }
        if (useCache){
            notifyListeners();
        }else{
            // After an earlier sync, listeners get the stored values at once. The posted run
            // removes the listeners it reaches, so they are not called again when the fetch ends.
            if (last != 0L){
                notifyListeners();
            }
            // On a first run (last == 0), listeners wait until this fetch ends, whether it
            // succeeds or fails.
            fetchConfig(configId);
        }
    }

    /**
     * Callbacks run later on the main looper. Looping over a snapshot array lets each listener be
     * removed from the Vector mid-loop, and listeners added after the snapshot wait for the next
     * post.
     */
    private void notifyListeners(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners.toArray(new Listener[0])){
                    listener.onCacheUpdated();
                    listeners.remove(listener);
                }
            }
        });
    }

    private void fetchConfig(String configId){
        LOG.d(decrypt_string.decrypt(new int[]{46475,222,229,226,228,229,200,228,229,237,226,236,198,234,229,234,236,238,249}), decrypt_string.decrypt(new int[]{24359,67,72,117,66,86,82,66,84,83,7,68,72,74,74,72,73,7,68,72,73,65,78,64}));
        Map<String, String> params = new HashMap<String, String>();
        params.put(decrypt_string.decrypt(new int[]{49270,21,25,24,16,31,17,34,15,6,19}), decrypt_string.decrypt(new int[]{51554,17,6,9}));
        params.put(decrypt_string.decrypt(new int[]{47426,50,35,33,41,35,37,39,12,35,47,39}), configId);
        params.put(decrypt_string.decrypt(new int[]{9998,125,123,126,126,97,124,122,74,107,105,124,111,106,107,88,107,124,125,103,97,96}), decrypt_string.decrypt(new int[]{37036,216,222,217,201}));
        if (Device.isSupportVaid()){
            // A new store starts with an empty map, so this read goes to AccountManager.
            ConfigStore store = new ConfigStore(context);
            String vaid = decrypt_string.decrypt(new int[]{39809,247,224,232,229});
            params.put(vaid, store.getString(vaid, decrypt_string.decrypt(new int[]{53331})));
        }
        String userInfo = CookieSyncer.getInstance(context).getLastAccount();
        params.put(decrypt_string.decrypt(new int[]{41956,139,148,129,138,141,128}), userInfo);
        Downloader2.request(SdkContext.dataUrl, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ResponseInfo responseInfo) {
                LOG.i(decrypt_string.decrypt(new int[]{20598,35,24,31,25,24,53,25,24,16,31,17,59,23,24,23,17,19,4}), decrypt_string.decrypt(new int[]{49240,42,61,41,45,61,43,44,28,57,44,57,43,120,61,42,42,55,42,120,98})+responseInfo.toString());
                // The sync time stays as it was, so a later refreshConfig fetches again once it
                // has expired.
                notifyListeners();
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                Map<String, String> map = (Map<String, String>) dataResult.getData();
                if (map != null){
                    // The values are saved before notifyListeners, so listeners read the new ones.
                    // A null map keeps the old values but still updates the sync time.
                    store.saveAll(map);
                }
                notifyListeners();
                AccountManager.getInstance(context).setLastSyncTime(System.currentTimeMillis());
                loading = false;
            }
        }, new ConfigParser(context));
    }
}
