package com.ss.android.socialbase.appdownloader.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadFacade;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app icons shown in download notifications: fetched once per download from its icon URL, in
 * the background, and kept in memory.
 */
public class NotificationIconCache {
    private static final NotificationIconCache INSTANCE = new NotificationIconCache();

    private final SparseArray<Bitmap> icons = new SparseArray<>();

    public static NotificationIconCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap(int downloadId) {
        synchronized (icons) {
            return icons.get(downloadId);
        }
    }

    /** Fetches the icon at iconUrl for the download unless it is already cached. */
    public void loadIcon(final int downloadId, final String iconUrl) {
        if (TextUtils.isEmpty(iconUrl) || getBitmap(downloadId) != null) {
            return;
        }
        DownloadFacade.getCpuExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(iconUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (InputStream in = connection.getInputStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            synchronized (icons) {
                                icons.put(downloadId, bitmap);
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // No icon; the notification keeps its default image.
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
