/*
 * Keeps one device identifier in several places at once, in app-private SharedPreferences and in
 * files under external storage, and reads it back from them. A process-wide singleton is set up by
 * init with the developer id and package name, which builds each store; until then the store
 * fields are null. saveValue writes through the package-hash preferences store and the file store.
 * getFallbackId, getPackageId and get read single stores, and fillRecord copies every store's
 * current value into a ReportPayload. All six stores share the LockedStore locking logic and
 * differ in where the value lives and in how it is transformed on the way in or out.
 */
package com.vivo.mobilead.antifraud.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.FileUtil;
import com.vivo.mobilead.antifraud.codec.StringUtils;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 设备标识缓存：在SharedPreferences与外部存储文件中保存并读取标识
 */
public class IdentityCache {
    private static String tagPrefix = "sm";

    private Store packageStore;
    private Store fileStore;
    private Store externalFileStore;
    private Store secondaryStore;
    private Store packageSource;
    private Store listStore;

    /**
     * Created lazily by getInstance; it holds no identifier until init has run.
     */
    private static IdentityCache instance;

    private IdentityCache() {
    }

    /**
     * Double-checked: the unsynchronized null test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing callers from each constructing one.
     */
    public static IdentityCache getInstance() {
        if (instance == null) {
            synchronized (IdentityCache.class) {
                if (instance == null) {
                    instance = new IdentityCache();
                }
            }
        }
        return instance;
    }

    /*
     * 在多个缓存方式中取出第一个非空值
     */
    private static String firstNonEmpty(List<Store> sources) {
        // Walks the stores in list order and returns the first non-empty value; a store that
        // throws is skipped rather than ending the search. An empty list, or one where every store
        // is empty or fails, yields the fixed decrypted default.
        for (Store source : sources) {
            try {
                String id = source.get();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            } catch (Throwable t) {
                //ignore
            }
        }
        return decrypt_string.decrypt(new int[]{7138});
    }

    /*
     * 把各缓存中的值填入记录
     */
    final void fillRecord(ReportPayload record) {
        // Requires init to have assigned all six stores, since each get is called without a null
        // check. Each setter receives the value exactly as its store returns it, including the
        // encoded form from the file store and any fixed default a store gives on timeout or
        // absence.
        record.setPackageId(packageStore.get());
        record.setFileId(fileStore.get());
        record.setSecondaryId(secondaryStore.get());
        record.setListId(listStore.get());
        record.setPackageSourceId(packageSource.get());
        record.setExternalFileId(externalFileStore.get());
        record.setFallbackId(getFallbackId());
    }

    /*
     * 把值写入包名哈希缓存和文件缓存
     */
    final void saveValue(String value) {
        // Only these two stores are written; the other four are read by this class but never
        // filled by it. The file store wraps the value before storing, so the two stores hold
        // different text for the same input, and its prefixing happens before the emptiness check
        // in LockedStore.put.
        if (packageStore != null) {
            packageStore.put(value);
        }
        if (fileStore != null) {
            fileStore.put(value);
        }
    }

    /**
     * Assignments run in order, so if one constructor throws, the stores built before it are
     * replaced and the rest keep their earlier values (null on a first call); the exception is
     * swallowed. A repeat call that succeeds replaces every store with fresh instances for the new
     * arguments.
     */
    public final synchronized void init(String devId, String packageName) {
        try {
            packageStore = new PackageHashSource(packageName);
            fileStore = new FileWriterSource(packageName, devId);
            secondaryStore = new SecondaryPrefsSource();
            listStore = new FileListSource();
            packageSource = new PackageNameSource();
            externalFileStore = new ExternalFileSource(devId);
        } catch (Exception e) {
        }
    }

    /*
     * 从文件缓存读取值
     */
    public final synchronized String get() {
        // Before init this returns a fixed default instead of null.
        if (fileStore == null) {
            return decrypt_string.decrypt(new int[]{13707});
        }
        // Returns the text as FileWriterSource.put stored it, since FileStore.readValue does not
        // undo that encoding.
        return fileStore.get();
    }

