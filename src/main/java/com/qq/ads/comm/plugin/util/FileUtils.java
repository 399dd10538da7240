/*
 * Creates and locates this component's folders under the app's private storage and cache dirs, and
 * offers helpers to read, write, copy, move, delete and size files. Folders hang off getRootDir,
 * which uses the external cache dir or falls back to the internal one, or off getPrivateDir, a
 * Context.getDir folder. Most getters create their folder with mkdirs and return it without
 * checking the result. Cache lookups name files by an MD5 hash from HashUtil and refresh
 * last-modified times on every hit. When the target already exists, the atomic writers write to a
 * sibling temp file and rename it over the target.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.util.GDTLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * Log tag used by getExistingFile and getCachedFile.
     */
    private static final String TAG = "z0";

    /**
     * Fixed subfolder of getRootDir, created if absent; getExistingFile resolves names inside it.
     */
    public static File getLookupDir() {
        File rootDirFile = getRootDir();
        if (rootDirFile == null) {
            return null;
        }
        File lookupDirFile = new File(rootDirFile, decrypt_string.decrypt(new int[]{40281,56,41,50}));
        if (!lookupDirFile.exists()) {
            lookupDirFile.mkdirs();
        }

        return lookupDirFile;
    }

    /**
     * Uses the application context's internal cache dir; the mkdirs result is ignored, so the
     * returned folder may not exist if creation failed.
     */
    public static File getAppCacheDir(Context context) {
        File appDir = new File(context.getApplicationContext().getCacheDir(), decrypt_string.decrypt(new int[]{57736,239,236,252,233,236,229,231,234,255,237,234,235,233,235,224,237}));
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        return appDir;
    }

    /**
     * Suffixes fileName with a hash of the plugin loader's config string through appendSuffix.
     */
    public static String resolvePath(String fileName) {
        return appendSuffix(fileName, PluginManager.getInstance().getLoader().getConfig());
    }

    /**
     * Null or empty fileName, or an empty appId, returns fileName unchanged; otherwise the result
     * is fileName + delimiter + MD5(appId), where the delimiter picked depends on whether appId
     * already ends with the second delimiter string.
     */
    public static String appendSuffix(String fileName, String appId) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        } else {
            if (!TextUtils.isEmpty(appId)) {
                boolean endsWithDelimiter = appId.endsWith(decrypt_string.decrypt(new int[]{16648,87}));
                String delimiter;
                if (endsWithDelimiter) {
                    delimiter = decrypt_string.decrypt(new int[]{62532});
                } else {
                    delimiter = decrypt_string.decrypt(new int[]{16648,87});
                }

                fileName = fileName + delimiter + HashUtil.md5String(appId);
            }

            return fileName;
        }
    }

    /**
     * Depth-first: each subfolder's contents are removed before the folder itself, because
     * File.delete fails on a non-empty directory. Null or a plain file does nothing, and delete
     * results are not checked.
     */
    public static void deleteRecursively(File rootDirFile) {
        if (rootDirFile != null && rootDirFile.isDirectory()) {
            File[] filesArray = rootDirFile.listFiles();
            File[] fileArrayLength = filesArray;
            int filesArrayLenght = filesArray.length;

            for(int length = 0; length < filesArrayLenght; ++length) {
                File currFile = fileArrayLength[length];
                if (currFile.isDirectory()) {
                    deleteRecursively(currFile);
                } else {
                    currFile.delete();
                }
            }

            rootDirFile.delete();
        }
    }

    /**
     * Writes only when file and stream are non-null and available() reports bytes. The stream is
     * read to its end but not closed; the caller still owns it.
     */
    public static void writeStreamAtomically(File file, InputStream stream) throws Throwable {
        if (file != null && stream != null && stream.available() > 0) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }

            if (file.exists()) {
                // The thread name and nanoTime in the temp name keep concurrent writers from
                // sharing one temp file before the rename.
                File tmp = new File(parentFile, file.getName() + decrypt_string.decrypt(new int[]{10372,219,240,233,244,219}) + Thread.currentThread().getName() + decrypt_string.decrypt(new int[]{3854,81}) + System.nanoTime());
                writeStream(tmp, stream);
                tmp.renameTo(file);
            } else {
                writeStream(file, stream);
            }

        }
    }

    /**
     * Same temp-then-rename pattern as writeStreamAtomically, for byte arrays; a null or empty
     * buffer writes nothing and creates no folders.
     */
    public static void writeBytesAtomically(File file, byte[] buffer) throws Exception {
        if (file != null && buffer != null && buffer.length != 0) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }

            if (file.exists()) {
                File tmp = new File(parentFile, file.getName() + decrypt_string.decrypt(new int[]{12581,122,81,72,85,122}) + Thread.currentThread().getName() + decrypt_string.decrypt(new int[]{37768,215}) + System.nanoTime());
                writeBytes(tmp, buffer);
                tmp.renameTo(file);
            } else {
                writeBytes(file, buffer);
            }

        }
    }

    /**
     * Null-safe close that swallows any exception; the OutputStream overload below does the same.
     */
    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
        }

    }

    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Tries a cheap rename first; if that fails, for example across filesystems, the bytes are
     * copied instead and the source file is left in place. copyStreamToFile closes the source
     * stream it opens here.
     */
    public static boolean moveFile(File source, File target) {
        if (source != null && target != null) {
            if (!source.exists()) {
                return false;
            } else if (!source.renameTo(target)) {
                try {
                    FileInputStream sourceStream = new FileInputStream(source);
                    return copyStreamToFile(sourceStream, target);
                } catch (FileNotFoundException e) {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Opens the file in append mode, so content is added after existing bytes and a missing file
     * is created. Any exception gives false; the stream is closed in finally either way.
     */
    public static boolean appendText(File file, String content) {
        if (file != null && !TextUtils.isEmpty(content)) {
            FileOutputStream stream = null;

            try {
                stream = new FileOutputStream(file, true);
                String charsetName = decrypt_string.decrypt(new int[]{38530,215,214,196,175,186});
                Charset charset = Charset.forName(charsetName);
                byte[] bytes = content.getBytes(charset);
                stream.write(bytes);
                stream.flush();
                return true;
            } catch (Exception e) {
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }

            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns false without writing when the parent folder is missing and cannot be created.
     * Copies in 16 KiB chunks and stops as soon as read returns 0 or -1. Both streams are closed
     * in finally, including the caller's input stream. Any Throwable is logged with the target
     * path, and false is returned.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File file) {
        if (inputStream != null && file != null) {
            FileOutputStream outputStream = null;

            boolean result = false;

            try {
                File parentFile = file.getParentFile();
                if (parentFile == null || parentFile.exists() || parentFile.mkdirs()) {
                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[16384];

                    int len;
                    while ((len = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }

                    result = true;
                }
            } catch (Throwable e) {
                GDTLogger.d(String.format(decrypt_string.decrypt(new int[]{48127,186,135,156,154,143,139,150,144,145,223,136,151,150,147,154,223,156,144,143,134,223,153,141,144,146,223,182,145,143,138,139,172,139,141,154,158,146,223,139,144,223,185,150,147,154,223,218,140}), file.getAbsolutePath()));
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * Sums file lengths recursively; folder entries add nothing themselves. Null or a
     * non-directory gives 0, e.g. a folder holding a 100-byte file plus a subfolder with 50 bytes
     * returns 150.
     */
    public static long getFolderSize(File folder) {
        long size = 0L;
        if (folder != null && folder.isDirectory()) {
            File[] files = folder.listFiles();
            File[] fileLength = files;
            int filesLength = files.length;

            for(int i = 0; i < filesLength; ++i) {
                File file = fileLength[i];
                if (file.isDirectory()) {
                    size += getFolderSize(file);
                } else {
                    size += file.length();
                }
            }
        }

        return size;
    }

    /**
     * Names an entry in the app's internal cache dir without creating it.
     */
    public static File getManagedCacheEntry() {
        return new File(PluginManager.getInstance().getAppContext().getCacheDir(), decrypt_string.decrypt(new int[]{35716,195,192,208,192,203,211,202,200,203,197,192,171,237,233,229,227,225}));
    }

    /**
     * Same as getAppCacheDir but with a different folder name.
     */
    public static File getSecondaryAppCacheDir(Context context) {
        File secondaryDir = new File(context.getApplicationContext().getCacheDir(), decrypt_string.decrypt(new int[]{19880,207,204,220,201,204,197,199,202,223,205,202,204,201,220,201,202,201,219,205}));
        if (!secondaryDir.exists()) {
            secondaryDir.mkdirs();
        }

        return secondaryDir;
    }

    /**
     * The name is used as a relative path under the lookup dir without hashing. A File is returned
     * even if nothing exists there; only an existing file gets its timestamp touched. An empty
     * name or a missing lookup dir gives null, and exceptions are logged and give null.
     */
    public static File getExistingFile(String url) {
        try {
            File rootDirFile = getLookupDir();
            if (!TextUtils.isEmpty(url) && rootDirFile != null && rootDirFile.exists()) {
                File file = new File(rootDirFile, url);
                if (file.exists()) {
                    file.setLastModified(System.currentTimeMillis());
                }
                return file;
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.logError(TAG, decrypt_string.decrypt(new int[]{26358,145,147,130,214,151,134,157,214,144,159,154,147,214,147,132,132,153,132}), e);
            return null;
        }
    }

    /**
     * Overwrites outFile through a 1 KiB buffer until end of stream; closes only the output, and
     * exceptions propagate to the atomic writer.
     */
    private static void writeStream(File outFile, InputStream inputStream) throws Exception {
        BufferedOutputStream out = null;

        try {
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            byte[] buffer = new byte[1024];

            int text;
            while((text = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, text);
            }

            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }

        }

    }

    /**
     * Encodes with DefaultCharset.a and writes through the temp-then-rename path; null or empty
     * text writes nothing.
     */
    public static void writeText(File file, String text) throws Exception {
        if (file != null && !TextUtils.isEmpty(text)) {
            writeBytesAtomically(file, text.getBytes(DefaultCharset.a));
        }

    }

    /**
     * Overwrites the file; an empty array returns early, so the file is neither created nor
     * truncated.
     */
    private static void writeBytes(File out, byte[] text) throws Exception {
        if (out != null && text != null) {
            if (text.length != 0) {
                BufferedOutputStream outputStream = null;

                try {
                    outputStream = new BufferedOutputStream(new FileOutputStream(out));
                    outputStream.write(text);
                    outputStream.flush();
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }

                }

            }
        }
    }

    /**
     * Fixed subfolder of getPrivateDir, created if absent; the other numbered private subfolders
     * below follow the same pattern.
     */
    public static File getFirstPrivateSubDir() {
        File file = new File(getPrivateDir(), decrypt_string.decrypt(new int[]{12064,79,84,72,69,82}));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取缓存文件
     */
    public static File getCachedFile(String url) {
        // Both files live in getHashedFileDir and are named from hashName(url).
        try {
            File hashedDir = getHashedFileDir();
            String name = hashName(url);
            if (TextUtils.isEmpty(name)) {
                return null;
            } else {
                // the data file only counts while its marker file exists
                File cacheFile = new File(hashedDir, name + decrypt_string.decrypt(new int[]{28118,137,181,185,187,166,186,179,162,179}));
                File file = new File(hashedDir, name);
                // On a hit, both files get a fresh last-modified time and the name is logged.
                if (cacheFile.exists() && file.exists()) {
                    file.setLastModified(System.currentTimeMillis());
                    cacheFile.setLastModified(System.currentTimeMillis());
                    Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{31023,72,74,91,107,64,88,65,67,64,78,75,121,70,75,74,64,105,70,67,74,15,92,90,76,76,74,92,92,3,15,73,70,67,74,15,65,78,66,74,21,15,10,92}), file.getName());
                    return file;
                } else {
                    // A marker without its data file is deleted. A data file without a marker
                    // stays on disk but still yields null.
                    if (cacheFile.exists() && !file.exists()) {
                        cacheFile.delete();
                    }

                    return null;
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, decrypt_string.decrypt(new int[]{6699,76,78,95,111,68,92,69,71,68,74,79,125,66,79,78,68,109,66,71,78,11,78,89,89,68,89}), e);
            return null;
        }
    }

    /**
     * Constructing ZipFile reads the archive's central directory, so any failure, including a null
     * file, returns false.
     */
    public static boolean isValidZip(File file) {
        try {
            ZipFile zipFile = new ZipFile(file);
            zipFile.close();
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Direct overwrite with no temp file; null file or empty text returns false.
     */
    public static boolean writeTextPlain(File file, String text) {
        if (file != null && !TextUtils.isEmpty(text)) {
            return writeBytesPlain(file, text.getBytes(DefaultCharset.a));
        }

        return false;
    }

    /**
     * Unlike writeBytes, an empty array still opens the file and truncates it to zero bytes, then
     * returns true.
     */
    public static boolean writeBytesPlain(File file, byte[] text) {
        if (file != null && text != null) {
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                outputStream.write(text);
                outputStream.flush();
                outputStream.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The external cache dir is null when shared storage is unavailable, hence the internal
     * fallback.
     */
    public static File getExternalOrInternalCacheDir() {
        File externalCacheDir = PluginManager.getInstance().getAppContext().getApplicationContext().getExternalCacheDir();
        File cacheDir = PluginManager.getInstance().getAppContext().getApplicationContext().getCacheDir();
        return externalCacheDir == null ? cacheDir : externalCacheDir;
    }

    /**
     * Decodes with DefaultCharset.a; null whenever readBytes returns null.
     */
    public static String readText(File file) {
        byte[] bytes = readBytes(file);
        if (bytes != null) {
            return new String(bytes, DefaultCharset.a);
        }

        return null;
    }

    /**
     * MD5 of the key through HashUtil; hashNameAlt below computes the same value.
     */
    public static String hashName(String url) {
        return HashUtil.md5String(url);
    }

    /**
     * 获取根目录
     */
    public static File getRootDir() {
        // Everything built on getRootDir lands in this folder, e.g. the lookup, hashed-file and
        // checked subfolders.
        File rootDir = new File(getExternalOrInternalCacheDir(), decrypt_string.decrypt(new int[]{5315,160,172,174,156,178,178,156,166,156,167,172,180,173,175,172,162,167}));
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    public static String hashNameAlt(String url) {
        return HashUtil.md5String(url);
    }

    /**
     * The buffer is sized from available() right after opening, and a single read call fills it. A
     * missing file or an IOException returns null.
     */
    public static byte[] readBytes(File file) {
        if (file != null && file.exists()) {
            byte[] buffer = null;

            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
            } catch (IOException e) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeError) {
                        return null;
                    }
                }

                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }

            }

            return buffer;
        } else {
            return null;
        }
    }

    /**
     * Fixed private subfolder, created if absent.
     */
    public static File getSecondPrivateSubDir() {
        File subDir = new File(getPrivateDir(), decrypt_string.decrypt(new int[]{1262,139,143,157,141,156,135,158,154}));
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        return subDir;
    }

    /**
     * Path of a fixed segment inside getDirOf(dirName); neither folder is created here.
     */
    public static File getSubDirOf(String dirName) {
        String parentDirPath = getDirOf(dirName).getAbsolutePath();
        String separator = File.separator;
        String subPath = decrypt_string.decrypt(new int[]{48035,211,209,198,207,204,194,199});
        return new File(parentDirPath + separator + subPath);
    }

    /**
     * Fixed subfolder of getRootDir, created if absent.
     */
    public static File getCheckedRootSubDir() {
        File rootDirFile = getRootDir();
        if (rootDirFile == null) {
            return null;
        } else {
            File subDirFile = new File(rootDirFile, decrypt_string.decrypt(new int[]{35253,220,214,218,219}));
            if (!subDirFile.exists()) {
                subDirFile.mkdirs();
            }

            return subDirFile;
        }
    }

    /**
     * String.valueOf on a File yields its path, so the result is the base dir path joined with
     * fileName; nothing is created.
     */
    public static File getRelativeFile(String fileName) {
        String baseDirPath = String.valueOf(getRelativeBaseDir());
        String separator = File.separator;
        return new File(baseDirPath + separator + fileName);
    }

    public static File getThirdPrivateSubDir() {
        File dir = new File(getPrivateDir(), decrypt_string.decrypt(new int[]{44831,107,111,115,43,113,126,107,118,105,122}));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取指定目录下的文件对象
     * @param dirName 目录名称
     * @return 目录下的文件对象
     */
    public static File getDirOf(String dirName) {
        // Only builds the path; the folder is not created.
        String absolutePath = getPrivateDir().getAbsolutePath();
        String separator = File.separator;
        return new File(absolutePath + separator + dirName);
    }

    /**
     * Fixed segment under the private dir, returned without being created.
     */
    public static File getRelativeBaseDir() {
        String absolutePath = getPrivateDir().getAbsolutePath();
        String separator = File.separator;
        String subPath = decrypt_string.decrypt(new int[]{65511,151,149,130,139,136,134,131,213});
        return new File(absolutePath + separator + subPath);
    }

    /**
     * Context.getDir with mode 0 (private to the app) creates the folder if needed, so callers get
     * an existing directory.
     */
    public static File getPrivateDir() {
        return PluginManager.getInstance().getAppContext().getDir(decrypt_string.decrypt(new int[]{45112,89,92,86,93,76}), 0);
    }

    /**
     * Entry inside getForcedPrivateDir; that parent is created, the entry is not.
     */
    public static File getNestedPrivateEntry() {
        String absolutePath = getForcedPrivateDir().getAbsolutePath();
        String separator = File.separator;
        String subPath = decrypt_string.decrypt(new int[]{55329,83,68,81,78,83,85,126,66,70,72});
        return new File(absolutePath + separator + subPath);
    }

    public static File getManagedCacheSubDir() {
        File dir = new File(PluginManager.getInstance().getAppContext().getCacheDir(),decrypt_string.decrypt(new int[]{20352,242,229,243,239,245,242,227,229}));
        if (!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Calls mkdirs unconditionally; mkdirs just returns false when the folder already exists.
     */
    public static File getForcedPrivateDir() {
        String absolutePath = getPrivateDir().getAbsolutePath();
        String separator = File.separator;
        String subPath = decrypt_string.decrypt(new int[]{26538,216,207,222,216,211});
        File file = new File(absolutePath + separator + subPath);

        file.mkdirs();
        return file;
    }

    /**
     * Fixed private subfolder, created if absent.
     */
    public static File getFourthPrivateSubDir() {
        File file = new File(getPrivateDir(), decrypt_string.decrypt(new int[]{20264,76,81,70,73,69,65,75}));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Folder that getCachedFile searches for hashed data files and their markers.
     */
    public static File getHashedFileDir() {
        File file = new File(getRootDir(),decrypt_string.decrypt(new int[]{1579,93,66,79,78,68}));
        if (!file.exists()){
            file.mkdirs();
        }
        return file;
    }

    /**
     * Fixed subfolder of getRootDir, created if absent.
     */
    public static File getRootSubDir() {
        File file = new File(getRootDir(), decrypt_string.decrypt(new int[]{41966,153,150,143,158,133,137}));
        if (!file.exists()){
            file.mkdirs();
        }
        return file;
    }
}
