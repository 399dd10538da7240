/*
 * Static entry points over the template cache. Entries come from TemplateFetcher, get a fresh
 * timestamp and are written back through TemplateStore. Questions about the current template go to
 * TemplateCacheManager. createResponse turns a requested resource name into a cached file and
 * wraps it in a WebResourceResponse with a type code. For most sources that file must match the
 * MD5 recorded in the template metadata. The JSON helpers check that a template object carries the
 * fields the cache relies on. Failures during cache clearing and timestamp writes are swallowed.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.component.adexpress.template.TemplateConfig;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.bytedance.sdk.component.adexpress.util.UrlType;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheFacade {
    /**
     * Serializes the background saves queued by touchTemplate; touchFiles writes without taking
     * it.
     */
    static Object lock = new Object();

    public static void init() {
        // Touching the singleton runs its constructor once, which queues the background load of
        // the stored template.
        TemplateCacheManager.getInstance();
    }

    public static void clearCache() {
        try {
            TemplateCache.clearTemplate();

            File dir = TemplateCacheManager.getTemplateCacheDir();
            if (dir != null && dir.exists()) {
                // Removes the folder that contains the template directory, not only the directory
                // itself; the directory alone is deleted only when it has no parent.
                if (dir.getParentFile() != null) {
                    com.bytedance.sdk.component.utils.FileUtils.delete(dir.getParentFile());
                } else {
                    com.bytedance.sdk.component.utils.FileUtils.delete(dir);
                }
            }
        } catch (Throwable err) {
        }
    }

    public static String getCurrentId() {
        return TemplateStore.getCreateTableSql();
    }

    public static void saveTemplate(TemplateConfig tmpl) {
        // The config's own renderVersion is passed alongside it to prefetch.
        TemplateFetcher.getInstance().prefetch(tmpl, tmpl.renderVersion);
    }

    /**
     * The fetcher's set is returned as is, including null or empty, and the timestamp refresh only
     * runs when it has entries. With delayUpdate the refresh is queued on TaskExecutor, so it can
     * still be running after the caller receives the same set.
     */
    public static Set<TemplateEntry> loadFiles(String sid, boolean delayUpdate) {
        final Set<TemplateEntry> tmpls = TemplateFetcher.getInstance().getTemplates(sid);
        if (tmpls == null || tmpls.size() <= 0) {
            return tmpls;
        }

        if (delayUpdate) {
            TaskExecutor.execute(new com.bytedance.sdk.component.thread.NamedTask(decrypt_string.decrypt(new int[] {55629, 56, 61, 41, 44, 57, 40, 25, 32, 61, 33, 25, 36, 32, 40})) {
                @Override
                public void run() {
                    touchFiles(tmpls);
                }
            }, 5);
        } else {
            touchFiles(tmpls);
        }

        return tmpls;
    }

    /**
     * Stamps each entry with the current time and saves it. The try wraps the whole loop, so an
     * exception on one entry silently skips all later entries.
     */
    private static void touchFiles(Set<TemplateEntry> tmpls) {
        try {
            for (final TemplateEntry tmpl : tmpls) {
                tmpl.setTimestamp(System.currentTimeMillis());
                TemplateStore.getInstance().saveTemplate(tmpl, true);
            }
        } catch (Throwable err) {
        }
    }

    /**
     * A null or empty name returns null without a lookup. A hit is stamped with the current time
     * before it is returned, and its write-back is only queued.
     */
    public static TemplateEntry loadTemplate(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        TemplateEntry tmp = TemplateFetcher.getInstance().getTemplate(name);
        if (tmp != null) {
            tmp.setTimestamp(System.currentTimeMillis());
            touchTemplate(tmp);
        }

        return tmp;
    }

    /**
     * Same steps as loadTemplate, keyed by id.
     */
    public static TemplateEntry getTemplate(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        TemplateEntry tmp = TemplateFetcher.getInstance().getTemplate(id);
        if (tmp != null) {
            tmp.setTimestamp(System.currentTimeMillis());
            touchTemplate(tmp);
        }

        return tmp;
    }

    /**
     * The save runs later on the executor under lock, so the caller holds the updated entry before
     * the store reflects it.
     */
    private static void touchTemplate(final TemplateEntry tmp) {
        TaskExecutor.execute(new com.bytedance.sdk.component.thread.NamedTask(decrypt_string.decrypt(new int[] {59535, 250, 255, 235, 238, 251, 234, 219, 226, 255, 227, 219, 230, 226, 234})) {
            @Override
            public void run() {
                synchronized (lock) {
                    TemplateStore.getInstance().saveTemplate(tmp, true);
                }
            }
        }, 10);
    }

    public static TemplateInfo getCurrentTemplateMeta() {
        return TemplateCacheManager.getInstance().getCurrentTemplate();
    }

    @Deprecated
    private static String getCurrentName() {
        // Returns the current template's url, or null when no template is loaded.
        TemplateInfo tmp = getCurrentTemplateMeta();
        if (tmp == null) {
            return null;
        }

        return tmp.getUrl();
    }

    /**
     * An empty id gives the main template's url. A non-empty id is looked up among sub-templates
     * only and never falls back to the main url. For example, id "a" with sub-templates {"b"}
     * returns null, and so does any id when there are no sub-templates.
     */
    public static String getNameFor(String id) {
        TemplateInfo tmp = getCurrentTemplateMeta();
        if (tmp == null) {
            return null;
        }

        if (!TextUtils.isEmpty(id)) {
            Map<String, TemplateInfo> subs = tmp.getSubTemplates();
            if (subs != null && subs.size() > 0) {
                TemplateInfo subTmp = subs.get(id);
                if (subTmp == null) {
                    return null;
                } else {
                    return subTmp.getUrl();
                }
            }
            return null;
        }

        return getCurrentName();
    }

    public static boolean isCacheReady() {
        // Reports the flag set by TemplateCacheManager.validateTemplates, which can be false even
        // while a template is loaded.
        return TemplateCacheManager.getInstance().isValid();
    }

    // Looks up a cached file for the url: sub-template first, then the extra package, then the main resources
    public static InterceptedResponse createResponse(
            String name, UrlType.ResourceType type, String url, String id) {
        File file = null;
        final InterceptedResponse resp = new InterceptedResponse();
        // The first source that yields a file sets the type: 1 for the sub-template named by id, 3
        // for the extra package, 2 for the main resources. If nothing is found, the
        // InterceptedResponse default stays.
        if (!TextUtils.isEmpty(id)) {
            file = findFileForKey(id, name);
            if (file != null) {
                resp.setType(1);
            }
        }
        if (file == null) {
            file = findFileByName(name);
            if (file != null) {
                resp.setType(3);
            }
        }
        if (file == null) {
            file = findResourceFile(name);
            if (file != null) {
                resp.setType(2);
            }
        }

        // This check runs regardless of which file was found and can overwrite the type. For
        // example, a file found only in the extra package, with no id and a name absent from the
        // main resource list, ends with type 6 but still gets a response body.
        if (!TextUtils.isEmpty(id)) {
            if (!hasResource(name, id)) {
                resp.setType(4);
            }
        } else {
            if (!containsResource(name)) {
                resp.setType(6);
            }
        }

        Logger.debug(decrypt_string.decrypt(new int[] {16350, 138, 138, 154, 167, 176, 191, 179, 183, 189}), decrypt_string.decrypt(new int[] {34568, 110, 97, 102, 105, 100, 40, 124, 113, 120, 109, 50}) + resp.getType());

        // Only a found file produces a WebResourceResponse; otherwise resp carries just its type.
        // The opened stream is handed to the response and not closed here.
        if (file != null) {
            try {
                resp.setResponse(new WebResourceResponse(type.getType(), decrypt_string.decrypt(new int[] {64090, 47, 46, 60, 119, 98}), new FileInputStream(file)));
            } catch (Throwable err) {
                // If the file cannot be opened, the error is logged and resp is returned without a
                // body.
                Logger.warn(decrypt_string.decrypt(new int[] {16350, 138, 138, 154, 167, 176, 191, 179, 183, 189}), decrypt_string.decrypt(new int[] {64238, 137, 139, 154, 206, 134, 154, 131, 130, 206, 185, 139, 140, 188, 139, 157, 129, 155, 156, 141, 139, 188, 139, 157, 158, 129, 128, 157, 139, 206, 139, 156, 156, 129, 156}), err);
            }
        }

        return resp;
    }

    /**
     * True only when the cache is ready and the sub-template for id lists a resource whose name
     * equals url exactly.
     */
    private static boolean hasResource(String url, String id) {
        if (isCacheReady()) {
            TemplateInfo info = getCurrentTemplateMeta();
            if (info != null) {
                Map<String, TemplateInfo> subs = info.getSubTemplates();
                if (subs.size() != 0) {
                    TemplateInfo sub = subs.get(id);
                    if (sub != null) {
                        for (TemplateInfo.TemplateResource res : sub.getResources()) {
                            if (res != null && TextUtils.equals(url, res.getName())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same exact-name test as hasResource, against the main template's resource list.
     */
    private static boolean containsResource(String url) {
        if (isCacheReady()) {
            TemplateInfo info = getCurrentTemplateMeta();
            if (info != null) {
                List<TemplateInfo.TemplateResource> resources = info.getResources();
                if (resources != null) {
                    for (TemplateInfo.TemplateResource res : resources) {
                        if (res != null && TextUtils.equals(url, res.getName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stops at the first resource whose name equals url. The file is named by the MD5 of that name
     * inside the cache directory, and its content MD5 must equal the resource's url field. On a
     * mismatch it returns null without trying later entries.
     */
    private static File findResourceFile(String url) {
        if (isCacheReady()) {
            TemplateInfo info = getCurrentTemplateMeta();
            for (TemplateInfo.TemplateResource res : info.getResources()) {
                if (res.getName() != null && res.getName().equals(url)) {
                    String name = com.bytedance.sdk.component.utils.Md5Utils.getMd5(res.getName());
                    File file = new File(TemplateCacheManager.getTemplateCacheDir(), name);
                    String md5 = com.bytedance.sdk.component.utils.Md5Utils.getFileMd5(file);
                    if (res.getUrl() != null && res.getUrl().equals(md5)) {
                        return file;
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Each extra-package param pairs a cached file name (first) with a resource name (second). The
     * first pair whose second equals name gives the file. Unlike the other lookups, this neither
     * consults isCacheReady nor checks the file's checksum or existence.
     */
    private static File findFileByName(String name) {
        TemplateInfo meta = getCurrentTemplateMeta();
        if (meta == null) {
            return null;
        }
        TemplateInfo.TemplateExtra extra = meta.getExtra();
        if (extra == null) {
            return null;
        }

        List<Pair<String, String>> params = extra.getParams();
        if (params != null && params.size() > 0) {
            for (Pair<String, String> param : params) {
                if (param.second != null && param.second.equals(name)) {
                    return new File(TemplateCacheManager.getTemplateCacheDir(), param.first);
                }
            }
        }

        return null;
    }

    /**
     * A missing template, a cache that is not ready, or an empty sub-template map each log and
     * return null. Otherwise the MD5 matching of findResourceFile is applied within the
     * sub-template for id.
     */
    private static File findFileForKey(String id, String name) {
        TemplateInfo tmp = getCurrentTemplateMeta();
        if (tmp == null || !isCacheReady()) {
            Logger.debug(decrypt_string.decrypt(new int[] {62423, 131, 131, 147, 174, 185, 182, 186, 190, 180}), decrypt_string.decrypt(new int[] {36429, 36, 62, 109, 35, 56, 33, 33}));
            return null;
        }

        Map<String, TemplateInfo> subTmps = tmp.getSubTemplates();
        if (subTmps.size() == 0) {
            Logger.debug(decrypt_string.decrypt(new int[] {62423, 131, 131, 147, 174, 185, 182, 186, 190, 180}), decrypt_string.decrypt(new int[] {6530, 239, 227, 242, 162, 235, 241, 162, 231, 239, 242, 246, 251}));
            return null;
        }

        TemplateInfo subTmp = subTmps.get(id);
        if (subTmp != null) {
            for (TemplateInfo.TemplateResource res : subTmp.getResources()) {
                if (res.getName() != null && res.getName().equals(name)) {
                    String resName = com.bytedance.sdk.component.utils.Md5Utils.getMd5(res.getName());
                    File file = new File(TemplateCacheManager.getTemplateCacheDir(), resName);
                    String md5 = com.bytedance.sdk.component.utils.Md5Utils.getFileMd5(file);
                    if (res.getUrl() != null && res.getUrl().equals(md5)) {
                        return file;
                    }
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * True when one fixed field is present and its string form is non-empty; opt gives null for a
     * missing key.
     */
    public static boolean hasTemplateKey(JSONObject tmp) {
        if (tmp == null) {
            return false;
        }

        Object id = tmp.opt(decrypt_string.decrypt(new int[] {53234, 134, 151, 159, 130, 158, 147, 134, 151, 173, 162, 158, 135, 149, 155, 156}));
        return id != null && !TextUtils.isEmpty(id.toString());
    }

    /**
     * Same presence test as hasTemplateKey, on a different fixed field.
     */
    public static boolean hasTemplateName(JSONObject tmp) {
        if (tmp == null) {
            return false;
        }

        Object url = tmp.opt(decrypt_string.decrypt(new int[] {17131, 147, 191, 142, 134, 155, 135, 138, 159, 142}));
        return url != null && !TextUtils.isEmpty(url.toString());
    }

    /**
     * Requires a non-empty array under a fixed key in which every element is an object with a
     * non-empty value under another fixed key. A missing or empty array, a non-object element or
     * any exception gives false. For example, [{key:"x"},{}] fails at the second element.
     */
    public static boolean hasValidResourceList(JSONObject tmp) {
        if (tmp == null) {
            return false;
        }

        String arr = decrypt_string.decrypt(new int[] {24122, 89, 72, 95, 91, 78, 83, 76, 95, 73});
        try {
            JSONArray res = tmp.optJSONArray(arr);
            if (res != null && res.length() > 0) {
                for (int idx = 0; idx < res.length(); ++idx) {
                    JSONObject temp = res.optJSONObject(idx);
                    if (temp == null) {
                        return false;
                    }

                    Object name = temp.opt(decrypt_string.decrypt(new int[] {3051, 159, 142, 134, 155, 135, 138, 159, 142, 180, 187, 135, 158, 140, 130, 133}));
                    if (name == null || TextUtils.isEmpty(name.toString())) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } catch (Throwable err) {
            return false;
        }

        return true;
    }
}
