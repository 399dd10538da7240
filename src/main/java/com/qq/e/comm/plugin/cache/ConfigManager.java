/*
 * Holds the SDK's layered configuration and answers lookups by searching several stores in a fixed
 * priority order. The constructor loads the cached config text and the remote, local and shared
 * stores from files, in that order, and only then sets initialized. After that, a remote store
 * that is set also pushes its entries into ExpireChecker. Lookups try each store in turn and
 * return the first non-null value, and callers can add in-memory values with put, feed SDK and
 * edge settings through update, and replace the file-backed stores with the set*Config methods.
 */
package com.qq.e.comm.plugin.cache;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.edgeanalytics.ExpireChecker;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONObject;

public class ConfigManager {

	/**
	 * Raw cached config text: read from a file in the constructor and written back by
	 * setCachedConfig.
	 */
	private String cachedConfig;

	private String appKey = decrypt_string.decrypt(new int[]{ 56018 });

	protected String storeName;

	private String remoteName;

	/**
	 * File-backed store loaded from FileConfig.readLocal or set by setLocalConfig; storeName names
	 * its source.
	 */
	protected JsonEditor store;

	/**
	 * Separate editor that getValue and getPosConfig check before store; loadLocalConfig replaces
	 * it wholesale.
	 */
	private JsonEditor localStore;

	protected SharedStore sharedStore;
	private final JsonModel defaultStore;
	private final SdkStore sdkStore;
	private final EdgeStore edgeStore;

	/**
	 * False while the constructor loads stores, so setRemoteStore does not call applyJson during
	 * startup.
	 */
	private boolean initialized;
	// 远程配置
	protected JsonModel remoteStore;

	private Context context;
	private String cacheDirName;

	/**
	 * Holds values added by put; in both getValue overloads it is checked after localStore and
	 * store, so a file value for the same key shadows a put.
	 */
	private final JsonEditor memoryStore;

	public ConfigManager(Context context) {
		this.context = context;
		localStore = new JsonEditor();
		memoryStore = new JsonEditor();
		defaultStore = new DefaultConfig();
		sharedStore = new SharedStore();
		edgeStore = new EdgeStore();
		sdkStore = new SdkStore();
		// Resolved once; both loadCacheFile and setCachedConfig use it as the private directory
		// name.
		cacheDirName = FileUtils.resolvePath(decrypt_string.decrypt(new int[]{ 13104, 85, 111, 65, 65, 111, 83, 95, 93, 111, 67, 85, 68, 68, 89, 94, 87 }));
		// loadRemoteStore runs while initialized is still false, so the startup remote store is
		// not applied to ExpireChecker until refreshRemote or setRemoteConfig runs.
		loadCacheFile();
		loadRemoteStore();
		loadLocalStore();
		loadSharedStore();
		initialized = true;
	}

	private void setStore(String storeName, JsonEditor store) {
		this.storeName = storeName;
		this.store = store;
	}

	private void setSharedStore(String sourceName, SharedStore store) {
		this.sharedStore = store;
	}

	/**
	 * Once initialized is true, a non-null store's JSON is applied with reset, so ExpireChecker
	 * and the high-value keys are rebuilt from the new remote config.
	 */
	private void setRemoteStore(String sourceName, JsonModel store) {
		this.remoteName = sourceName;
		this.remoteStore = store;
		if (initialized && remoteStore != null) {
			JSONObject json = remoteStore.getJson();
			applyJson(json, true);
		}
	}

	private void loadLocalStore() {

		// A null result leaves store and storeName null; the getters guard against that.
		FileConfig.ReadResult<JsonEditor> jsonEditorResult = FileConfig.readLocal(context);
		if (jsonEditorResult != null) {
			setStore(jsonEditorResult.getName(), jsonEditorResult.getStore());
		} else {
			GDTLogger.d(decrypt_string.decrypt(new int[]{ 4234, 198, 229, 235, 238, 170, 198, 229, 233, 235, 230, 170, 206, 207, 220, 170, 201, 230, 229, 255, 238, 170, 249, 239, 254, 254, 227, 228, 237, 170, 236, 235, 227, 230 }));
		}
	}

