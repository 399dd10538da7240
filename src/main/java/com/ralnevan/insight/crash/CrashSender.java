package com.ralnevan.insight.crash;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The crash SDK's HTTP layer: reports go as JSON bodies, or as multipart forms when files come
 * with them. The addresses hang off the upload address in ApmContext's config; with none set,
 * every upload fails.
 */
public final class CrashSender {
    /** Set once a hooking framework has been seen in this process. */
    public static volatile boolean hookFound;

    private CrashSender() {
    }

    private static String url(String path) {
        String base = ApmContext.getConfig().getUploadUrl();
        return base == null ? null : base + path;
    }

    public static String getCrashUrl() {
        return url("/crash");
    }

    public static String getLaunchUrl() {
        return url("/launch");
    }

    public static String getEventUrl() {
        return url("/event");
    }

    public static String getAttachmentUrl() {
        return url("/attachment");
    }

    public static String getStoredUploadUrl() {
        return url("/stored");
    }

    /** Whether saved reports go out compressed. */
    public static boolean getDefaultOption() {
        return true;
    }

    /** Launch crashes go out uncompressed, so a server sees them even when the app dies at once. */
    public static boolean getLaunchOption() {
        return false;
    }

    /** Posts the bytes and returns the reply's body; throws on a reply other than 200. */
    public static byte[] post(String url, byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** Sends a report body as it is. */
    public static Result uploadDirect(String url, String body) {
        if (url == null) {
            return Result.failed(new IOException("no upload address"));
        }
        try {
            return new Result(true, new String(post(url, body.getBytes())), null);
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
            return Result.failed(e);
        }
    }

    /**
     * Sends a report with the given files (missing ones are left out) as a multipart form; with
     * no file it goes as a plain body.
     */
    public static Result upload(String url, String body, File... files) {
        List<File> existing = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    existing.add(file);
                }
            }
        }
        if (existing.isEmpty()) {
            return uploadDirect(url, body);
        }
        if (url == null) {
            return Result.failed(new IOException("no upload address"));
        }
        try {
            MultipartUploader uploader = new MultipartUploader(url, "json", false);
            uploader.writeContentPart("json", body);
            uploader.writeFiles("file", existing.toArray(new File[0]));
            return new Result(true, uploader.send(), null);
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
            return Result.failed(e);
        }
    }

    /** Sends a saved upload again; true when the server took it. */
    public static boolean uploadStored(String url, String body, List<String> files, String extras, boolean compressed) {
        if (url == null) {
            return false;
        }
        try {
            MultipartUploader uploader = new MultipartUploader(url, "json", compressed);
            uploader.writeContentPart("json", body);
            if (extras != null) {
                uploader.writeContentPart("extra", extras);
            }
            if (files != null) {
                for (String path : files) {
                    File file = new File(path);
                    if (file.exists()) {
                        uploader.writeFiles(file.getName(), file);
                    }
                }
            }
            uploader.send();
            return true;
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
            return false;
        }
    }

    public enum NetworkType {
        UNKNOWN,
        WIFI_NET,
        WEB_NET,
        NETTYPE_2G,
        NETTYPE_3G,
        NETTYPE_4G,
        NETTYPE_5G
    }

    /** What an upload came to. */
    public static final class Result {
        private final boolean success;
        private final String body;
        private final Throwable error;

        Result(boolean success, String body, Throwable error) {
            this.success = success;
            this.body = body;
            this.error = error;
        }

        static Result failed(Throwable error) {
            return new Result(false, null, error);
        }

        public boolean isSuccess() {
            return success;
        }

        public String getBody() {
            return body;
        }

        public Throwable getError() {
            return error;
        }
    }
}