    /*
     * 按顺序从多个缓存中取第一个非空值
     */
    public final synchronized String getFallbackId() {
        // Priority is package-hash prefs, then package-name prefs, then the secondary prefs store;
        // stores still null are left out. No try block is needed because LockedStore.get already
        // turns timeouts and errors into a fixed default. Example: package-hash returns empty and
        // package-name returns a value, so that value is returned and the secondary store is never
        // read.
        List<Store> sources = new ArrayList<Store>();
        if (packageStore != null) {
            sources.add(packageStore);
        }
        if (packageSource != null) {
            sources.add(packageSource);
        }
        if (secondaryStore != null) {
            sources.add(secondaryStore);
        }
        for (Store source : sources) {
            String value = source.get();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return decrypt_string.decrypt(new int[]{13228});
    }

    /*
     * 从包名哈希缓存读取值
     */
    public final synchronized String getPackageId() {
        // Null before init; the fixed default keeps callers from seeing null in that case.
        if (packageStore == null) {
            return decrypt_string.decrypt(new int[]{22529});
        }
        return packageStore.get();
    }

    /**
     * 缓存读写接口
     */
    interface Store {
        String get();

        void put(String value);
    }

    /**
     * 带读写锁的缓存封装
     */
    abstract static class LockedStore implements Store {
        /**
         * Fair mode hands out the lock roughly in arrival order, so a waiting writer is not
         * starved by a stream of readers. Each store instance owns its own lock: reads and writes
         * of one store exclude each other, different stores do not.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        protected abstract void writeValue(String value);

        protected abstract String readValue();

        @Override
        public final String get() {
            try {
                // Readers wait at most 50 ms; if a writer holds the lock longer, get returns the
                // fixed default rather than blocking the caller. An InterruptedException from
                // tryLock lands in the catch below with the same result.
                boolean timeout = !lock.readLock().tryLock(50, TimeUnit.MILLISECONDS);
                if (timeout) {
                    return decrypt_string.decrypt(new int[]{62320});
                }
                try {
                    return readValue();
                } finally {
                    lock.readLock().unlock();
                }
            } catch (Exception e) {
                //ignore
            }
            // Reached when the wait was interrupted or readValue threw; in the latter case the
            // finally block has already released the read lock.
            return decrypt_string.decrypt(new int[]{62320});
        }

        @Override
        public void put(String value) {
            // Null and empty values never reach storage, so put cannot be used to clear a stored
            // value.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {
                // Unlike reads, writes wait for the write lock with no time limit.
                lock.writeLock().lock();
                writeValue(value);
            } catch (Exception e) {
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Stores the value as a plain file under the external storage root, at each path from
     * getPaths.
     */
    abstract static class FileStore extends LockedStore {
        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        /**
         * Paths are relative to the external storage root; subclasses supply one or more candidate
         * locations, tried in list order.
         */
        protected abstract List<String> getPaths();

        @Override
        public final void writeValue(String value) {
            try {
                // Nothing is written unless FileUtil.isEnabled accepts this argument. readValue
                // applies the same gate, so when the check fails every file store neither reads
                // nor writes.
                if (!FileUtil.isEnabled(decrypt_string.decrypt(new int[]{48265, 232, 231, 237, 251, 230, 224, 237, 167, 249, 236, 251, 228, 224, 250, 250, 224, 230, 231, 167, 222, 219, 192, 221, 204, 214, 204, 209, 221, 204, 219, 199, 200, 197, 214, 218, 221, 198, 219, 200, 206, 204}))) {
                    return;
                }

                // A specific entry in the global option set turns off file writing; the entry is
                // compared after StringUtils.unmask, so the set must hold the unmasked text.
                boolean optionFlag = false;
                Set<String> optionSet = VivoAntiFraud.option.getOptionSet();
                if (optionSet != null) {
                    optionFlag = optionSet.contains(StringUtils.unmask(decrypt_string.decrypt(new int[]{8861, 165, 254, 164, 255, 255, 254, 164, 248, 164, 254, 164, 170, 164, 252, 255, 174, 164, 171, 164, 175, 164, 171, 165, 255})));
                }
                if (optionFlag) {
                    return;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                String externalRoot = getExternalRoot();
                File retryFile;
                // Each candidate path is handled independently, so one call may write the same
                // value to several locations.
                for (String path : paths) {
                    String fullPath = externalRoot + File.separator + path;
                    retryFile = new File(fullPath);
                    try {
                        // Existing files are never rewritten, so whatever value reached a path
                        // first stays there and later saves only fill paths still missing.
                        // Example: four paths with only the second present, so the value goes to
                        // the first, third and fourth.
                        if (retryFile.exists()) {
                            //文件存在的时候继续添加
                            continue;
                        }
                        // Save value
                        retryFile.getParentFile().mkdirs();
                        // Writing to a side file and then renaming keeps a reader from ever seeing
                        // a half-written file under the real name.
                        String tempName = retryFile.getPath() + decrypt_string.decrypt(new int[]{43519, 209, 139, 146, 143});
                        File tempFile = new File(tempName);
                        // LockedStore.put already filters empty values, so the throw below only
                        // guards direct callers; it is caught per path and the loop moves on.
                        if (!StringUtils.isEmpty(value)) {
                            FileWriter fileWriter = null;
                            try {
                                // If write throws, the finally still closes the writer and the
                                // exception skips the rename, leaving the temporary file in place
                                // for this path.
                                fileWriter = new FileWriter(tempFile);
                                fileWriter.write(value);
                            } finally {
                                if (fileWriter != null) {
                                    fileWriter.close();
                                }
                            }
                            tempFile.renameTo(retryFile);
                            continue;
                        }
                        throw new IOException(decrypt_string.decrypt(new int[]{58708, 50, 61, 56, 49, 116, 59, 38, 116, 54, 45, 32, 49, 39, 116, 49, 57, 36, 32, 45}));
                    } catch (Exception e) {
                        // 单个路径失败时继续尝试下一个
                    }
                }
            } catch (Exception ex) {
                //ignore
            }
        }

        @Override
        public String readValue() {
            try {
                if (!FileUtil.isEnabled(decrypt_string.decrypt(new int[]{20134, 199, 200, 194, 212, 201, 207, 194, 136, 214, 195, 212, 203, 207, 213, 213, 207, 201, 200, 136, 244, 227, 231, 226, 249, 227, 254, 242, 227, 244, 232, 231, 234, 249, 245, 242, 233, 244, 231, 225, 227}))) {
                    return null;
                }
                // With the option entry present, reads return a fixed default, matching
                // writeValue, which stores nothing in that case.
                boolean optionFlag = false;
                Set<String> optionSet = VivoAntiFraud.option.getOptionSet();
                if (optionSet != null) {
                    optionFlag = optionSet.contains(StringUtils.unmask(decrypt_string.decrypt(new int[]{27017, 177, 234, 176, 235, 235, 234, 176, 236, 176, 234, 176, 190, 176, 232, 235, 186, 176, 191, 176, 187, 176, 191, 177, 235})));
                }
                if (optionFlag) {
                    return decrypt_string.decrypt(new int[]{62145});
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String externalRoot = getExternalRoot();
                // The first existing path wins, so when several copies exist only the earliest in
                // getPaths order is read; a failed read moves on to the next path.
                for (String path : paths) {
                    File file = new File(externalRoot + File.separator + path);
                    try {
                        if (!file.exists()) {
                            continue;
                        }
                        return FileUtil.readFile(file);
                    } catch (Exception e) {
                        // 读取失败时尝试下一个路径
                    }
                }
            } catch (Exception ex) {
                //ignore
            }
            // Reached when no path holds a readable file or on an unexpected error; this is a
            // fixed default, whereas the gate and empty-path cases above return null.
            return decrypt_string.decrypt(new int[]{62145});
        }
    }

    static final class FileListSource extends FileStore {
        /**
         * One fixed location that does not depend on the devId or package name passed to init.
         */
        private static final String path = StringUtils.unmask(decrypt_string.decrypt(new int[]{42538, 18, 73, 19, 29, 18, 75, 19, 24, 19, 75, 19, 28, 78, 27, 18, 72, 18, 29, 18, 72}));

        private List<String> paths = new ArrayList<String>();

        FileListSource() {
            paths.add(path);
        }

        @Override
        protected final List<String> getPaths() {
            return paths;
        }
    }

    static final class ExternalFileSource extends FileStore {
        private static final String[] searchDirs = new String[] { 
                decrypt_string.decrypt(new int[]{26635}), 
                StringUtils.unmask(decrypt_string.decrypt(new int[]{8255,93, 93, 93, 92, 93, 9, 93, 13})), 
                StringUtils.unmask(decrypt_string.decrypt(new int[]{22135,22, 17, 78, 65, 78, 20, 79, 21, 79, 22, 79, 19, 78, 22, 79, 20})), 
                StringUtils.unmask(decrypt_string.decrypt(new int[]{61583,237, 237, 182, 191, 183, 183, 182, 190, 182, 188, 182, 191, 182, 234, 182, 237})), 
                StringUtils.unmask(decrypt_string.decrypt(new int[]{31609,27, 27, 64, 73, 64, 26, 65, 24, 64, 75, 64, 24, 64, 72, 65, 27, 65, 26})) };

        private static final String fileNameBase = StringUtils.unmask(decrypt_string.decrypt(new int[]{38075,223, 138, 131, 217, 130, 140, 131, 218, 130, 137, 130, 223, 130, 216, 130, 222, 130, 216, 130, 140, 130, 218, 218, 139, 130, 141, 130, 217, 131, 140, 218, 139}));

        private String fileName;
        private List<String> filePaths;

        ExternalFileSource(String devId) {
            // The devId suffix gives each developer id its own file name, and that same name is
            // tried in each of the five search directories.
            fileName = fileNameBase + devId;
            filePaths = new ArrayList<String>();
            for (String searchDir : searchDirs) {
                filePaths.add(searchDir + File.separator + fileName);
            }
        }

        @Override
        protected final List<String> getPaths() {
            return filePaths;
        }

        @Override
        public final String readValue() {
            // An empty result, including the null FileStore.readValue returns when gated or
            // without paths, becomes a fixed default before SMSDK.xx6 is called; the bare file
            // name, not the full path, is its second argument. Writes are not transformed, since
            // put is inherited unchanged.
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return decrypt_string.decrypt(new int[]{500});
            }

            return SMSDK.xx6(value, fileName);
        }

    }

    abstract static class PrefsStore extends LockedStore {
        /**
         * Returns null while AppContextHolder.context is unset; both read and write treat that as
         * no storage.
         */
        private static SharedPreferences openPrefs(String prefsName) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        protected abstract String getPrefsName();

        protected abstract String getPrefsKey();

        @Override
        public final void writeValue(String value) {
            String prefsName;
            String prefsKey;
            try {
                prefsName = getPrefsName();
                prefsKey = getPrefsKey();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey)) {
                    return;
                }

                SharedPreferences prefs = openPrefs(prefsName);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(prefsKey, value);
                // apply persists asynchronously but updates the in-memory map at once, so a read
                // straight afterwards already sees the new value.
                edit.apply();
            } catch (Exception e) {
            }
        }

        @Override
        public String readValue() {
            // A missing key yields this default, as does any exception; a missing context or an
            // empty name or key yields null instead.
            String defValue = decrypt_string.decrypt(new int[]{5515});
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey)) {
                    return null;
                }

                SharedPreferences prefs = openPrefs(prefsName);
                if (prefs == null) {
                    return null;
                }
                return prefs.getString(prefsKey, defValue);
            } catch (Exception e) {
                return defValue;
            }
        }
    }

    /**
     * ↓ 包名 ↓
     */
    static final class PackageNameSource extends PrefsStore {
        private static final String suffix = StringUtils.unmask(decrypt_string.decrypt(new int[]{19795,50, 99, 107, 48, 106, 100, 107, 50, 106, 97, 106, 50, 106, 101}));

        @Override
        protected final String getPrefsName() {
            // The name is a digest of the running app's own package name plus a fixed suffix, so
            // it ignores the packageName given to init; the same digest also serves as the key.
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            String name = context.getPackageName();
            return FileUtil.digest(name + suffix);
        }

        @Override
        protected final String getPrefsKey() {
            return getPrefsName();
        }

        @Override
        public final String readValue() {
            // The raw prefs text is passed through SMSDK.xx6 with the digest name as second
            // argument; an empty value skips that call and returns a fixed default.
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return decrypt_string.decrypt(new int[]{54764});
            }

            return SMSDK.xx6(value, getPrefsName());
        }
    }

    static final class SecondaryPrefsSource extends PrefsStore {

        /**
         * Private, yet still callable from IdentityCache.init because nested members share access
         * with their enclosing class.
         */
        private SecondaryPrefsSource() {
        }

        @Override
        protected final String getPrefsName() {
            // Name and key are constants, so this store reads the same entry whatever init was
            // given.
            return StringUtils.unmask(decrypt_string.decrypt(new int[]{4576,217, 131, 217, 208, 217, 210, 132, 209, 216, 131, 217, 215, 216, 129, 217, 210, 217, 129, 217, 214}));
        }

        @Override
        protected final String getPrefsKey() {
            return StringUtils.unmask(decrypt_string.decrypt(new int[]{36813,244, 175, 244, 172, 245, 244, 244, 251, 244, 174, 244, 172, 244, 251, 244, 175}));
        }
    }

    static final class PackageHashSource extends PrefsStore {
        private String hashedId;

        /**
         * The digest joins the packageName passed to init, a separator and the running app's
         * package name, so different packageName arguments map to different preferences files. If
         * the context is missing or the digest fails, hashedId stays null: reads then return null
         * and writes do nothing.
         */
        PackageHashSource(String packageName) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }

            try {
                hashedId = FileUtil.digest(packageName + decrypt_string.decrypt(new int[]{55514, 133}) + context.getPackageName());
            } catch (Exception e) {
            }
        }

        @Override
        protected final String getPrefsName() {
            return hashedId;
        }

        @Override
        protected final String getPrefsKey() {
            return hashedId;
        }
    }

    static final class PrefsIdSource extends PrefsStore {
        /**
         * primaryKey is used as the preferences file name and secondaryKey as the key inside it.
         */
        private static final String primaryKey = StringUtils.unmask(decrypt_string.decrypt(new int[]{15148,21, 79, 21, 28, 21, 30, 72, 29, 20, 79, 21, 27, 20, 77, 21, 30, 21, 77, 21, 26}));
        private static final String secondaryKey = StringUtils.unmask(decrypt_string.decrypt(new int[]{6560,153, 194, 153, 193, 152, 153, 153, 150, 153, 195, 153, 193, 153, 150, 153, 194}));
        
        @Override
        protected final String getPrefsName() {
            return primaryKey;
        }

        @Override
        protected final String getPrefsKey() {
            return secondaryKey;
        }
    }

    static final class FileWriterSource extends FileStore {
        /**
         * Joined with devId to form the file name placed in each of the four directories.
         */
        private static final String fileSuffix = StringUtils.unmask(decrypt_string.decrypt(new int[]{17880,188, 233, 224, 186, 225, 239, 224, 185, 225, 234, 225, 188, 225, 187, 225, 189, 225, 187, 225, 239, 225, 185, 185, 232}));
        private static final String[] dirs = new String[] { 
                StringUtils.unmask(decrypt_string.decrypt(new int[]{14328,156, 201, 193, 157, 193, 201, 193, 154, 193, 200, 192, 156, 193, 206, 193, 154})),
                StringUtils.unmask(decrypt_string.decrypt(new int[]{54872,57, 62, 97, 110, 97, 59, 96, 58, 96, 57, 96, 60, 97, 57, 96, 59})),
                StringUtils.unmask(decrypt_string.decrypt(new int[]{18082,192, 192, 155, 146, 154, 154, 155, 147, 155, 145, 155, 146, 155, 199, 155, 192})),
                StringUtils.unmask(decrypt_string.decrypt(new int[]{3644,94, 94, 5, 12, 5, 95, 4, 93, 5, 14, 5, 93, 5, 13, 4, 94, 4, 95})) };

        private String baseName;

        private List<String> filePaths;

        FileWriterSource(String packageName, String devId) {
            // Kept only to prefix every value written through put.
            baseName = packageName;

            String fileName = fileSuffix + devId;
            filePaths = new ArrayList<String>();
            for (String dir : dirs) {
                filePaths.add(dir + File.separator + fileName);
            }
        }

        @Override
        protected final List<String> getPaths() {
            return filePaths;
        }

        @Override
        public final void put(String value) {
            try {
                // The value is prefixed with baseName and a separator, turned into bytes with the
                // platform default charset and encoded before LockedStore.put runs, so the empty
                // check there sees the encoded text. An IOException from encoding drops the write
                // silently.
                super.put(FileUtil.encode((baseName + decrypt_string.decrypt(new int[]{19206, 89}) + value).getBytes()));
            } catch (IOException e) {
            }
        }
    }
}
