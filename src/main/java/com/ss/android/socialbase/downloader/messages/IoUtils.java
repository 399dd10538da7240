/*
 * Static helpers for the downloader, all built around one application context. prepare stores that
 * context, and the process, thread and network checks read it through context(), which falls back
 * to the facade's context when prepare was never called. The file helpers find temporary and
 * target files by directory and name, move a finished temp file into place and open its writer.
 * The HTTP helpers build the Range and If-Match request headers and read lengths from
 * Content-Range and Content-Length. The error helpers turn thrown failures into BaseException
 * codes, and the classifiers sort those codes into network, storage and critical groups that
 * answer whether to retry, downgrade chunks or resume.
 */
package com.ss.android.socialbase.downloader.messages;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.depend.TaskResultCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.network.NetworkCallback;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

/**
 * Helpers of the downloader: files, HTTP headers and lengths, error classes, network and process
 * state.
 */
public final class IoUtils {
    /**
     * Header names used for requests and for reading responses. getHeader also tries the
     * lower-case form of a name when reading.
     */
    private static final String HEADER_RANGE = "Range";
    private static final String HEADER_IF_MATCH = "If-Match";
    private static final String HEADER_CONTENT_LENGTH = "Content-Length";
    private static final String HEADER_CONTENT_RANGE = "Content-Range";
    private static final String HEADER_TRANSFER_ENCODING = "Transfer-Encoding";
    /**
     * Reads the last two numbers of a Content-Range value, and group 2 is the total. For "bytes
     * 0-99/1000", group 1 is 99 and group 2 is 1000. A "*" total does not match, so
     * parseTotalLength then falls back to Content-Length.
     */
    private static final Pattern CONTENT_RANGE = Pattern.compile(".*\\d+ *- *(\\d+) */ *(\\d+)");
    /** Error codes of a full disk and of a missing write permission. */
    private static final int ERROR_NO_SPACE = 1006;
    private static final int ERROR_PERMISSION = 1000;

    /**
     * processName and userAgent are filled lazily without locks. volatile makes a stored value
     * visible to other threads, and two threads that race simply compute and store the same value.
     */
    private static volatile String processName;
    /**
     * Set by prepare and null until then, so context() asks DownloadFacade instead.
     */
    private static volatile Context appContext;
    private static volatile String userAgent;

    /**
     * Not instantiable: every member is static.
     */
    private IoUtils() {
    }