	private void loadSharedStore() {

		FileConfig.ReadResult<SharedStore> sharedStoreResult = FileConfig.readShared(context);
		if (sharedStoreResult != null) {
			setSharedStore(sharedStoreResult.getName(), sharedStoreResult.getStore());
		} else {
			GDTLogger.d(decrypt_string.decrypt(new int[]{ 33514, 166, 133, 139, 142, 202, 166, 133, 137, 139, 134, 202, 174, 175, 188, 202, 169, 134, 133, 159, 142, 202, 153, 143, 158, 158, 131, 132, 141, 202, 140, 139, 131, 134 }));
		}
	}

	private void loadRemoteStore() {
		FileConfig.ReadResult<JsonModel> jsonModelResult = FileConfig.readRemote(context);
		if (jsonModelResult != null) {
			setRemoteStore(jsonModelResult.getName(), jsonModelResult.getStore());
		} else {
			GDTLogger.d(decrypt_string.decrypt(new int[]{ 57989, 201, 234, 228, 225, 165, 201, 234, 230, 228, 233, 165, 214, 193, 206, 165, 198, 233, 234, 240, 225, 165, 246, 224, 241, 241, 236, 235, 226, 165, 227, 228, 236, 233 }));
		}
	}


	/**
	 * Joins the SDK type, a fixed separator and the ad type's code into one lookup key.
	 */
	public static String buildKey(String sdkType, AdType adType) {
		return sdkType + decrypt_string.decrypt(new int[]{ 59548, 195 }) + adType.getCode();
	}

	/**
	 * First non-null wins in this order: ExpireChecker, sdkStore, localStore, store, memoryStore,
	 * remoteStore, defaultStore. An empty key or a failure in any store gives null.
	 */
	public Object getValue(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		try {
			Object value;
			if ((value = ExpireChecker.getValue(key, null)) != null) {
				return value;
			}
			if ((value = sdkStore.get(key)) != null) {
				return value;
			}
			if (localStore != null && (value = localStore.get(key)) != null) {
				return value;
			}

			if (store != null && (value = store.get(key)) != null) {
				return value;
			}
			if (memoryStore != null && (value = memoryStore.get(key)) != null) {
				return value;
			}

			if (remoteStore != null && (value = remoteStore.get(key)) != null) {
				return value;
			}

			if (defaultStore != null && (value = defaultStore.get(key)) != null) {
				return value;
			}
		} catch (Throwable e) {
			GDTLogger.d(decrypt_string.decrypt(new int[]{ 38770, 55, 10, 17, 23, 2, 6, 27, 29, 28, 82, 27, 28, 82, 1, 23, 6, 6, 27, 28, 21, 63, 19, 28, 19, 21, 23, 0, 92, 21, 23, 6, 82, 33, 23, 6, 6, 27, 28, 21, 82, 20, 29, 0, 82, 25, 23, 11 }));
		}
		return null;
	}

	/**
	 * An empty subKey falls back to the flat lookup. Otherwise the order is ExpireChecker,
	 * edgeStore, sharedStore, then the nested entries of localStore, store and memoryStore, and
	 * finally the flat value of key. The remote and default stores are reached only through that
	 * final flat lookup.
	 */
	public Object getValue(String key, String subKey) {

		if (TextUtils.isEmpty(key)) {
			return null;
		}

		if (TextUtils.isEmpty(subKey)) {
			return getValue(key);
		}

		try {
			Object value;

			if ((value = ExpireChecker.getValue(key, subKey)) != null) {
				return value;
			}
			if ((value = edgeStore.get(key, subKey)) != null) {
				return value;
			}
			if (sharedStore != null && (value = sharedStore.get(key, subKey)) != null) {
				return value;
			}
			if (localStore != null && (value = localStore.getNested(key, subKey)) != null) {
				return value;
			}

			if (store != null && (value = store.getNested(key, subKey)) != null) {
				return value;
			}
			if (memoryStore != null && (value = memoryStore.getNested(key, subKey)) != null) {
				return value;
			}

			// 其它都找不到，获取基础值
			return getValue(key);
		} catch (Throwable t) {
			GDTLogger.d(decrypt_string.decrypt(new int[]{ 14737, 212, 233, 242, 244, 225, 229, 248, 254, 255, 177, 248, 255, 177, 226, 244, 229, 229, 248, 255, 246, 220, 240, 255, 240, 246, 244, 227, 191, 246, 244, 229, 215, 254, 227, 193, 253, 240, 242, 244, 252, 244, 255, 229 }));
		}
		return null;
	}

	public String getName() {
		return storeName;
	}

