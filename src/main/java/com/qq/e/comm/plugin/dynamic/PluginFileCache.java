/*
 * Keeps an on-disk cache of JSON files for each ad type in a private subdirectory, with an
 * in-memory index per AdType that maps each key to the highest version stored on disk. loadIndex
 * must run for a type before loadJson, resolveResource, saveAndPrune or toJsonArray can find
 * anything for it, because those read versionMap and treat a missing entry as an error (code 14)
 * or report and return. Lookups give back a JSON object or a numeric error code, falling back to
 * an older version on disk or to ConfigCache. saveAndPrune updates the index at once, writes the
 * file on a serial executor, then deletes other files that share the key prefix.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.request.AdType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PluginFileCache {

    /**
     * Bit 6 of an integer read from the plugin helper decides whether empty files found on disk
     * are deleted; the default 15 has bit 6 clear (15 >> 6 = 0), so it gives false.
     */
    private static final boolean deleteBadFiles = (1 & (PluginManager.getInstance().getHelper()
            .getInt(decrypt_string.decrypt(new int[]{57908, 64, 91}), 15) >> 6)) != 0;

    private final File cacheDir = FileUtils.getSecondPrivateSubDir();
    /**
     * A type has no entry until loadIndex runs for it; the inner maps it creates are
     * ConcurrentHashMaps, while this outer map is a plain HashMap.
     */
    private final Map<AdType, Map<String, Integer>> versionMap = new HashMap<>(6);
    /**
     * Set by loadConfig's loader callback; loadIndex skips filling the download-type directory
     * while this is null or empty.
     */
    private JSONObject config;

    PluginFileCache() {
        loadConfig();
    }

    /**
     * Each type has two sibling directories named from its typeId plus one of two suffixes: one
     * for download-type (dlType) files and one for versioned files.
     */
    private File getTypeDir(AdType type, boolean dlType) {
        return new File(cacheDir, type.typeId + (dlType ? decrypt_string.decrypt(new int[]{58618, 165, 156, 152})
                : decrypt_string.decrypt(new int[]{12334, 113, 65, 66})));
    }

    /**
     * Versioned files are named by the key, a separator and the priority, which acts as the
     * version; download-type files use the bare key.
     */
    private String getFileName(AdRequest request, boolean dlType) {
        return dlType ? request.getKey() : (request.getKey() + decrypt_string.decrypt(new int[]{26465, 62}) + request.getPriority());
    }

    private String buildVersionedName(String key, int version) {
        return key + decrypt_string.decrypt(new int[]{19913, 150}) + version;
    }

    /**
     * Runs from the constructor, reading a JSON string from the plugin helper and passing it to a
     * CachedJsonLoader over cacheDir, whose parsed result becomes config.
     */
    private void loadConfig() {
        String crcJson = PluginManager.getInstance().getHelper().getStringOrNull(
                decrypt_string.decrypt(new int[]{57576, 138, 152, 156, 155}), decrypt_string.decrypt(new int[]{49859}));
        new CachedJsonLoader(cacheDir, crcJson, true) {
            @Override
            void onJsonParsed(JSONObject json, boolean cached) {
                config = json;
            }
        }.checkCache();
    }

    /**
     * 按文件名加载已缓存的Json配置
     *
     * @param type 当前的广告位类型
     * @param name 文件名
     * @return 一个二元组封装的错误码和Json对象
     */
    Pair<Integer, JSONObject> loadJson(AdType type, String name) {
        // 尝试获取
        Map<String, Integer> versionIndex = versionMap.get(type);
        // 如果没有版本索引，返回14错误码
        if (versionIndex == null) {
            return new Pair<>(14, null);
        }

        // 尝试获取
        Integer version = versionIndex.get(name);
        // 如果没有对应的版本索引，返回13错误码
        if (version == null) {
            return new Pair<>(13, null);
        }

        // Only the version held in the index is read, so a name that is indexed but whose file has
        // gone yields 15; an empty file gives 10, bad JSON 5, and success 0.
        File bundleFile = new File(getTypeDir(type, false), buildVersionedName(name, version));
        if (!bundleFile.exists()) {
            return new Pair<>(15, null);
        }

        // 读取Json文本
        String json = FileUtils.readText(bundleFile);
        if (TextUtils.isEmpty(json)) {
            return new Pair<>(10, null);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            return new Pair<>(0, jsonObject);
        } catch (JSONException e) {
            return new Pair<>(5, null);
        }
    }

    /**
     * For dlType it reads the bare-key file and falls back to ConfigCache when that file is
     * missing or empty; otherwise it reads the key-and-priority file and falls back to the indexed
     * version when that exact priority is absent. Returns a new AdRequest built from the JSON, or
     * null with request.errorCode set.
     */
    AdRequest resolveResource(AdType type, AdRequest request, boolean dlType) {
        // 创建文件对象
        File resourceFile = new File(getTypeDir(type, dlType), getFileName(request, dlType));
        boolean diskResourceExists = resourceFile.exists();
        String value = null;

        if (diskResourceExists) {
            // A zero-length versioned file is removed from disk and from the index so it is not
            // picked again; the type's index must already exist here because get(type) is
            // dereferenced.
            if (!dlType && resourceFile.length() == 0) {
                resourceFile.delete();
                versionMap.get(type).remove(request.getKey());
                request.errorCode = 10;
                return null;
            }
            value = FileUtils.readText(resourceFile);
        } else {
            if (!dlType) {
                int error;
                Map<String, Integer> versionIndex = versionMap.get(type);
                // 没有版本索引
                if (versionIndex == null) {
                    error = 14;
                } else {
                    Integer version = versionIndex.get(request.getKey());
                    // 没有对应请求key
                    if (version == null) {
                        error = 13;
                    } else if (version == request.getPriority()) {
                        // 旧和新配无变化
                        error = 15;
                    } else {
                        // Retries with the indexed version. For example, priority 7 with index
                        // entry 5 reads the version-5 file; the recursion stops because 5 then
                        // equals the priority, so a missing version-5 file ends as 100 + 15 = 115,
                        // and an empty one as 110.
                        AdRequest tmp = new AdRequest(request.getKey(), version);
                        AdRequest diskResource = resolveResource(type, tmp, false);
                        if (null != diskResource) {
                            return diskResource;
                        }
                        error = 100 + tmp.errorCode;
                    }
                }
                request.errorCode = error;
                return null;
            }
        }

        boolean valueIsEmpty = TextUtils.isEmpty(value);

        if (valueIsEmpty) {
            if (!dlType) {
                request.errorCode = 10;
                return null;
            }
            value = ConfigCache.getConfigValue(type, request.getKey());
            if (TextUtils.isEmpty(value)) {
                request.errorCode = 10;
                return null;
            }
        }

        // Download-type text is always parsed, but versioned text must start with '{', or the file
        // is deleted and removed from the index. Any path that reaches the end sets code 5.
        if (dlType || '{' == value.charAt(0)) {
            try {
                JSONObject valueJson = new JSONObject(value);
                // The state is 2 when a dlType value came from disk and 3 when it came from
                // ConfigCache; otherwise the caller's state is kept.
                return new AdRequest(valueJson, dlType ? (valueIsEmpty ? 3 : 2) : request.getState());
            } catch (JSONException e) {
            }
        } else {
            resourceFile.delete();
            versionMap.get(type).remove(request.getKey());
        }
        request.errorCode = 5;
        return null;
    }

    /**
     * The disk outcome is multiplied by 100 and the fallback outcome is added. A missing file with
     * an empty cache value gives 0 * 100 + 10 = 10, an unparsable file with a bad cache value
     * gives 505, and with inPath a missing file gives 1300. On failure it returns an AdRequest
     * that holds the name instead of JSON, with state 2 for inPath and 3 otherwise.
     */
    AdRequest resolveFile(AdType type, String file, boolean inPath) {
        int error = 0;
        File json = new File(getTypeDir(type, true), file);

        if (json.exists()) {
            if (json.length() != 0) {
                String text = FileUtils.readText(json);
                if (!TextUtils.isEmpty(text)) {
                    if ('{' == text.charAt(0)) {
                        try {
                            JSONObject obj = new JSONObject(text);
                            return new AdRequest(obj, 2);
                        } catch (JSONException e) {
                        }
                    }
                    error = 5;
                } else {
                    // Empty text from a non-empty file is deleted only when deleteBadFiles is set,
                    // whereas a zero-length file is deleted unconditionally below.
                    if (PluginFileCache.deleteBadFiles) {
                        json.delete();
                    }
                    error = 10;
                }
            } else {
                json.delete();
                error = 10;
            }
        } else {
            // A missing file is not counted as an error when the ConfigCache fallback will be
            // tried; with inPath it counts as 13.
            if (!inPath) {
                error = 0;
            } else {
                error = 13;
            }
        }

        AdRequest adr;
        error *= 100;

        if (inPath) {
            adr = new AdRequest(file, 2);
        } else {
            String text = ConfigCache.getConfigValue(type, file);
            if (TextUtils.isEmpty(text)) {
                error += 10;
            } else {
                if ('{' == text.charAt(0)) {
                    try {
                        JSONObject obj = new JSONObject(text);
                        return new AdRequest(obj, 3);
                    } catch (JSONException e) {
                    }
                }
                error += 5;
            }
            adr = new AdRequest(file, 3);
        }

        adr.errorCode = error;
        return adr;
    }

    /**
     * Builds one small JSON object per indexed key and version. It returns null and reports when
     * the type was never indexed, but returns an empty array for a type that was indexed with no
     * files.
     */
    JSONArray toJsonArray(AdType type) {
        JSONArray jsonArray = null;
        if (versionMap.size() > 0) {
            Map<String, Integer> files = versionMap.get(type);
            if (files != null) {
                jsonArray = new JSONArray();
                for (Map.Entry<String, Integer> entry : files.entrySet()) {
                    JsonWrapper wrapper = new JsonWrapper();
                    String bundleId = entry.getKey();
                    wrapper.put(decrypt_string.decrypt(new int[]{35927, 62, 51}), bundleId);
                    Integer version = entry.getValue();
                    wrapper.put(decrypt_string.decrypt(new int[]{3442, 4, 23, 0}), version);
                    jsonArray.put(wrapper.getJson());
                }
            }
        }

        if (null == jsonArray) {
            ReportHelper.reportPlacement(type, 1);
        }
        return jsonArray;
    }

    /**
     * 保存JSON数据到文件，并修剪冗余的文件
     *
     * @param type    当前的广告位类型
     * @param request 请求对象
     */
    void saveAndPrune(final AdType type, final AdRequest request) {
        // The index is updated on the calling thread before the write is queued, so needsUpdate
        // and loadJson see the new version at once, and it is not rolled back if the write fails.
        // A stored version equal or higher skips the save: stored 5 rejects priority 5 and accepts
        // 6.
        Map<String, Integer> versions = versionMap.get(type);
        if (versions == null) {
            ReportHelper.reportPlacement(type, 3);
            return;
        }
        Integer ver = versions.get(request.getKey());
        if (ver != null && ver >= request.getPriority()) {
            return;
        }
        versions.put(request.getKey(), request.getPriority());
        ThreadPools.serialExecutor.submit(new Runnable() {
            @Override
            public void run() {
                File typeDir = getTypeDir(type, false);
                String name = getFileName(request, false);
                File json = new File(typeDir, name);
                try {
                    // Empty bytes, a zero-length file after writing, and a length mismatch each
                    // report their own code (2, 3, 4) and drop the file; 0 reports success.
                    byte[] bytes = request.getJsonText().getBytes(DefaultCharset.a);
                    if (null == bytes || 0 == bytes.length) {
                        ReportHelper.reportException(type, request, 2, null);
                        return;
                    }
                    // 写入文件
                    FileUtils.writeBytesAtomically(json, bytes);
                    if (0 == json.length()) {
                        ReportHelper.reportException(type, request, 3, null);
                        json.delete();
                        return;
                    }
                    if (bytes.length != json.length()) {
                        ReportHelper.reportException(type, request, 4, null);
                        json.delete();
                        return;
                    }
                    ReportHelper.reportException(type, request, 0, null);
                    // Cuts the priority digits off the name while keeping the separator, so for
                    // priority 12 the last two characters go. Other files with that prefix, such
                    // as older versions of the same key, are deleted.
                    String jsonKey = name.substring(0, name.length() - String.valueOf(request.getPriority()).length());
                    // 遍历磁盘文件
                    for (String file : typeDir.list()) {
                        // 看上去是对冗余数据文件的清理
                        if (file.startsWith(jsonKey) && !name.equals(file)) {
                            File old = new File(typeDir, file);
                            old.delete();
                        }
                    }
                } catch (Exception e) {
                    // Any failure drops the written file; an IOException whose message contains a
                    // fixed text is reported as 1, and every other exception as -1.
                    json.delete();
                    int code = -1;
                    if (e instanceof IOException) {
                        if (e.getMessage().contains(decrypt_string.decrypt(new int[]{20295, 9, 40, 103, 52, 55, 38, 36, 34, 103, 43, 34, 33, 51, 103, 40, 41, 103, 35, 34, 49, 46, 36, 34}))) {
                            code = 1;
                        }
                    }
                    ReportHelper.reportException(type, request, code, e);
                }
            }
        });
    }

    /**
     * 加载索引
     *
     * @param type 当前的广告位类型
     */
    void loadIndex(AdType type) {
        // Builds the type's index once. A second call reports and returns without rescanning.
        Map<String, Integer> index = versionMap.get(type);
        if (index != null) {
            ReportHelper.reportPlacement(type, 4);
            return;
        }
        File typeDir = getTypeDir(type, false);
        String[] files = typeDir.list();
        final Map<String, Integer> versions = new ConcurrentHashMap<>(null == files ? 0 : files.length);
        if (files != null && files.length > 0) {
            for (String f : files) {
                // Each name is split on a separator and the second part is parsed as the version,
                // keeping the highest version per first part; names that don't split or parse are
                // skipped.
                String[] parts = f.split(decrypt_string.decrypt(new int[]{62379, 244}));
                try {
                    int ver = Integer.valueOf(parts[1]);
                    Integer oldVer = versions.get(parts[0]);
                    if (null == oldVer || ver > oldVer) {
                        versions.put(parts[0], ver);
                    }
                } catch (Exception e) {
                }
            }
        }
        versionMap.put(type, versions);
        // Each key of this type's config JSON is written as a file in the download directory, with
        // its value as the text; when the loader marks the data as cached, files already present
        // are left alone.
        if (config != null && config.length() > 0) {
            final File f = getTypeDir(type, true);
            new CachedJsonLoader(f, config.optString(String.valueOf(type.typeId)), deleteBadFiles) {
                @Override
                public void onJsonParsed(JSONObject json, boolean isCache) {
                    Iterator<String> iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        try {
                            File n = new File(f, key);
                            if (isCache && n.exists()) {
                                continue;
                            }
                            FileUtils.writeText(n, json.optString(key));
                        } catch (Exception e) {
                        }
                    }
                }
            }.checkCache();
        }
    }

    /**
     * Returns true when the type has no index, an empty index, or the request's priority is above
     * the stored version: stored 5 gives true for 6 and false for 5 or 4. An empty or missing
     * index is reported before returning true.
     */
    boolean needsUpdate(AdType type, AdRequest request) {
        if (versionMap.size() <= 0) {
            ReportHelper.reportPlacement(type, 2);
            return true;
        }
        Map<String, Integer> versions = versionMap.get(type);
        if (versions == null || versions.size() <= 0) {
            ReportHelper.reportPlacement(type, 2);
            return true;
        }
        Integer version = versions.get(request.getKey());
        return !(version != null && request.getPriority() <= version);
    }
}