    /** Keeps the application context for the process and network checks. */
    public static void prepare(Context context) {
        if (context != null) {
            // Keeps the application context when there is one, so the static field does not hold a
            // shorter-lived component context. A context whose getApplicationContext is null is
            // kept as given.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    // ---------------------------------------------------------------- process and thread

    public static boolean isMainThread() {
        // Compares Looper instances. A thread that never prepared a Looper gets null here and so
        // counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getProcessName(Context context) {
        // A cached name wins even when a different context is passed.
        String name = processName;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (context == null) {
            return null;
        }
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    // Finds this process by pid, and only a match is cached.
                    if (info.pid == pid) {
                        processName = info.processName;
                        return info.processName;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // When nothing matches or the lookup throws, the package name is returned but not cached,
        // so the next call searches again.
        return context.getPackageName();
    }

    public static boolean isMainProcess() {
        Context context = context();
        // A null context gives false here, while isDownloaderProcess treats a missing context as
        // the downloader's own process.
        return context != null && TextUtils.equals(context.getPackageName(), getProcessName(context));
    }

    /** The downloader runs in the main process (the name of a process of its own is not in the tree). */
    public static boolean isDownloaderProcess() {
        Context context = context();
        if (context == null) {
            // Without a context the process cannot be named, so it is taken as the downloader
            // process. This makes isMultiProcess false.
            return true;
        }
        String name = getProcessName(context);
        return name != null && name.equals(context.getPackageName());
    }

    /** Downloads run in another process than this one. */
    public static boolean isMultiProcess() {
        // Both conditions must hold. Multi-process downloads must be on in the facade, and this
        // must not be the process named after the package. Example: a ":remote" subprocess with
        // the setting on gets true, and the package-named process always gets false.
        return DownloadFacade.isDownloadInMultiProcess() && !isDownloaderProcess();
    }

    /** This process holds the downloader itself (no remote service in between). */
    public static boolean isAvailable() {
        // The negation of isMultiProcess. Not to be confused with isAvailable(Context), which
        // checks the network.
        return !isMultiProcess();
    }

    /** Remote progress events are wanted only when the downloads run in another process. */
    public static boolean isEnabled() {
        return isMultiProcess();
    }

    /** A listener flag word that asks for any event. */
    public static boolean isFlagEnabled(int flag) {
        // Any set bit counts, and the bits are not told apart.
        return flag != 0;
    }

    /** The settings' keys for these switches are not in the tree: each stays at its default. */
    public static boolean isChunkPersistEnabled() {
        return true;
    }

    public static boolean isResumeSupported() {
        return true;
    }

    public static boolean canSwitchToWifiOnly() {
        return true;
    }

    /** 1 when the downloads run in another process, 0 when here. */
    public static int getControllerType() {
        return isMultiProcess() ? 1 : 0;
    }

    public static String getUserAgent() {
        // The http.agent system property is read once. A missing property is stored as an empty
        // string, so the lookup is not repeated.
        String ua = userAgent;
        if (ua == null) {
            ua = System.getProperty("http.agent");
            if (ua == null) {
                ua = "";
            }
            userAgent = ua;
        }
        return ua;
    }

    private static Context context() {
        Context c = appContext;
        // Falls back to the facade's context on every call until prepare stores one.
        return c != null ? c : DownloadFacade.getAppContext();
    }

    // ---------------------------------------------------------------- network

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any Throwable from the system service gives null, so each network check below then
            // answers false.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connected means a link is up and data can flow. Available only means a link is possible,
        // so isNetworkAvailable can be true while this is false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isAvailable(Context context) {
        // A network check that shares its name with the no-argument isAvailable, which instead
        // reports whether downloads run in this process.
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Checks only the type of the active network, not whether it is connected. isWifiConnected
        // adds that test.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileDataEnabled(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Tests that the active network is a connected mobile network. It does not read any
        // data-enabled setting.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean hasPermission(DownloadNotificationService context, String permission) {
        try {
            // Checks the permission for the calling process or this one. Any failure counts as not
            // granted.
            return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            return false;
        }
    }

    // ---------------------------------------------------------------- storage and files

    /** Free bytes on the volume that holds the path. */
    public static long getStorageSize(String path) {
        try {
            StatFs statFs = new StatFs(path);
            // Returns the bytes the app may use on that volume. An invalid path or any other
            // failure gives 0, which hasLowStorage reads as low storage.
            return statFs.getAvailableBytes();
        } catch (Throwable t) {
            return 0;
        }
    }

    /** Free bytes under the directory; a missing directory or a failure is error 1050. */
    public static long getFileLength(String path) throws BaseException {
        try {
            // Only IllegalArgumentException, which StatFs throws for a bad path, becomes error
            // 1050. Other throwables pass through unchanged.
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            throw new BaseException(1050, e);
        }
    }

    /** Less than 100 MB free on the data volume. */
    public static boolean hasLowStorage(Context context) {
        if (context == null) {
            return false;
        }
        // The threshold is 100 * 1024 * 1024 = 104857600 bytes on the volume of the app's files
        // directory.
        return getStorageSize(context.getFilesDir().getAbsolutePath()) < 100L * 1024 * 1024;
    }

    public static boolean fileExists(String dir, String name) {
        // An empty directory or name gives false before any File is built.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return false;
        }
        return new File(dir, name).exists();
    }

    public static boolean isFileAvailable(String dir, String name) {
        // A file of zero length counts as unavailable, just like a missing one.
        return fileExists(dir, name) && new File(dir, name).length() > 0;
    }

    /** A finished download whose file is still there and whose md5, when given, matches. */
    public static boolean isFileValid(DownloadInfo info) {
        if (info == null || !fileExists(info.getSavePath(), info.getName())) {
            return false;
        }
        // Without an md5 the file's presence is enough. With one, checkMd5Status must return 0 or
        // 1.
        return TextUtils.isEmpty(info.getMd5()) || isMd5Valid(info.checkMd5Status());
    }

    /** The file is there and, when a digest is given, matches it. */
    public static boolean checkFileIntegrity(DownloadInfo info, boolean ignoreMissingMd5, String md5) {
        if (info == null || !fileExists(info.getSavePath(), info.getName())) {
            return false;
        }
        if (TextUtils.isEmpty(md5)) {
            // With no digest, the file passes when a missing digest is allowed. Otherwise it
            // passes only when the task is set to ignore data verification.
            return !ignoreMissingMd5 || info.isIgnoreDataVerify();
        }
        // The md5 argument only chooses this branch. The check itself uses the info's own status
        // and, unlike isMd5Valid, accepts only status 1.
        return info.checkMd5Status() == 1;
    }

    /** checkMd5Status codes 0 (nothing to check) and 1 (matches) pass. */
    public static boolean isMd5Valid(int md5Status) {
        return md5Status == 0 || md5Status == 1;
    }

    /** A task that says it succeeded but whose file is gone must be downloaded again. */
    public static boolean needsRedownload(int status, String dir, String name) {
        // Only status -3 is considered. Any other status returns false whatever the state of the
        // file.
        return status == -3 && !fileExists(dir, name);
    }

    public static void deleteTempFile(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return;
        }
        File file = new File(dir, name);
        if (file.exists()) {
            // The result of delete is ignored, so a file that cannot be removed stays without any
            // error.
            file.delete();
        }
    }