	public String getRemoteName() {
		return remoteName;
	}

	public int getInt(String key, String subKey, int defValue) {
		Object value = getValue(key, subKey);
		// Only an Integer is accepted. A Long or the string "5" stored under the key yields
		// defValue.
		if (value == null || !(value instanceof Integer)) {
			value = defValue;
		}
		return (Integer) value;
	}

	// Intentionally empty.
	private void ensureKey(String key) {

	}

	public int getInt(String key, int defValue) {
		Object value;
		ensureKey(key);
		value = getValue(key);
		if (value == null || !(value instanceof Integer)) {
			value = defValue;
		}
		return (Integer) value;
	}

	public String getStringOr(String key, String value) {
		ensureKey(key);
		// Any non-null type is turned into text with toString, so a stored Integer 5 returns "5".
		Object tmpValue = getValue(key);
		if (tmpValue == null) {
			return value;
		} else {
			return tmpValue.toString();
		}
	}

	public String getString(String key, String subKey, String value) {
		Object tmpValue = getValue(key, subKey);
		if (tmpValue == null) {
			return value;
		} else {
			return tmpValue.toString();
		}
	}

	public String getStringOrNull(String key, String subKey) {
		return getString(key, subKey, null);
	}

	public String getStringOrNull(String key) {
		ensureKey(key);
		Object tmpValue = getValue(key);
		if (tmpValue == null) {
			return null;
		} else {
			return tmpValue.toString();
		}
	}

	public void put(String key, Object value) {
		memoryStore.put(key, value);
	}

	/**
	 * Stores the value under key nested beneath subKey, which the two-argument getValue reads
	 * back.
	 */
	public void put(String key, Object value, String subKey) {
		memoryStore.putNested(key, value, subKey);
	}

	/**
	 * 向SdkStore更新配置
	 */
	public void update(String source, JSONObject configObj) {
		Logger.logArgs(decrypt_string.decrypt(new int[]{ 22103, 51, 62, 36, 39, 59, 54, 46, 119, 52, 56, 57, 49, 62, 48, 119, 114, 36 }), new Object[]{ configObj });
		// A null object passes null to both stores. Otherwise each store gets one sub-object, and
		// optJSONObject gives null when that member is missing or is not an object.
		if (configObj == null) {
			sdkStore.update((JSONObject) null);
			edgeStore.update(source, null);
		} else {
			sdkStore.update(configObj.optJSONObject(decrypt_string.decrypt(new int[]{ 61245, 92, 77, 77 })));
			JSONObject customConf = configObj.optJSONObject(decrypt_string.decrypt(new int[]{ 30699, 155, 135, 138, 136, 142, 134, 142, 133, 159 }));
			edgeStore.update(source, customConf);
		}
	}

	/**
	 * A null or empty object returns before anything is cleared, even when reset is true. Each
	 * key's value is stored as its optString text, so a number 3 becomes "3".
	 */
	protected final void applyJson(JSONObject json, boolean reset) {
		if (json == null || json.length() == 0) {
			return;
		}

		try {
			if (reset) {
				com.qq.e.comm.plugin.stat.ConfigManager.clearHighValueKeys();
				ExpireChecker.clear();
			}
			for (Iterator it = json.keys(); it.hasNext(); ) {
				String key = (String) it.next();
				String value = json.optString(key);
				com.qq.e.comm.plugin.stat.ConfigManager.markHighValue(value);
				ExpireChecker.put(key, value);
			}
		} catch (Throwable t) {
			Logger.logException(decrypt_string.decrypt(new int[]{ 28396, 156, 141, 158, 159, 137, 175, 128, 131, 153, 136, 191, 136, 135, 191, 137, 152, 152, 133, 130, 139, 159, 204, 137, 158, 158, 131, 158 }), t);
		}
	}

	/**
	 * The position's own values from the file store (the local store's win), or null.
	 */
	public JSONObject getPosConfig(String posId) {
		// The fallback to store applies only when localStore has no object for posId.
		JSONObject pos = localStore == null ? null : localStore.getNestedObject(posId);
		if (pos == null && store != null) {
			pos = store.getNestedObject(posId);
		}
		return pos;
	}

