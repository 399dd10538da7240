/*
 * Keeps a cache directory of template resource files, each named by the MD5 of the resource name,
 * and compares local and remote template descriptions to decide what to fetch, delete or report.
 * Subclasses supply the directory through getCacheDir, which every file operation reads again. The
 * two diff methods return resources found only on the remote side and fetch again, through
 * downloadResources, the resources found only on the local side. A failed fetch removes every file
 * fetched in that pass and makes the diff return null. Static helpers write a template's JSON
 * through a temporary file, compare version strings unit by unit, and delete a template's cached
 * files.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.lb.network.FileDownloader;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.Md5Utils;
import com.bytedance.sdk.component.utils.ZipUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缓存类，支持资源级别的下载与校验
 */
public abstract class AdResourceCache {

    /**
     * May return null; checkResourceFiles and checkFileList treat a null directory as a failed
     * check.
     */
    public abstract File getCacheDir();

    /**
     * Returns true only when every non-null sub-template passes checkResourceFiles; null map
     * entries are skipped. A sub-template with an empty resource list fails, because
     * checkResourceFiles rejects empty lists.
     */
    protected boolean checkAllResources(Map<String, TemplateInfo> subTemplates) {
        String tag = decrypt_string.decrypt(new int[]{47899, 75, 119, 122, 98, 88, 116, 118, 107, 116, 117, 126, 117, 111,
                94, 117, 124, 114, 117, 126, 88, 122, 120, 115, 126, 86, 122, 117, 122, 124, 126, 105});
        // An empty or missing map counts as not cached, so callers never see a vacuous success.
        if (subTemplates == null || subTemplates.size() == 0) {
            Logger.debug(tag, decrypt_string.decrypt(new int[]{2906, 55, 59, 42, 122, 51, 41, 122, 60, 59, 54, 41, 63}));
            return false;
        }
        for (String key : subTemplates.keySet()) {
            TemplateInfo mainTemplate = subTemplates.get(key);
            if (mainTemplate != null) {
                List<TemplateInfo.TemplateResource> checkResources = mainTemplate.getResources();
                // The first failing sub-template ends the scan and the remaining ones are not
                // checked.
                if (!checkResourceFiles(checkResources)) {
                    Logger.debug(tag, decrypt_string.decrypt(new int[]{26215, 21, 2, 20, 8, 18, 21, 4, 2, 20, 71, 14, 20,
                            71, 1, 6, 11, 20, 2}));
                    return false;
                }
            }
        }
        return true;
    }

    //检查本地文件是否全都存在且md5一致
    protected boolean checkResourceFiles(List<TemplateInfo.TemplateResource> list) {
        // An empty list fails rather than passing vacuously, and that result carries up into
        // checkAllResources.
        if (list == null || list.size() <= 0 || getCacheDir() == null) {
            return false;
        }
        for (TemplateInfo.TemplateResource resource : list) {
            // Uses the same MD5-of-name scheme that downloadResources passes to setPaths, so this
            // lookup finds the file a download wrote.
            String md5 = Md5Utils.getMd5(resource.getName());
            if (TextUtils.isEmpty(md5)) return false;
            File file = new File(getCacheDir(), md5);
            // The value returned by getUrl() serves as the expected MD5 of the file; the check
            // fails unless the two strings are exactly equal.
            String md5File = Md5Utils.getFileMd5(file);//计算文件md5一致性
            //文件必须存在且是一个文件，而且resourcelist中md5和文件的相同
            if (!file.exists()
                    || !file.isFile()
                    || resource.getUrl() == null
                    || !resource.getUrl().equals(md5File)) {
                return false;
            }
        }
        return true;
    }

