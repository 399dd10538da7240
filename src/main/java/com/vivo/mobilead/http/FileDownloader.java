/*
 * Downloads one URL into a local file over HttpURLConnection, optionally continuing from the bytes
 * already on disk, and reports progress, pause, errors and completion to a PluginDownloadListener.
 * The constructor registers a network-change callback and an activity-lifecycle callback. Both
 * funnel into onNetworkChanged, which reposts startDownload when the download is not paused, not
 * running and the current network type is allowed. startDownload blocks on the calling thread
 * while it copies the response in 8 KB chunks. Once progress reaches 100 it reports the result and
 * release() unregisters both callbacks and drops the file and listener.
 */
package com.vivo.mobilead.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.vivo.mobilead.bridge.PluginDownloadListener;
import com.vivo.mobilead.lifecycle.ActivityListener;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.HandlerUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class FileDownloader {

    /**
     * Written by the lifecycle callback and read inside the copy loop, so volatile lets a stop
     * event end a running transfer after its current chunk.
     */
    private volatile boolean paused = false;

    /**
     * Pauses when stopped; on activity start it clears the pause and re-checks the network, which
     * is how an interrupted download resumes.
     */
    private final ActivityListener activityCallback = new ActivityListener() {
        @Override
        public void onStopped() {
            paused = true;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            paused = false;
            int networkType = NetworkUtils.getNetworkType(activity);
            onNetworkChanged(networkType);
        }
    };

    private final NetworkUtils.NetworkCallback networkCallback = new NetworkUtils.NetworkCallback() {
        @Override
        public void onChanged(Context context, Intent intent, int networkType) {
            onNetworkChanged(networkType);
        }
    };

    private String url;
    private File file;
    private boolean resumable; // 是否是断点下载
    private List<Integer> allowedCodes; // 允许下载的网络类型

    /**
     * Last known network type, updated by onNetworkChanged and checked again at the top of
     * startDownload.
     */
    private int networkType;

    /**
     * Guards against two concurrent transfers; it is set before any I/O and cleared in the finally
     * block on every exit path.
     */
    private volatile boolean downloading;
    /**
     * Percent from 0 to 100; once it is 100, startDownload returns immediately and the object is
     * released.
     */
    private int progress;
    /**
     * Expected final file size. For a partial response it is the bytes already on disk plus the
     * response length.
     */
    private int totalBytes;

    private PluginDownloadListener listener;

    /**
     * The callbacks registered here stay active until release(), which runs only after progress
     * reaches 100.
     */
    public FileDownloader(String url, File file, boolean resumable,
                          List<Integer> allowedCodes, int networkType) {
        this.url = url;
        this.file = file;
        this.resumable = resumable;
        this.allowedCodes = allowedCodes;
        this.networkType = networkType;
        NetworkUtils.registerCallback(networkCallback);
        ActivityTracker.getInstance().addCallback(activityCallback);
    }

    /**
     * A null or empty list allows every network. Example: with allowedCodes [1] and networkType 2,
     * the loop finds no match and returns false.
     */
    private boolean isAllowed(int networkType) {
        if (allowedCodes == null || allowedCodes.isEmpty()) {
            return true;
        }

        boolean isAllowed = false;
        // 判断 当前网络是否允许下载
        for (int i = 0; i < allowedCodes.size(); i++) {
            int code = allowedCodes.get(i).intValue();
            if (networkType == code) {
                isAllowed = true;
                break;
            }
        }

        return isAllowed;
    }

    /**
     * The type is stored even when starting is refused, so a later startDownload call checks
     * against it.
     */
    private void onNetworkChanged(int networkType) {
        this.networkType = networkType;
        boolean canStart = canStart(networkType);
        if (canStart) {// 继续下载或者开始下载
            HandlerUtils.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // 重新获取文件对象
                    file = new File(file.getAbsolutePath());
                    startDownload();
                }
            });
        }

    }

    /**
     * After this the file and listener are null, so this instance cannot be started again.
     */
    private void release() {
        NetworkUtils.unregisterCallback(networkCallback);
        ActivityTracker.getInstance().removeCallback(activityCallback);
        file = null;
        listener = null;
        allowedCodes = null;
    }

    public boolean isDownloading() {
        return downloading;
    }

    private boolean canStart(int networkType) {
        return !paused && !downloading && isAllowed(networkType);
    }

    public void setListener(PluginDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the connection and the copy synchronously on the caller's thread.
     */
    public void startDownload() {
        final String tag = decrypt_string.decrypt(new int[]{48377, 184, 157, 169, 149, 140, 158, 144, 151, 189, 150, 142, 151, 149, 150, 152, 157, 177, 141, 141, 137});
        if (!isAllowed(networkType)) {
            return;
        }
        // A download that is in progress or already finished is not restarted.
        if (downloading || progress >= 100) {
            return;
        }
        downloading = true;

        long downloadBytes = 0;

        // 创建文件
        // 如果断点下载并且文件存在，则获取已下载的文件大小
        if (resumable && file.exists()) {
            // Continues from the current file length. Example: a 400-byte partial file makes
            // downloadBytes 400, and that value goes into the request header below.
            downloadBytes = file.length();
        } else {
            try {
                // Without resumption, any old file is discarded so the write starts from an empty
                // file.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
            } catch (IOException e) {
                String message = decrypt_string.decrypt(new int[]{18144, 74496, 76341, 70907, 71706, 74599, 67606});
                VADLog.e(tag, message, e);
                downloading = false;
                if (listener != null) {
                    listener.onError(1, message);
                }
                return;
            }
        }

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // 断点下载
            if (downloadBytes > 0) {
                connection.setRequestProperty(decrypt_string.decrypt(new int[]{22334, 108, 95, 80, 89, 91}), decrypt_string.decrypt(new int[]{61305, 27, 0, 13, 28, 10, 68}) + downloadBytes + decrypt_string.decrypt(new int[]{58423, 26}));
            }
            // Times out after 15 s when connecting and after 30 s with no data while reading.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.connect();

            int responseCode = connection.getResponseCode();
            // 200 就是代表服务器返回的数据完整款，不支持断点下载
            // 206 代表客服端请求中有 Range 消息头，可能需要内容范围的请求
            // 这个代表重服务器端开始发送数据
            boolean isPartialContent = responseCode == HttpURLConnection.HTTP_PARTIAL;
            boolean isOK = responseCode == HttpURLConnection.HTTP_OK;
            if (isOK || isPartialContent) {
                // getContentLength returns -1 when the server sends no length; that case is
                // handled after the loop.
                int conLength = connection.getContentLength();
                if (isPartialContent) {
                    // Example: 400 bytes on disk plus a 600-byte partial body gives totalBytes
                    // 1000.
                    totalBytes = (int) (conLength + downloadBytes);
                } else {
                    totalBytes = conLength;
                    // 如果文件大于 50 兆，则不在下载
                    if (totalBytes > 50 * 1024 * 1024) {
                        if (listener != null) {
                            listener.onError(1, decrypt_string.decrypt(new int[]{38373, 127074, 121619, 71776, 115743, 117954, 117226}));
                        }
                        connection.disconnect();
                        return;
                    }
                    // A 200 means the whole body is coming, so any partial file is dropped and
                    // downloadBytes reset. The stream below then opens without append.
                    if (file.exists()) {
                        file.delete();
                    }
                    downloadBytes = 0;
                }

                inputStream = new BufferedInputStream(connection.getInputStream());
                // Append only when continuing a partial file; otherwise the file is overwritten.
                fileOutputStream = new FileOutputStream(file, downloadBytes > 0);
                byte[] buffer = new byte[8 * 1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    // The chunk just read is not written, so the file length matches the bytes
                    // actually saved and a later resume starts from there.
                    if (paused) {
                        VADLog.d(tag, decrypt_string.decrypt(new int[]{46662, 129101, 80187, 81645, 129131, 119787}));
                        if (listener != null) {
                            listener.onPaused();
                        }
                        break;
                    }
                    // 累加已下载的部门
                    downloadBytes += len;
                    fileOutputStream.write(buffer, 0, len);
                    // 回调下载进度
                    if (totalBytes > 0 && listener != null) {
                        // 计算当前进度
                        final int downloadProgress = (int) (downloadBytes * 100 / totalBytes);
                        if (downloadProgress != progress) { // 进度有变化才打印日志
                            VADLog.d(tag, decrypt_string.decrypt(new int[]{48838, 78109, 122976, 82396}) + downloadProgress + decrypt_string.decrypt(new int[]{31488, 37, 32, 116, 111, 116, 97, 108, 32, 61, 32}) + downloadBytes);
                        }
                        progress = downloadProgress;
                        // Clamped because the body can run past the declared length.
                        if (progress > 100) {
                            progress = 100;
                        }
                        listener.onProgressUpdate(progress);
                    }
                }
                // 未返回内容长度时，读取结束即视为下载完成
                if (conLength < 0 && len == -1) {
                    totalBytes = (int) downloadBytes;
                    progress = 100;
                    if (listener != null) {
                        listener.onProgressUpdate(progress);
                    }
                }
            } else {
                VADLog.e(tag, decrypt_string.decrypt(new int[]{43770, 169, 159, 136, 140, 159, 136, 218, 136, 159, 142, 143, 136, 148, 159, 158, 218, 178, 174, 174, 170, 218}) + responseCode + decrypt_string.decrypt(new int[]{64368, 80}) + connection.getResponseMessage());
                if (listener != null) {
                    listener.onError(1, decrypt_string.decrypt(new int[]{48553, 225, 253, 253, 249, 137, 204, 219, 219, 198, 219, 137, 202, 198, 205, 204, 147, 137}) + responseCode);
                }
            }
        } catch (Exception exception) {
            VADLog.e(tag, decrypt_string.decrypt(new int[]{45887, 122, 77, 77, 80, 77, 31, 91, 80, 72, 81, 83, 80, 94, 91, 86, 81, 88, 31, 126, 111, 116}), exception);
            if (listener != null) {
                // Exceptions report code 0. The file, size and HTTP-status failures above report
                // code 1.
                listener.onError(0, exception.getMessage());
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                } catch (IOException ignored) {
                }
            }

            // Cleared on every exit so a paused or failed download can be started again by the
            // callbacks.
            downloading = false;
            VADLog.d(tag, decrypt_string.decrypt(new int[]{2643, 83032, 99630, 86495, 92227, 115}) + progress);
            // 下载完成
            if (progress >= 100) {
                if (listener != null) {
                    // Completion also requires the file length to equal totalBytes. Example: 1000
                    // expected and 1000 on disk reports the file; 998 reports an error.
                    if (file.exists() && file.length() == totalBytes) {
                        listener.onDownloadComplete(file);
                    } else {
                        listener.onError(1, decrypt_string.decrypt(new int[]{49134, 121449, 127256, 127461, 77971, 127459, 124002, 121498}));
                    }
                }

                NetworkUtils.unregisterCallback(networkCallback);
                release();
            }

            // The streams are closed here after the completion handling; the output was flushed at
            // the top of the finally block.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException exception) {
                VADLog.e(tag, decrypt_string.decrypt(new int[]{17519, 42, 29, 29, 0, 29, 79, 12, 3, 0, 28, 6, 1, 8, 79, 28, 27, 29, 10, 14, 2, 28}), exception);
            }
        }

    }


}