	/**
	 * Puts a position's own values back into the local store, which getPosConfig reads first (the
	 * splash preload cache keeps them beside its ads: PosConfigSaver). A null object changes nothing.
	 */
	public void setPosConfig(String posId, JSONObject config) {
		if (config == null || localStore == null) {
			return;
		}
		// Each top-level key of config is added under posId one by one, so keys already under that
		// position that config lacks are kept.
		java.util.Iterator<String> keys = config.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			localStore.putNested(key, config.opt(key), posId);
		}
	}

	public Object getEdgeValue(String key) {
		return edgeStore.get(key);
	}

	public String getCacheDirName() {
		return cacheDirName;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getCachedConfig() {
		return cachedConfig;
	}

	public void setAppKey(String key) {
		this.appKey = key;
	}

	public void setCachedConfig(String cachedConfig) {
		this.cachedConfig = cachedConfig;
		// The text is saved in the same private directory that loadCacheFile reads.
		File config = new File(context.getDir(cacheDirName, Context.MODE_PRIVATE), decrypt_string.decrypt(new int[]{ 26231, 16, 19, 3, 40, 4, 2, 30, 19 }));
		FileUtils.writeTextPlain(config, cachedConfig);
	}

	public void setLocalConfig(String localName, String localContent) {
		// The in-memory store changes only after the file save succeeds. If decoding then fails,
		// the file is saved but store and storeName keep their previous values.
		if (FileConfig.saveLocal(context, localName, localContent)) {
			try {
				setStore(localName, new JsonEditor(FileConfig.decode(localContent)));
			} catch (UnsupportedEncodingException e) {
				Logger.logException(e.getMessage(), e);
			}
		}
	}

	public void loadLocalConfig(String localName) {
		try {
			JsonEditor jsonEditor = new JsonEditor();
			// An empty argument installs an empty editor. If decoding throws, localStore keeps its
			// previous value because the assignment never runs.
			localStore = TextUtils.isEmpty(localName) ? jsonEditor : new JsonEditor(FileConfig.decode(localName));
		} catch (Throwable t) {
			GDTLogger.d(decrypt_string.decrypt(new int[]{ 22116, 33, 28, 7, 1, 20, 16, 13, 11, 10, 68, 19, 12, 13, 8, 1, 68, 17, 20, 0, 5, 16, 1, 68, 39, 11, 10, 16, 1, 28, 16, 68, 55, 1, 16, 16, 13, 10, 3 }));
		}
	}

	public void setSharedConfig(String sharedName, String sharedContent) {
		// Only when both name and content are empty is the shared file cleared and the store
		// reset. Any other pair is saved first and then decoded.
		if (TextUtils.isEmpty(sharedName) && TextUtils.isEmpty(sharedContent)) {
			FileConfig.clearShared(context);
			sharedStore = new SharedStore();
		} else if (FileConfig.saveShared(context, sharedName, sharedContent)) {
			try {
				setSharedStore(sharedName, new SharedStore(FileConfig.decode(sharedContent)));
			} catch (UnsupportedEncodingException e) {
				Logger.logException(e.getMessage(), e);
			}
		}
	}

	public void setRemoteConfig(String remoteName, String remoteContent) {
		if (FileConfig.saveRemote(context, remoteName, remoteContent)) {
			try {
				setRemoteStore(remoteName, new JsonModel(FileConfig.decode(remoteContent)));
			} catch (UnsupportedEncodingException e) {
				Logger.logException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Re-applies the current remote JSON with reset, which repopulates ExpireChecker. This covers
	 * the startup case where the constructor loaded the remote store without applying it.
	 */
	public void refreshRemote() {
		if (remoteStore != null) {
			applyJson(remoteStore.getJson(), true);
		}
	}

	/**
	 * 从文件中获取
	 */
	private void loadCacheFile() {
		try {
			File configPath = context.getDir(cacheDirName, Context.MODE_PRIVATE);
			final String configPrefix = decrypt_string.decrypt(new int[]{ 27712, 39, 36, 52, 31, 51, 53, 41, 36 });
			// If reading fails the catch sets cachedConfig to null, so getCachedConfig returns
			// null.
			cachedConfig = FileUtils.readText(new File(configPath, configPrefix));
		} catch (Throwable e) {
			cachedConfig = null;
			GDTLogger.d(decrypt_string.decrypt(new int[]{ 16147, 90, 92, 51, 86, 107, 112, 118, 99, 103, 122, 124, 125, 51, 100, 123, 122, 127, 118, 51, 127, 124, 114, 119, 122, 125, 116, 51, 96, 102, 122, 119 }));
		}
	}
}