    //仅检测所有文件是否存在
    protected boolean checkFileList(TemplateInfo.TemplateExtra extra) {
        // Unlike checkResourceFiles, a null or empty params list passes. Each pair's first element
        // is used as a plain file name under the cache directory, with no hashing and no checksum
        // check.
        if (extra == null || getCacheDir() == null) return false;
        List<Pair<String, String>> list = extra.getParams();
        if (list != null && list.size() > 0) {
            for (Pair<String, String> key : list) {
                File file = new File(getCacheDir(), key.first);
                if (!file.exists() || !file.isFile()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Diffs resources per sub-template key. Local-only resources are downloaded again and
     * remote-only ones are returned. For example, with local A = {r1, r2} and remote A = {r2, r3},
     * r1 is downloaded and [r3] is returned. Membership relies on TemplateResource.equals through
     * contains. localInfo and its sub-template map must be non-null. The method returns null when
     * any download fails.
     */
    public List<TemplateInfo.TemplateResource> computeResourceDiff(TemplateInfo localInfo,
                                                                   TemplateInfo remoteInfo) {

        Map<String, TemplateInfo> localTemplateMap = localInfo.getSubTemplates();
        List<TemplateInfo.TemplateResource> remoteList = new ArrayList<>();
        List<TemplateInfo.TemplateResource> needDownList = new ArrayList<>();
        List<TemplateInfo.TemplateResource> downloadedList = new ArrayList<>();
        String tag = decrypt_string.decrypt(new int[]{42067, 3, 63, 50, 42, 16, 60, 62, 35, 60, 61, 54, 61, 39, 22, 61,
                52, 58, 61, 54, 16, 50, 48, 59, 54, 30, 50, 61, 50, 52, 54, 33});
        // With no local sub-templates, every remote resource is returned and nothing is
        // downloaded.
        if (localTemplateMap.size() == 0) {
            if (remoteInfo != null && remoteInfo.getSubTemplates().size() != 0) {
                Map<String, TemplateInfo> remoteTemplateMap = remoteInfo.getSubTemplates();
                for (String key : remoteTemplateMap.keySet()) {
                    TemplateInfo mainTemplate = remoteTemplateMap.get(key);
                    if (mainTemplate != null) {
                        remoteList.addAll(mainTemplate.getResources());
                        Logger.debug(tag, decrypt_string.decrypt(new int[]{28973, 73, 72, 65, 72, 89, 72, 108, 65, 65}));
                    }
                }
            }
        } else if (remoteInfo == null || remoteInfo.getSubTemplates().size() == 0) {
            // With no remote sub-templates, every local resource is downloaded and an empty list
            // is returned.
            if (localTemplateMap.size() != 0) {
                for (String key : localTemplateMap.keySet()) {
                    TemplateInfo mainTemplate = localTemplateMap.get(key);
                    if (mainTemplate != null) {
                        needDownList.addAll(mainTemplate.getResources());
                        Logger.debug(tag, decrypt_string.decrypt(new int[]{13315, 118, 115, 103, 98, 119, 102, 66, 111, 111}));
                    }
                }
            }
        } else {
            Map<String, TemplateInfo> remoteTemplateMap = remoteInfo.getSubTemplates();
            // Only local keys are visited, so a sub-template that exists only in the remote map
            // adds nothing in this branch.
            for (String key : localTemplateMap.keySet()) {
                TemplateInfo localTemplate = localTemplateMap.get(key);
                TemplateInfo remoteTemplate = remoteTemplateMap.get(key);
                // The next branch is reached only when the local map stores a null value under a
                // key that the remote map also has.
                if (remoteTemplate == null && localTemplate != null) {
                    needDownList.addAll(localTemplate.getResources());
                } else if (localTemplate == null && remoteTemplate != null) {
                    remoteList.addAll(remoteTemplate.getResources());
                } else if (localTemplate != null) {
                    for (TemplateInfo.TemplateResource cur : localTemplate.getResources()) {
                        // Local resources lacking a URL or a name are not downloaded; the
                        // remote-side loop below applies no such filter.
                        if (cur != null && !remoteTemplate.getResources().contains(cur) && cur.getUrl() != null && cur.getName() != null) {
                            needDownList.add(cur);
                        }
                    }
                    for (TemplateInfo.TemplateResource cur : remoteTemplate.getResources()) {
                        if (cur != null && !localTemplate.getResources().contains(cur)) {
                            remoteList.add(cur);
                        }
                    }
                }
            }
        }
        // With an empty download list this returns true at once, so the remote diff comes back
        // unchanged.
        if (!downloadResources(needDownList, downloadedList)) {
            Logger.debug(tag, decrypt_string.decrypt(new int[]{38197, 81, 90, 66, 91, 89, 90, 84, 81, 21, 80, 71, 71, 90, 71}));
            return null;
        }
        return remoteList;
    }

    /**
     * Fetches resources one at a time, using each resource's name as the download URL and the MD5
     * of that name as the file name in the cache directory. On the first failure it deletes every
     * file from this pass, including the failed one, and returns false. Later resources are not
     * attempted.
     */
    private boolean downloadResources(List<TemplateInfo.TemplateResource> needDownList, List<TemplateInfo.TemplateResource> downloadedList) {
        for (TemplateInfo.TemplateResource cur : needDownList) {
            String name = cur.getName();
            String md5Name = Md5Utils.getMd5(name);
            File resourceFile = new File(getCacheDir(), md5Name);
            // The temp path is the final path plus a suffix. Both files are removed first, so
            // neither a stale final file nor a leftover temp file remains from an earlier attempt.
            File tmpFile = new File(resourceFile + decrypt_string.decrypt(new int[]{7670, 216, 130, 155, 134}));
            if (resourceFile.exists()) {
                try {
                    resourceFile.delete();
                } catch (Throwable ignorable) {
                }
            }
            if (tmpFile.exists()) {
                try {
                        tmpFile.delete();
                } catch (Throwable ignorable) {
                }
            }
            // Each resource gets a new downloader from the shared net client of AdCacheManager.
            FileDownloader downloader = AdCacheManager.getInstance().getNetClient().newFileDownloader();
            downloader.setUrl(name);
            downloader.setPaths(getCacheDir().getAbsolutePath(), md5Name);
            NetResponse response = downloader.execute();
            // The resource is recorded before its result is checked, so a failed download is also
            // cleaned up by the rollback.
            downloadedList.add(cur);
            // Success needs a non-null response, a success flag, and a returned file that exists
            // on disk.
            if (response == null || !response.isSuccess() || response.getFile() == null || !response.getFile().exists()) {
                // The rollback also deletes resources that downloaded successfully earlier in this
                // pass.
                deleteTempResources(downloadedList);
                Logger.debug(decrypt_string.decrypt(new int[]{8993, 113, 77, 64, 88, 98, 78, 76, 81, 78, 79, 68, 79, 85, 100,
                        79, 70, 72, 79, 68, 98, 64, 66, 73, 68, 108, 64, 79, 64, 70, 68, 83}),
                        decrypt_string.decrypt(new int[]{35933, 47, 56, 60, 49, 49, 36, 125, 57, 50, 42, 51, 49, 50, 60, 57,
                        125, 56, 47, 47, 50, 47}));
                return false;
            }
        }
        return true;
    }

    // 返回新模板中新增的资源，并下载本地有而新模板没有的资源
    public List<TemplateInfo.TemplateResource> computeNewResources(TemplateInfo localInfo,
                                                                   TemplateInfo newInfo) {
        // Same diff as computeResourceDiff, but over the top-level resource lists instead of per
        // sub-template. A null or empty newInfo means every local resource is downloaded again. An
        // empty local list means every new resource is returned. localInfo must be non-null.
        List<TemplateInfo.TemplateResource> remoteList = new ArrayList<>();
        List<TemplateInfo.TemplateResource> needDownList = new ArrayList<>();
        List<TemplateInfo.TemplateResource> downloadedList = new ArrayList<>();
        String tag = decrypt_string.decrypt(new int[]{42769, 65, 125, 112, 104, 82, 126, 124, 97, 126, 127, 116, 127, 101,
                84, 127, 118, 120, 127, 116, 82, 112, 114, 121, 116, 92, 112, 127, 112, 118, 116, 99});
        if (newInfo == null || newInfo.getResources().isEmpty()) {
            needDownList.addAll(localInfo.getResources());
            Logger.debug(tag, decrypt_string.decrypt(new int[]{46746, 246, 245, 251, 254, 206, 255, 247, 234, 246, 251, 238,
                    255, 186, 239, 234, 254, 251, 238, 255, 171}));
        } else if (localInfo.getResources().isEmpty()) {
            remoteList.addAll(newInfo.getResources());
            Logger.debug(tag, decrypt_string.decrypt(new int[]{10435, 175, 172, 162, 167, 151, 166, 174, 179, 175, 162, 183,
                    166, 227, 182, 179, 167, 162, 183, 166, 241}));
        } else {
            for (TemplateInfo.TemplateResource cur : localInfo.getResources()) {
                if (!newInfo.getResources().contains(cur) && cur != null && cur.getUrl() != null && cur.getName() != null) {
                    needDownList.add(cur);
                }
            }
            for (TemplateInfo.TemplateResource cur : newInfo.getResources()) {
                if (!localInfo.getResources().contains(cur)) {
                    remoteList.add(cur);
                }
            }
            Logger.debug(tag, decrypt_string.decrypt(new int[]{55651, 15, 12, 2, 7, 55, 6, 14, 19, 15, 2, 23, 6, 67, 22, 19,
                    7, 2, 23, 6, 80}));
        }
        // null tells the caller that a download failed; the partial files are already deleted by
        // then.
        if (!downloadResources(needDownList, downloadedList)) {
            return null;
        }
        return remoteList;
    }

    /**
     * Removes the final file and its temp sibling for each listed resource. A failed delete is
     * ignored, and the loop goes on.
     */
    public void deleteResources(List<TemplateInfo.TemplateResource> list) {
        if (list == null || list.isEmpty()) return;
        for (TemplateInfo.TemplateResource cur : list) {
            String name = cur.getName();
            String md5Name = Md5Utils.getMd5(name);
            File resourceFile = new File(getCacheDir(), md5Name);
            File tmpFile = new File(resourceFile + decrypt_string.decrypt(new int[]{35131, 21, 79, 86, 75}));
            if (resourceFile.exists()) {
                try {
                    resourceFile.delete();
                } catch (Throwable ignorable) {
                }
            }
            if (tmpFile.exists()) {
                try {
                    tmpFile.delete();
                } catch (Throwable ignorable) {
                }
            }
        }
    }

    /**
     * Downloads the URL into the cache directory under the MD5 of the URL plus a suffix, then
     * unzips it into the same directory and deletes the archive. Returns true only when both the
     * download and the unzip succeed. If unzip throws, the trace is printed, the archive stays on
     * disk and false is returned.
     */
    public boolean downloadFile(String url) {
        String md5Name = Md5Utils.getMd5(url);
        File targetFile = new File(getCacheDir().getAbsoluteFile(), md5Name + decrypt_string.decrypt(new int[]{7343, 129, 213, 198, 223}));
        FileDownloader downloader = AdCacheManager.getInstance().getNetClient().newFileDownloader();
        downloader.setUrl(url);
        // The target path is passed split into its parent directory and its file name.
        downloader.setPaths(targetFile.getParent(), targetFile.getName());
        NetResponse response = downloader.execute();
        if (response != null && response.isSuccess() && response.getFile() != null && response.getFile().exists()) {
            File sourceFile = response.getFile();
            try {
                ZipUtils.unzip(sourceFile.getAbsolutePath(), targetFile.getParent());
                if (sourceFile.exists()) {
                    sourceFile.delete();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Forwards the status to the reporter registered on AdCacheManager. It does nothing when no
     * reporter is set.
     */
    public void reportStatus(int status) {
        if (AdCacheManager.getInstance().getStatusReporter() == null) {
            return;
        }
        AdCacheManager.getInstance().getStatusReporter().report(status);
    }

    /**
     * The rollback used by downloadResources. Despite its name, it deletes the final hashed file
     * as well as its temp sibling.
     */
    public void deleteTempResources(List<TemplateInfo.TemplateResource> needDownList) {
        if (needDownList == null || needDownList.isEmpty()) return;
        for (TemplateInfo.TemplateResource cur : needDownList) {
            String name = cur.getName();
            String md5Name = Md5Utils.getMd5(name);
            File resourceFile = new File(getCacheDir(), md5Name);
            File tmpFile = new File(resourceFile + decrypt_string.decrypt(new int[]{6476, 98, 56, 33, 60}));
            if (resourceFile.exists()) {
                try {
                    resourceFile.delete();
                } catch (Throwable ignorable) {
                }
            }
            if (tmpFile.exists()) {
                try {
                    tmpFile.delete();
                } catch (Throwable ignorable) {

                }
            }
        }
    }

    //原子地向文件写入内容
    public static void writeResourceFile(File baseDir, TemplateInfo remoteInfo, String fileName) {
        // Serializes the template to JSON, writes it to a temp sibling, then replaces the target
        // file by delete and rename. A null template or empty JSON leaves the existing file
        // untouched. If the write throws, the old file is not yet deleted, so it stays in place;
        // errors are logged, not thrown.
        if (remoteInfo == null) {
            return;
        }

        String content = remoteInfo.toJsonString();
        if (TextUtils.isEmpty(content)) return;
        File configFile = new File(baseDir, fileName);
        File configFileTmp = new File(configFile + decrypt_string.decrypt(new int[]{10126, 160, 250, 227, 254}));
        FileOutputStream fileOutputStream = null;
        if (configFileTmp.exists()) {
            configFileTmp.delete();
        }
        try {
            fileOutputStream = new FileOutputStream(configFileTmp);
            // The charset name comes from decrypt_string.decrypt.
            fileOutputStream.write(content.getBytes(decrypt_string.decrypt(new int[]{46809, 172, 173, 191, 244, 225})));
            if (configFile.exists()) {
                configFile.delete();
            }
            configFileTmp.renameTo(configFile);
        } catch (Throwable e) {
            Logger.error(decrypt_string.decrypt(new int[]{28172, 92, 96, 109, 117, 79, 99, 97, 124, 99, 98, 105, 98, 120, 73,
                    98, 107, 101, 98, 105, 79, 109, 111, 100, 105, 65, 109, 98, 109, 107, 105, 126}),
                    decrypt_string.decrypt(new int[]{63121, 231, 244, 227, 226, 248, 254, 255, 177, 226, 240, 231, 244,
                    177, 244, 227, 227, 254, 227, 162}), e);
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException ignorable) {
            }
        }
    }

    /**
     * Decides whether the remote config should replace the local one, using getName() as the
     * version string. A missing local config or an empty local name gives true, and a null remote
     * gives false. Otherwise the top-level versions are compared, then the sub-template maps. Any
     * throwable gives false; for example, a null remote name makes split throw inside
     * isVersionGreater.
     */
    public static boolean isVersionNewer(TemplateInfo localConf, TemplateInfo remoteConf) {
        String tag = decrypt_string.decrypt(new int[]{63478, 166, 154, 151, 143, 181, 153, 155, 134, 153, 152, 147, 152,
                130, 179, 152, 145, 159, 152, 147, 181, 151, 149, 158, 147, 187, 151, 152, 151, 145, 147, 132});
        boolean result = false;
        try {
            if (localConf == null || TextUtils.isEmpty(localConf.getName())) {
                return true;
            }

            if (remoteConf == null) {
                return false;
            }

            // A remote top-level version that is lower or equal does not end the check; changed
            // sub-templates can still make the result true.
            if (isVersionGreater(localConf.getName(), remoteConf.getName())) {
                return true;
            }

            Map<String, TemplateInfo> oldTemplates = localConf.getSubTemplates();
            Map<String, TemplateInfo> newTemplates = remoteConf.getSubTemplates();

            // Local empty with remote non-empty gives true, both empty gives false, and local
            // non-empty with remote empty gives false.
            if (oldTemplates.isEmpty()) {
                Logger.debug(tag, decrypt_string.decrypt(new int[]{36724, 27, 24, 16, 84, 17, 26, 19, 29, 26, 17, 84, 29, 7,
                        84, 17, 25, 4, 0, 13}));
                if (!newTemplates.isEmpty()) {
                    return true;
                } else {
                    return result;
                }
            } else if (newTemplates.isEmpty()) {
                return result;
            } else {
                result = hasChangedResources(oldTemplates, newTemplates);

                Logger.debug(tag, decrypt_string.decrypt(new int[]{3494, 211, 214, 194, 199, 210, 195, 156}) + result);

                return result;
            }

        } catch (Throwable e) {
            Logger.debug(tag, e.getMessage());
            return result;
        }
    }

    /**
     * Reports a change when the map sizes differ, when a remote key is missing locally, or when a
     * remote sub-template name is a greater version. Only the names are compared, not the resource
     * lists. A null remote value returns false at once, and later keys are not checked.
     */
    private static boolean hasChangedResources(Map<String, TemplateInfo> local, Map<String, TemplateInfo> remote) {
        if (local.size() != remote.size()) {
            return true;
        }
        for (String key : remote.keySet()) {
            TemplateInfo oldSub = local.get(key);
            if (oldSub == null) {
                return true;
            }
            TemplateInfo newSub = remote.get(key);
            if (newSub == null) {
                return false;
            }
            if (isVersionGreater(oldSub.getName(), newSub.getName())) {
                return true;
            }
        }
        return false;
    }

    // 远程 > 本地 返回true
    private static boolean isVersionGreater(String localVersion, String oldVersion) {
        // Returns true when the second argument is the greater version. Both strings are split on
        // a separator from decrypt_string.decrypt and compared unit by unit. A longer unit counts
        // as greater, and units of equal length are compared lexicographically. For example, first
        // 1,9 against second 1,10: unit 0 is equal, and unit 1 has lengths 1 and 2, so the result
        // is true. When all shared units are equal, the string with more units is greater. For
        // example, second 1,2 against first 1,2,0 gives false.
        boolean result = false;
        String split = decrypt_string.decrypt(new int[]{57643, 119, 5});
        String[] oldUnits = oldVersion.split(split);
        String[] nowUnits = localVersion.split(split);
        int len = Math.min(oldUnits.length, nowUnits.length);
        for (int i = 0; i < len; i++) {
            int lengthDiff = oldUnits[i].length() - nowUnits[i].length();
            if (lengthDiff == 0) {
                int compareRet = oldUnits[i].compareTo(nowUnits[i]);
                if (compareRet > 0) {
                    return true;
                } else if (compareRet < 0) {
                    return false;
                } else if (i == len - 1) {
                    return oldUnits.length > nowUnits.length;
                }
            } else if (lengthDiff > 0) {
                return true;
            } else {
                // A shorter unit in the second argument means it is not greater, so the scan stops
                // here.
                return result;
            }
        }
        return result;
    }

    /**
     * Returns true when the old template is missing or has no name, and false when newVersion is
     * empty. Otherwise it returns whether newVersion is greater than the old name. Any throwable
     * gives false.
     */
    @Deprecated
    public static boolean isVersionOutdated(TemplateInfo old, String newVersion) {
        try {
            if (old == null || TextUtils.isEmpty(old.getName())) {
                return true;
            }

            if (TextUtils.isEmpty(newVersion)) {
                return false;
            }

            return isVersionGreater(old.getName(), newVersion);

        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Deletes the config file and the MD5-named file of each top-level resource. Temp siblings and
     * the resources of sub-templates are left alone. A null template or null folder deletes
     * nothing.
     */
    public static void deleteCachedFiles(File mRootFolder, TemplateInfo mLocalTemplateInfo, String confName) {
        String tag = decrypt_string.decrypt(new int[]{263, 87, 107, 102, 126, 68, 104, 106, 119, 104, 105, 98, 105, 115,
                66, 105, 96, 110, 105, 98, 68, 102, 100, 111, 98, 74, 102, 105, 102, 96, 98, 117});
        if (mLocalTemplateInfo == null) {
            return;
        }
        if (mRootFolder == null) {
            return;
        }
        // Each deletion has its own try, so one failure, such as a null confName making the File
        // constructor throw, does not stop the resource deletions.
        try {
            File configFile = new File(mRootFolder, confName);
            configFile.delete();
        } catch (Throwable e) {
            Logger.debug(tag, decrypt_string.decrypt(new int[]{49761, 2, 13, 4, 0, 19, 73, 72, 65, 17, 10, 6, 11, 18, 14, 15,
                    65, 21, 0, 19, 6, 4, 21, 65, 4, 19, 19, 14, 19}));
        }
        if (mLocalTemplateInfo.getResources() != null) {
            for (TemplateInfo.TemplateResource resource : mLocalTemplateInfo.getResources()) {
                try {
                    String md5NameTmp = Md5Utils.getMd5(resource.getName());
                    File resourceFile = new File(mRootFolder, md5NameTmp);
                    resourceFile.delete();
                } catch (Throwable e) {
                    Logger.debug(tag, decrypt_string.decrypt(new int[]{39376, 179, 188, 181, 177, 162, 248, 249, 240, 162,
                            181, 163, 191, 165, 162, 179, 181, 240, 164, 177, 162, 183, 181, 164, 240, 181, 162, 162, 191,
                            162}));
                }
            }
        }
    }
}
