/*
 * Loads an image from a URL through a disk cache named by the MD5 of the URL, then decodes it and
 * optionally scales it; it is a Callable meant for an executor. call rejects an empty URL.
 * loadBitmap reuses an existing cache file, or otherwise fetches one through openConnection and
 * redirect handling. It always decodes from the file, so a failed download ends as a null bitmap.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.ads.comm.plugin.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * 加载网络位图
 */
class BitmapLoadTask implements Callable<Bitmap> {

    private String url = decrypt_string.decrypt(new int[]{32077});
    /**
     * Zero for either dimension means the decoded size is kept; scale resizes only when both are
     * positive.
     */
    private int width, height;

    public BitmapLoadTask(String url) {
        this(url, 0, 0);
    }

    public BitmapLoadTask(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    private Bitmap scale(Bitmap bm) {
        if (bm != null && width > 0 && height > 0) {
            return Bitmap.createScaledBitmap(bm, width, height, true);
        }
        return bm;
    }

    private HttpURLConnection openConnection() throws IOException {//获取连接
        // This overwrites the url field. The cache file name in loadBitmap was computed before
        // this call, but the later decode-failure log shows the rewritten form.
        url = UrlRewriter.processUrl(url, 3);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestProperty(UserAgent.getUserAgentHeader(), UserAgent.getUserAgent());
        // Both connect and read time out after 5 seconds.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        return conn;
    }

    private Bitmap loadBitmap() {//尝试从源头获取图片流
        File tmpDir = FileUtils.getManagedCacheSubDir();//获取图片文件缓存目录
        if (tmpDir != null) {
            // The mkdirs result is not checked; if the directory is missing, the write below
            // throws and the exception is caught.
            tmpDir.mkdirs();
            File tmpFile = new File(tmpDir, Md5Util.md5String(url));
            // An existing cache file is reused whatever its content, and this class applies no
            // expiry.
            if (!tmpFile.exists()) {//缓存文件不存在时下载
                HttpURLConnection conn = null;
                try {
                    conn = openConnection();
                    conn = NetworkUtil.connectWithRedirects(conn);
                    int code = conn.getResponseCode(); //获取响应
                    // Only a 200 response body is written; any other code leaves no file, so the
                    // decode below returns null.
                    if (code == 200) {
                        Logger.logArgs(decrypt_string.decrypt(new int[]{18977, 104, 66, 78, 79, 1, 84, 83, 77, 1, 83, 68, 82, 81, 1, 66, 78, 69, 68}) + code, new Object[0]);
                        FileUtils.copyStreamToFile(conn.getInputStream(), tmpFile); //写入缓存文件
                    }
                } catch (Throwable t) {
                    // Network and write errors are only printed, and control continues to the
                    // decode attempt.
                    t.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            // Decoding always reads the file, whether it was just downloaded or was already
            // cached.
            Bitmap bm = BitmapFactory.decodeFile(tmpFile.getAbsolutePath());
            if (bm == null) {//解码失败时记录文件MD5
                Logger.logDebug(decrypt_string.decrypt(new int[]{62615, 211, 242, 244, 248, 243, 242, 222, 244, 248, 249, 222, 250, 246, 240, 242, 209, 246, 254, 251, 158, 226, 229, 251, 173}) + url + decrypt_string.decrypt(new int[]{44949, 156, 243, 252, 249, 240, 248, 241, 160, 175}) + Md5Util.md5File(tmpFile));
            }
            return scale(bm);
        }
        // With no cache directory, no download is attempted and the result is null.
        return null;
    }

    @Override
    public Bitmap call() throws Exception {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return loadBitmap();
    }

}
