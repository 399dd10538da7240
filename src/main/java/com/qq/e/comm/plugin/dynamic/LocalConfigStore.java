/*
 * Loads a JSON config through CachedJsonLoader, from a string read from SDK config, into a private
 * cache directory, and splits one of its entries into files, one per key. The constructor starts
 * loading. Once parsed, the callback stores config, and applyConfig writes each key of the nested
 * JSON to a file in a subdirectory. loadLocalConfig reads one file by name, falls back to
 * BuiltinTemplates when the text is empty, and wraps the text in an AdRequest together with a
 * source code.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.ads.comm.plugin.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class LocalConfigStore {
    private final File cacheDir;
    /**
     * Set by the loader callback; stays null until that callback runs.
     */
    private JSONObject config;

    public LocalConfigStore() {
        this.cacheDir = FileUtils.getSecondPrivateSubDir();
        this.loadRemoteConfig();
    }

    /**
     * Canonical paths resolve ".." and links, so a name such as "../x" that leaves dir is
     * rejected. The trailing separator stops a sibling such as "dirX" from matching "dir". An
     * IOException counts as outside.
     */
    private static boolean isInsideDir(final File dir, final File file) {
        try {
            final String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (final IOException ex) {
            return false;
        }
    }

    private File getCacheFile(final String name) {
        return new File(this.cacheDir, name + decrypt_string.decrypt(new int[]{
                45452, 211, 234, 238
        }));
    }

    private void loadRemoteConfig() {
        new CachedJsonLoader(this.cacheDir, PluginManager.getInstance().getSdkConfig().getStringOr(decrypt_string.decrypt(new int[]{
                58486, 2, 6, 26, 25, 3
        }), decrypt_string.decrypt(new int[]{65388})), true) {
            @Override
            void onJsonParsed(final JSONObject config, final boolean cached) {
                LocalConfigStore.this.config = config;
                LocalConfigStore.this.applyConfig();
            }
        }.checkCache();
    }

    /**
     * Each top-level key of json becomes a file name in dir, and the file holds that key's value
     * as text.
     */
    private void saveConfigFiles(final String json, final File dir) {
        new CachedJsonLoader(dir, json, false) {
            @Override
            public void onJsonParsed(final JSONObject jsonObject, final boolean cached) {
                final Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    final File file = new File(dir, key);
                    // Keys whose file would resolve outside dir are skipped.
                    if (!isInsideDir(dir, file)) {
                        continue;
                    }
                    try {
                        FileUtils.writeText(file, jsonObject.optString(key));
                    } catch (final Exception ex) {
                    }
                }
            }
        }.checkCache();
    }

    private void applyConfig() {
        // A missing or empty config writes nothing.
        if (this.config != null && this.config.length() > 0) {
            final String name = decrypt_string.decrypt(new int[]{
                    19852, 225, 232
            });
            // The decrypted name selects both the entry inside config and the cache subdirectory
            // that entry is written into.
            this.saveConfigFiles(this.config.optString(name), this.getCacheFile(name));
        }
    }

    AdRequest loadLocalConfig(final int type, final String name) {
        File cacheFile = null;
        // Only type 2 maps to a cache subdirectory; any other type returns null.
        if (type == 2) {
            cacheFile = this.getCacheFile(decrypt_string.decrypt(new int[]{
                    48157, 112, 121
            }));
        }
        if (cacheFile == null) {
            return null;
        }
        final File file = new File(cacheFile, name);
        String text;
        // A missing file, or a name that resolves outside the subdirectory, is treated as empty
        // text.
        if (file.exists() && isInsideDir(cacheFile, file)) {
            text = FileUtils.readText(file);
        } else {
            text = null;
        }
        // 2: read from the cache file, 3: fallback when the cache file is empty
        int source = 2;
        if (TextUtils.isEmpty(text)) {
            if (type == 2) {
                text = BuiltinTemplates.getTemplate(name);
            }
            // Source becomes 3 whenever the file text was empty, whether or not a template was
            // found.
            source = 3;
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new AdRequest(new JSONObject(text), source);
        } catch (final JSONException ex) {
            return null;
        }
    }
}
