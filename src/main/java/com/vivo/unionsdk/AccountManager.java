/*
 * Reads and writes the SDK's values in one private SharedPreferences file through a single lazily
 * created instance. Every write goes through editor() and commit(): outside a batch each write
 * gets a fresh editor and is applied at once, while between beginBatch and endBatch the writes
 * collect on the shared batch editor and are applied together by endBatch. Getters read the
 * preferences directly, so a value written inside an open batch is not visible until endBatch
 * applies it.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The union SDK's stored state (one preferences file): the channel, switches, times, the install's
 * id and the packages that agreed to the privacy terms. beginBatch/endBatch group several writes
 * into one. The file's and the keys' names are guesses (the tree names none). Nothing in the tree
 * stores an open id, an account, a checked or enabled package or a login time, so those questions
 * get their defaults.
 */
public class AccountManager {

    private static final String PREFS = "union_sdk_store";
    private static AccountManager instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor batch;

    private AccountManager(Context context) {
        // The application context is kept so the statically held instance does not keep an
        // activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    private synchronized SharedPreferences.Editor editor() {
        // With a batch open, three puts land on the same editor; without one, each put gets its
        // own editor.
        return batch != null ? batch : prefs.edit();
    }

    private synchronized void commit(SharedPreferences.Editor editor) {
        // The batch editor is skipped here and applied only by endBatch.
        if (editor != batch) {
            editor.apply();
        }
    }

    public synchronized void beginBatch() {
        // A second beginBatch joins the open batch rather than replacing it, so its pending writes
        // are not lost; one endBatch then applies them all.
        if (batch == null) {
            batch = prefs.edit();
        }
    }

    public synchronized void endBatch() {
        // endBatch with no open batch does nothing.
        if (batch != null) {
            batch.apply();
            batch = null;
        }
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        commit(editor().putString(key, value));
    }

    private long getLong(String key) {
        // A time never stored reads as 0.
        return prefs.getLong(key, 0L);
    }

    private void putLong(String key, long value) {
        commit(editor().putLong(key, value));
    }

    public boolean isEnabled(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setVivoFlag(String key, boolean isVivo) {
        commit(editor().putBoolean(key, isVivo));
    }

    /**
     * These four ignore the package and return the default (or an empty id).
     */
    public String getOpenId() {
        return "";
    }

    public boolean hasAccount(String packageName, boolean def) {
        return def;
    }

    public boolean checkPackage(String packageName, boolean def) {
        return def;
    }

    public boolean isPackageEnabled(String packageName, boolean def) {
        return def;
    }

    public boolean hasAgreed(String packageName, boolean def) {
        // One key per package, "agreed_" plus the name; a null name gives the key "agreed_null".
        return prefs.getBoolean("agreed_" + packageName, def);
    }

    public void markAgreed(String packageName) {
        commit(editor().putBoolean("agreed_" + packageName, true));
    }

    public String getSavedChannel() {
        return prefs.getString("channel", null);
    }

    public void saveChannel(String channel) {
        commit(editor().putString("channel", channel));
    }

    public int getChannelState() {
        return prefs.getInt("channel_state", 0);
    }

    public void setChannelState(int state) {
        commit(editor().putInt("channel_state", state));
    }

    public long getLastCheckTime() {
        return getLong("last_check_time");
    }

    public void setLastCheckTime(long time) {
        putLong("last_check_time", time);
    }

    public long getLastSyncTime() {
        return getLong("last_sync_time");
    }

    public void setLastSyncTime(long time) {
        putLong("last_sync_time", time);
    }

    public long getLoginTime() {
        return 0L;
    }

    public String getRateStateJson() {
        return prefs.getString("rate_state", null);
    }

    public void setRateStateJson(String json) {
        commit(editor().putString("rate_state", json));
    }

    public String getStoredUuid() {
        return prefs.getString("uuid", null);
    }

    public void setStoredUuid(String uuid) {
        commit(editor().putString("uuid", uuid));
    }
}
