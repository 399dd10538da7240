/*
 * Shows one download progress notification with the fixed id 11, owned by one package at a time.
 * When ownerPackage is non-empty and differs from the caller's package, the update is dropped;
 * otherwise the caller becomes the owner until cancelNotification resets it. init must run first
 * to supply the NotificationManager and context, or showProgress returns at once. The channel,
 * builder and large icon are created lazily and reused across updates.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobad.host.R;
import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.util.DrawableUtils;

public class NotificationHelper {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NotificationHelper instance;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private NotificationChannel notificationChannel;
    private Context context;
    private String iconKey;
    private Bitmap largeIcon;
    private String ownerPackage = decrypt_string.decrypt(new int[]{18430});

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before showProgress; the stored context is also used to build the
     * notification and load the fallback icon.
     */
    public void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(
                decrypt_string.decrypt(new int[]{5152, 78, 79, 84, 73, 70, 73, 67, 65, 84, 73, 79, 78})
        );
        this.context = context;
    }

    public void showProgress(float percent, String title, String packageName) {
        if (notificationManager == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(ownerPackage) && !ownerPackage.equals(packageName))
            return;
        ownerPackage = packageName;
        int version = Build.VERSION.SDK_INT;
        String channelId = decrypt_string.decrypt(new int[]{38835, 210, 215, 236, 215, 222, 236, 208, 219, 210, 221, 214, 223, 236, 208, 220, 222, 222, 220, 221});
        // The channel is created only on API 26 and later, and only once; lights, vibration and
        // sound are turned off so frequent progress updates stay silent.
        if (version >= Build.VERSION_CODES.O && notificationChannel == null) {
            notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(decrypt_string.decrypt(new int[]{57605, 97, 96, 118, 102, 119, 106, 117, 113, 108, 106, 107}));
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        if (notificationBuilder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new Notification.Builder(context, channelId);
            } else {
                notificationBuilder = new Notification.Builder(context);
            }
            notificationBuilder.setAutoCancel(false)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }

        // The title serves as the image cache key, so the bitmap is decoded again only when the
        // title changes.
        if (!TextUtils.isEmpty(title)
                && !title.equals(iconKey)) {
            iconKey = title;
            largeIcon = ImageCache.getInstance().decodeBitmap(iconKey);
            notificationBuilder.setLargeIcon(largeIcon);
        }

        // Fallback when no bitmap is held: decode again by key, then load a bundled drawable.
        if (largeIcon == null) {
            largeIcon = ImageCache.getInstance().decodeBitmap(iconKey);

            if (largeIcon == null) {
                largeIcon = DrawableUtils.loadBitmap(
                        context,
                        decrypt_string.decrypt(new int[]{26766, 248, 231, 248, 225, 209, 227, 225, 234, 251, 226, 235, 209, 235, 246, 231, 250, 209, 232, 226, 225, 239, 250, 209, 234, 235, 232, 239, 251, 226, 250, 160, 254, 224, 233})
                );
            }

            notificationBuilder.setLargeIcon(largeIcon);
        }

        if (notificationBuilder != null && notificationManager != null) {
            // Truncates the percent for both the title and the bar, e.g. 37.9 shows as 37.
            int i = (int) percent;
            notificationBuilder.setContentTitle(
                    decrypt_string.decrypt(new int[]{3382, 91733, 88606, 82749, 98891, 82715, 24, 24, 24})
                            + i
                            + decrypt_string.decrypt(new int[]{
                            40205,
                            40
                    }));
            notificationBuilder.setProgress(100, i, false);
            // The fixed id makes each call replace the same notification, and it is the id
            // cancelNotification removes.
            notificationManager.notify(11, notificationBuilder.build());
        }
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(11);
        }
        // Resetting the owner lets the next package's progress take over the notification.
        ownerPackage = decrypt_string.decrypt(new int[]{20362});
    }

}