    /** Deletes the temporary file, and the target file too when deleteTarget is set. */
    public static void deleteDownloadFiles(DownloadInfo info, boolean deleteTarget) {
        if (info == null) {
            return;
        }
        deleteTempFile(info.getTempPath(), info.getTempName());
        if (deleteTarget) {
            deleteTempFile(info.getSavePath(), info.getName());
        }
    }

    public static void deleteAllDownloadFiles(DownloadInfo info) {
        deleteDownloadFiles(info, true);
    }

    /** A target moved to another directory: remove the moved copy and forget the move. */
    public static void clearRedirectedFile(DownloadInfo info) {
        if (info == null || !info.isSavePathRedirected()) {
            return;
        }
        deleteTempFile(info.getSavePath(), info.getName());
        // The flag is cleared even if the delete above failed.
        info.setSavePathRedirected(false);
    }

    /** Moves the finished temporary file to its target name. */
    public static void handleCompletion(DownloadInfo info, String message) throws BaseException {
        if (info == null) {
            return;
        }
        String dir = info.getSavePath();
        String name = info.getName();
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            throw new BaseException(1028, "save path or name is empty" + (message == null ? "" : ": " + message));
        }
        File target = new File(dir, name);
        File temp = new File(info.getTempPath(), info.getTempName());
        // A missing temp file with an existing target means the move already happened, so the call
        // returns quietly. Repeating the call after a success is therefore harmless.
        if (!temp.exists()) {
            if (target.exists()) {
                return;
            }
            throw new BaseException(1005, "temp file is missing" + (message == null ? "" : ": " + message));
        }
        // An old target is removed first so renameTo does not have to overwrite it. A failed
        // delete stops with 1037 before the temp file is touched.
        if (target.exists() && !target.delete()) {
            throw new BaseException(1037, "can not delete old target file");
        }
        // renameTo reports failure only by returning false, as it can across volumes, so the
        // failure becomes 1038 here.
        if (!temp.renameTo(target)) {
            throw new BaseException(1038, "can not rename temp file to target file");
        }
    }

    /** Checks the finished file (md5 when given) and answers through the callback. */
    public static void verifyDownload(DownloadInfo info, MonitorDepend monitorDepend, TaskResultCallback callback) {
        // Without a callback nothing is checked, since there is nowhere to report the result.
        if (callback == null) {
            return;
        }
        if (info == null) {
            callback.onFailed(new BaseException(1003, "download info is null"));
            return;
        }
        int status = info.checkMd5Status();
        // Status 0 and 1 succeed. Anything else fails with 1034, which isCriticalError treats as
        // not worth retrying.
        if (isMd5Valid(status)) {
            callback.onSuccess();
        } else {
            callback.onFailed(new BaseException(1034, "md5 check failed, status " + status));
        }
    }

    /** Opens the temporary file for writing; a buffer size below 1 takes the default. */
    public static BufferedFileWriter createFileWriter(DownloadInfo info, String dir, String name, int bufferSize) throws BaseException {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            throw new BaseException(1021, "temp path or name is empty");
        }
        File folder = new File(dir);
        // mkdirs returns false if the directory appeared in between, so existence is checked again
        // before failing with 1030.
        if (!folder.exists() && !folder.mkdirs() && !folder.exists()) {
            throw new BaseException(1030, "can not create directory " + dir);
        }
        // A bufferSize of 0 or less takes the facade's configured write buffer size.
        return new BufferedFileWriter(new File(folder, name), bufferSize > 0 ? bufferSize : DownloadFacade.getWriteBufferSize());
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int i = -1;
        // Divides by 1024 until the value is below 1024 or the unit is TB. 1536 gives 1.5 with i =
        // 0, so "1.5KB". 1048576 is divided twice to 1.0 with i = 1, so "1.0MB". Values under 1024
        // return early, so i is at least 0 when formatting.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }

    // ---------------------------------------------------------------- HTTP

    public static boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    public static boolean isResponseCodeValid(int code) {
        // Narrower than isSuccessCode: only 200, 201 and 206 pass, so 204 is rejected here but
        // accepted there.
        return code == 200 || code == 201 || code == 206;
    }

    /** 206, or 200 with a server that says it accepts byte ranges. */
    public static boolean isRangeSupported(int code, String acceptRanges) {
        if (code == 206) {
            return true;
        }
        // Accept-Ranges is matched by substring without regard to case, so "Bytes" passes while
        // "none" or a missing header fails.
        return code == 200 && acceptRanges != null && acceptRanges.toLowerCase(Locale.US).contains("bytes");
    }

    public static String getHeader(HttpResponse response, String name) {
        if (response == null || TextUtils.isEmpty(name)) {
            return null;
        }
        String value = response.getHeader(name);
        // A second lookup with the lower-cased name covers responses that store header names in
        // lower case.
        if (value == null) {
            value = response.getHeader(name.toLowerCase(Locale.US));
        }
        return value;
    }

    /** Request headers of a download: the caller's headers, If-Match with the ETag, Range. */
    public static List<HttpHeader> buildRequestHeaders(List<HttpHeader> extra, String eTag, long start, long end) {
        List<HttpHeader> headers = new ArrayList<>();
        if (extra != null) {
            for (HttpHeader h : extra) {
                // The caller's Range headers are dropped so the request carries only the Range
                // built below.
                if (h != null && !HEADER_RANGE.equalsIgnoreCase(h.getName())) {
                    headers.add(h);
                }
            }
        }
        if (!TextUtils.isEmpty(eTag)) {
            headers.add(new HttpHeader(HEADER_IF_MATCH, eTag));
        }
        // A Range header is always added, even from byte 0. Start 0 and end 0 give "bytes=0-".
        headers.add(new HttpHeader(HEADER_RANGE, formatRange(start, end)));
        return headers;
    }

    private static String formatRange(long start, long end) {
        // An end of 0 or less leaves the range open. Start 500 with end 0 gives "bytes=500-", and
        // start 500 with end 999 gives "bytes=500-999".
        return "bytes=" + start + "-" + (end <= 0 ? "" : String.valueOf(end));
    }

    /** Would mark a retried request; the header's name is not in the tree, so none is added. */
    public static void addDownloadInfoHeaders(List<HttpHeader> headers, DownloadInfo info) {
    }

    /** Would ask for a fresh copy after an expired link; the header's name is not in the tree, so none is added. */
    public static void addDownloadInfoExtraHeaders(List<HttpHeader> headers, DownloadInfo info) {
    }

    /** No request carries the expired-redownload header (its name is not in the tree). */
    public static boolean hasExpiredRedownloadHeaders(List<HttpHeader> headers) {
        return false;
    }

    /** The server answered 412 (the ETag of If-Match no longer matches) or 416. */
    public static boolean isExpiredRedownloadError(Exception e) {
        if (!(e instanceof BaseException)) {
            return false;
        }
        String msg = ((BaseException) e).getErrorMessage();
        int code = ((BaseException) e).getErrorCode();
        // Code 1004 counts, and so does any message containing 412 or 416. The message test is a
        // plain substring match.
        return code == 1004 || (msg != null && (msg.contains("412") || msg.contains("416")));
    }

    /** Header values must be plain ASCII; anything else is URL encoded. */
    public static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A control character below 0x20, or any character from 0x7f up, triggers encoding,
            // but a space (0x20) alone does not. The whole value is then URL-encoded, so its
            // spaces become '+' as well.
            if (c <= '\u001f' || c >= '\u007f') {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (Exception e) {
                    // If encoding fails, the value is returned unchanged.
                    return value;
                }
            }
        }
        return value;
    }

    public static String normalizeHeaderValue(String value) {
        return encodeValue(value);
    }

    public static long parseContentLength(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            // Surrounding whitespace is trimmed, and any non-numeric text gives -1.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Length of a range from "bytes start-end/total": end - start + 1, or -1. */
    public static long parseRangeLength(String contentRange) {
        if (TextUtils.isEmpty(contentRange)) {
            return -1;
        }
        // Unlike CONTENT_RANGE, this reads the start and end, not the total. "bytes 100-199/1000"
        // gives 199 - 100 + 1 = 100. A value without the word "bytes" does not match and gives -1.
        Matcher m = Pattern.compile("bytes\\s*(\\d+)\\s*-\\s*(\\d+)").matcher(contentRange);
        if (m.find()) {
            try {
                return Long.parseLong(m.group(2)) - Long.parseLong(m.group(1)) + 1;
            } catch (NumberFormatException e) {
                // Digits too long for a long fail to parse and give -1.
                return -1;
            }
        }
        return -1;
    }

    /** The whole file length: the total of Content-Range, else Content-Length; -1 if unknown. */
    public static long parseTotalLength(HttpResponse response) {
        if (response == null) {
            return -1;
        }
        // Content-Range comes first because in a 206 answer Content-Length holds only the part's
        // size. With "bytes 0-99/1000" this returns 1000, not 100.
        String range = getHeader(response, HEADER_CONTENT_RANGE);
        if (!TextUtils.isEmpty(range)) {
            Matcher m = CONTENT_RANGE.matcher(range);
            if (m.find()) {
                try {
                    // An unparsable total falls through to Content-Length instead of failing.
                    return Long.parseLong(m.group(2));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return parseContentLength(getHeader(response, HEADER_CONTENT_LENGTH));
    }

    public static long getContentLength(NetworkCallback connection) {
        if (connection == null) {
            return -1;
        }
        // Headers are read by their exact names here, with no lower-case retry as in getHeader.
        String range = connection.getResponseHeaderField(HEADER_CONTENT_RANGE);
        long length = parseRangeLength(range);
        // Returns the size of this response's range, so "bytes 100-199/1000" gives 100. Without a
        // positive range length it uses Content-Length, or -1.
        if (length > 0) {
            return length;
        }
        return parseContentLength(connection.getResponseHeaderField(HEADER_CONTENT_LENGTH));
    }

    /** A chunked response has no length. */
    public static boolean isUnknownLength(HttpResponse response) {
        String encoding = getHeader(response, HEADER_TRANSFER_ENCODING);
        // A null response reads as unknown, since both lookups find nothing and the total is -1. A
        // total of 0 also counts as unknown here.
        return (encoding != null && encoding.toLowerCase(Locale.US).contains("chunked"))
                || parseTotalLength(response) <= 0;
    }

    public static boolean isUnknownLength(long totalLength) {
        // Only -1 is unknown here. Unlike the response overload, 0 and other negative values are
        // not.
        return totalLength == -1;
    }

    // ---------------------------------------------------------------- errors

    public static String getStackTraceString(Throwable t, String tag) {
        if (t == null) {
            // Without a throwable only the tag is returned, and that may be null.
            return tag;
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return (tag == null ? "" : tag + ": ") + sw;
    }

    public static String getExceptionMessage(Exception e, String tag) {
        return buildErrorMessage(e, tag);
    }

    public static String buildErrorMessage(Throwable t, String tag) {
        // Example: an IOException with the message "disk full" and the tag "write" gives "write:
        // java.io.IOException:disk full". A null message shows as "null".
        String msg = t == null ? "null" : t.getClass().getName() + ":" + t.getMessage();
        return tag == null ? msg : tag + ": " + msg;
    }

    /** Turns any failure into a BaseException with a code for its kind, and throws it. */
    public static void parseException(Throwable t, String tag) throws BaseException {
        // A BaseException passes through with its own code. The checks below go from most to least
        // specific. SSLException, SocketTimeoutException, UnknownHostException and SocketException
        // are all IOExceptions, so testing IOException first would give each of them 1023.
        if (t instanceof BaseException) {
            throw (BaseException) t;
        }
        String msg = buildErrorMessage(t, tag);
        if (t instanceof SSLException) {
            throw new BaseException(1011, msg);
        }
        if (t instanceof SocketTimeoutException) {
            throw new BaseException(1048, msg);
        }
        if (t instanceof UnknownHostException || t instanceof SocketException) {
            throw new BaseException(1049, msg);
        }
        if (t instanceof IOException) {
            // String.valueOf turns a null message into "null", so the text tests never see null.
            // The errno names and their usual wording are matched without regard to case.
            String text = String.valueOf(t.getMessage()).toLowerCase(Locale.US);
            if (text.contains("enospc") || text.contains("no space")) {
                throw new BaseException(ERROR_NO_SPACE, msg);
            }
            if (text.contains("eacces") || text.contains("permission denied")) {
                throw new BaseException(ERROR_PERMISSION, msg);
            }
            throw new BaseException(1023, msg);
        }
        // Anything else, including a null throwable, ends as 1000. The method never returns
        // normally.
        throw new BaseException(1000, msg);
    }

    public static void handleException(Throwable t, String tag) throws BaseException {
        // Applies the same mapping as parseException and always throws, as do the two wrappers
        // below.
        parseException(t, tag);
    }

    public static void rethrowAsBaseException(Throwable t, String tag) throws BaseException {
        parseException(t, tag);
    }

    public static void throwBaseException(IOException e, String tag) throws BaseException {
        parseException(e, tag);
    }

    /** Network failures: no connection, timeouts, TLS, and the HTTP-level codes. */
    public static boolean isNetworkError(BaseException e) {
        if (e == null) {
            return false;
        }
        int code = e.getErrorCode();
        // 1011, 1023, 1048 and 1049 are the codes parseException gives to TLS, other I/O, timeout,
        // and host or socket failures. Any I/O failure that is not about space or permission
        // therefore counts as a network error.
        return code == 1011 || code == 1023 || code == 1041 || code == 1022 || code == 1048
                || code == 1049 || code == 1055 || code == 1004 || code == 1002;
    }

    public static boolean isInsufficientSpaceError(BaseException e) {
        return e != null && e.getErrorCode() == ERROR_NO_SPACE;
    }

    public static boolean isPermissionException(BaseException e) {
        return e != null && e.getErrorCode() == ERROR_PERMISSION;
    }

    public static boolean isStorageException(BaseException e) {
        // Besides ERROR_NO_SPACE, this includes 1030, which createFileWriter throws when it cannot
        // create the directory.
        return e != null && (e.getErrorCode() == ERROR_NO_SPACE || e.getErrorCode() == 1039
                || e.getErrorCode() == 1040 || e.getErrorCode() == 1030);
    }

    public static boolean isStorageError(BaseException e) {
        return isStorageException(e) || isPermissionException(e);
    }

    /** Errors after which retrying cannot help: storage, permission and integrity failures. */
    public static boolean isCriticalError(BaseException e) {
        // 1034 is verifyDownload's md5 failure, and 1005 is handleCompletion's missing temp file.
        return isStorageError(e) || (e != null && (e.getErrorCode() == 1034 || e.getErrorCode() == 1005));
    }

    /** A network error may be tried again; a critical one may not. */
    public static boolean shouldRetry(BaseException e) {
        // Both must hold: the error is not critical and its code is in the network list. A null
        // error is never retried.
        return e != null && !isCriticalError(e) && isNetworkError(e);
    }

    /** A failed multi-chunk download may go on as a single chunk after network errors. */
    public static boolean canChunkDowngrade(BaseException e, DownloadInfo info) {
        // Needs more than one chunk, so a download already on a single chunk never downgrades.
        return e != null && info != null && info.getChunkCount() > 1 && isNetworkError(e);
    }

    /** A failure that should resume by itself once the network is back. */
    public static boolean canResumeOnNetwork(BaseException e, DownloadInfo info) {
        // A task limited to Wi-Fi is excluded even when its error is a network one.
        return e != null && info != null && isNetworkError(e) && !info.isOnlyWifi();
    }

    // ---------------------------------------------------------------- small helpers

    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Each of the 16 digest bytes becomes two lower-case hex digits, giving 32 characters.
            // Any failure returns null.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] out = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String truncate(String text, int max) {
        // A max of 0 or less returns the whole text instead of an empty string.
        if (text == null || max <= 0 || text.length() <= max) {
            return text;
        }
        // Cuts by UTF-16 units, so "download" with max 4 gives "down".
        return text.substring(0, max);
    }

    public static int asInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            // Numbers are narrowed with intValue, so 3.9 gives 3 and a large Long wraps around.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // The string must be an exact integer. "12 " with a trailing space, or "1.5",
                // falls back to the default.
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public static String asString(Object value, String defaultValue) {
        // Only real Strings pass, so a number gives the default, while optString would turn 5 into
        // "5".
        return value instanceof String ? (String) value : defaultValue;
    }

    public static String optString(Object value, String defaultValue) {
        // Any non-null value becomes text, so 5 gives "5". Only null takes the default.
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** A cached check result as a boolean; defaultValue when nothing Boolean is cached. */
    public static boolean isCacheValid(Object cachedResult, boolean defaultValue) {
        return cachedResult instanceof Boolean ? (Boolean) cachedResult : defaultValue;
    }

    /** Bytes downloaded over all the chunks of a download. */
    public static long getDownloadedBytes(List<DownloadChunk> chunks) {
        long bytes = 0;
        // Sums only the chunks in the list and does not add their children, so the list passed in
        // decides what is counted.
        for (DownloadChunk chunk : chunks) {
            bytes += chunk.getDownloadedBytes();
        }
        return bytes;
    }

    /** Copies chunk trees into a flat list of copies (parents and their children). */
    public static List<DownloadChunk> convertChunks(List<DownloadChunk> chunks) {
        List<DownloadChunk> out = new ArrayList<>();
        if (chunks == null) {
            return out;
        }
        for (DownloadChunk chunk : chunks) {
            if (chunk == null) {
                continue;
            }
            out.add(chunk);
            // Each parent is followed by its direct children. The listed objects themselves are
            // added, and grandchildren are not walked.
            if (chunk.hasChildren()) {
                out.addAll(chunk.getChildren());
            }
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void copyToSparseArray(SparseArray<T> target, Map source) {
        if (target == null || source == null) {
            return;
        }
        for (Object o : source.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            // Entries with non-Integer keys or null values are skipped. Values are cast without a
            // check, so a wrong type shows up only when read from the array. A key already present
            // is replaced.
            if (e.getKey() instanceof Integer && e.getValue() != null) {
                target.put((Integer) e.getKey(), (T) e.getValue());
            }
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        safeClose(closeables);
    }

    public static void safeClose(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // Closes in argument order and swallows every failure, so one failing close does not stop
        // the rest.
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Cursors get their own loop with the same rules: nulls are skipped and close failures
     * ignored.
     */
    public static void closeQuietly(Cursor... cursors) {
        if (cursors == null) {
            return;
        }
        for (Cursor c : cursors) {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static void closeQuietly(InputStream in) {
        safeClose(in);
    }

    public static void closeQuietly(BufferedFileWriter writer) {
        safeClose(writer);
    }

    public static void closeQuietly(RandomAccessFile file, BufferedOutputStream out) {
        // The stream is closed before the file, the reverse of the parameter order. A stream
        // writing into that file can then flush while the file is still open.
        safeClose(out, file);
    }
}
