/*
 * Builds and shows a custom-layout Android notification for one download, using the id, title,
 * status and byte counts held by the NotificationTask base. updateNotification calls
 * buildNotification, which maps the status to a state number through
 * DownloadInstaller.mapStatusToState. That state chooses the icons, the tap, delete and button
 * intents, and which RemoteViews groups and texts are shown. Per-download DownloadSettings values,
 * chiefly a style level and a click mode, adjust the layout. Every intent targets
 * DownloadHandlerService and carries the download id and state, and updateDownloadInfo refreshes
 * the extra string that later builds read.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.appdownloader.ResourceIds;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationTask;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

/**
 * A NotificationTask that renders its own RemoteViews layout, set directly as the notification's
 * content view, instead of the standard builder text.
 */
public class DownloadProgressNotification extends NotificationTask {
    /**
     * Application context taken in the constructor; it supplies resources, the package name for
     * RemoteViews, and the PendingIntent owner.
     */
    private final Context context;
    /**
     * Extra data of the download, passed to DownloadInstaller.isJsonFlagTrue to decide whether the
     * action button is hidden.
     */
    private String extra;
    private String fileName;
    private String savePath;
    /**
     * Resources of the application context, used to resolve every string id that ResourceLookup
     * returns.
     */
    private final Resources resources;

    /**
     * Keeps the application context instead of the passed one, so the task does not hold on to a
     * shorter-lived context such as an activity.
     */
    public DownloadProgressNotification(Context context, int id, String title, String savePath, String fileName, String extra) {
        super(id, title);
        this.savePath = savePath;
        this.fileName = fileName;
        this.extra = extra;
        this.context = context.getApplicationContext();
        this.resources = this.context.getResources();
    }

    @Override
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        super.updateDownloadInfo(downloadInfo);
        this.savePath = downloadInfo.getSavePath();
        this.fileName = downloadInfo.getName();
        this.extra = downloadInfo.getExtra();
    }

    @Override
    public void updateNotification(BaseException baseException, boolean indeterminate) {
        // Guard for a missing context; without it, building would fail on the first resource or
        // package lookup.
        if (this.context == null) {
            return;
        }
        // Any exception while building or showing is printed and dropped; if building throws, the
        // notification field keeps its previous value because the assignment never happens.
        try {
            this.notification = buildNotification(baseException, indeterminate);
            showNotification(this.notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces the complete notification for the current state, or null when mapStatusToState
     * returns 0. State 1 or 4 gets the active icon and the progress layout, 2 the paused icon, and
     * 3 the done icon with a status layout. Texts are gathered into sizeText, statusText and
     * buttonText and written to the views at the end.
     */
    private Notification buildNotification(BaseException baseException, boolean indeterminate) {
        int status = getStatus();
        int type = DownloadInstaller.mapStatusToState(status);
        // State 0 stops before any builder or view work, so no notification is produced for that
        // status.
        if (type == 0) {
            return null;
        }
        NotificationCompat.Builder createBuilder = createBuilder();
        // Keeps the first show time as the timestamp, so refreshes do not move the notification's
        // time on every update.
        createBuilder.setWhen(getFirstShowTime());
        int downloadId = getId();
        DownloadSettings settings = DownloadSettings.getSettings(downloadId);
        // Grouping is applied only on Android N (API 24) and later, and only when this download's
        // settings value is 1 (default 0). The notification joins a fixed group but is never
        // marked as the group summary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && settings.optInt(decrypt_string.decrypt(new int[]{9423, 188, 170, 187, 144, 161, 160, 187, 166, 169, 166, 172, 174, 187, 166, 160, 161, 144, 168, 189, 160, 186, 191}), 0) == 1) {
            createBuilder.setGroup(decrypt_string.decrypt(new int[]{64758, 149, 153, 155, 216, 133, 133, 216, 151, 152, 146, 132, 153, 159, 146, 216, 133, 153, 149, 159, 151, 154, 148, 151, 133, 147, 216, 183, 166, 166, 169, 178, 185, 161, 184, 186, 185, 183, 178, 179, 164}));
            createBuilder.setGroupSummary(false);
        }
        // A small icon is required for a notification to be posted. The fixed id from ResourceIds
        // wins; needsIcon records that it was 0 so the state icon below can fill in.
        int smallIcon = ResourceIds.smallIconId();
        int needsIcon;
        if (smallIcon != 0) {
            createBuilder.setSmallIcon(smallIcon);
            needsIcon = 0;
        } else {
            needsIcon = 1;
        }
        // The decorated style lets the system draw its own header around the custom content view
        // that is attached at the end.
        createBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        int iconResource = getIconResource(type, downloadId);
        // Fallback small icon: used only when ResourceIds has none and getIconResource found one
        // for this state. If both are 0, no small icon is set.
        if (needsIcon != 0 && iconResource != 0) {
            createBuilder.setSmallIcon(iconResource);
        }
        // Default tap action. States 1, 2 and 4 always use it, and state 3 keeps it only for
        // statuses -1 and -4.
        String action = decrypt_string.decrypt(new int[]{55849, 72, 71, 77, 91, 70, 64, 77, 7, 90, 90, 7, 64, 71, 93, 76, 71, 93, 7, 72, 74, 93, 64, 70, 71, 7, 109, 102, 126, 103, 101, 102, 104, 109, 118, 106, 101, 96, 106, 98, 118, 106, 102, 103, 125, 108, 103, 125});
        // States 1, 2 and 4 are ongoing, so tapping sends the default action and does not dismiss
        // the notification.
        if (type == 1 || type == 4 || type == 2) {
            createBuilder.setContentIntent(createPendingIntent(action, type, downloadId));
            createBuilder.setAutoCancel(false);
        } else if (type == 3) {
            createBuilder.setAutoCancel(true);
            if (status != -1 && status != -4) {
                // For status -3, a settings value of 0 (default 1) keeps the notification after a
                // tap instead of dismissing it.
                if (status == -3 && settings.optInt(decrypt_string.decrypt(new int[]{34073, 119, 118, 109, 112, 127, 112, 122, 120, 109, 112, 118, 119, 70, 122, 117, 112, 122, 114, 70, 112, 119, 106, 109, 120, 117, 117, 70, 120, 108, 109, 118, 70, 122, 120, 119, 122, 124, 117}), 1) == 0) {
                    createBuilder.setAutoCancel(false);
                }
                action = decrypt_string.decrypt(new int[]{55389, 60, 51, 57, 47, 50, 52, 57, 115, 46, 46, 115, 52, 51, 41, 56, 51, 41, 115, 60, 62, 41, 52, 50, 51, 115, 25, 18, 10, 19, 17, 18, 28, 25, 2, 18, 13, 24, 19});
            }
            createBuilder.setContentIntent(createPendingIntent(action, type, downloadId));
            createBuilder.setDeleteIntent(createPendingIntent(decrypt_string.decrypt(new int[]{22320, 81, 94, 84, 66, 95, 89, 84, 30, 67, 67, 30, 89, 94, 68, 85, 94, 68, 30, 81, 83, 68, 89, 95, 94, 30, 116, 127, 103, 126, 124, 127, 113, 116, 111, 120, 121, 116, 117}), type, downloadId));
        }
        // Percentage is computed in long arithmetic before the cast, so 100 * curBytes does not
        // overflow int. Example: 512 of 2048 bytes gives 51200 / 2048 = 25. A total of 0 or less
        // gives 0 and avoids dividing by zero.
        long curBytes = getCurBytes();
        long totalBytes = getTotalBytes();
        int progress;
        if (totalBytes > 0) {
            progress = (int) ((100 * curBytes) / totalBytes);
        } else {
            progress = 0;
        }
        String title = getTitle();
        // An empty title falls back to a string resource, which is resolved by name through
        // ResourceLookup.
        if (TextUtils.isEmpty(title)) {
            title = this.resources.getString(ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{26137, 109, 109, 70, 120, 105, 105, 125, 118, 110, 119, 117, 118, 120, 125, 124, 107, 70, 125, 118, 110, 119, 117, 118, 120, 125, 70, 108, 119, 114, 119, 118, 110, 119, 70, 109, 112, 109, 117, 124})));
        }
        RemoteViews createRemoteViews = createRemoteViews();
        int buttonId = ResourceIds.actionButtonId();
        // Click-mode settings key. Value 1 means the button carries text only and has no click
        // intent of its own, and it also changes the state 2 and state 3 layouts below.
        String clickModeKey = decrypt_string.decrypt(new int[]{50347, 197, 196, 223, 194, 205, 194, 200, 202, 223, 194, 196, 197, 244, 196, 219, 223, 244, 153});
        // Unless click mode is 1, the action button sends its own action string through a
        // PendingIntent that shares this download's request code.
        if (DownloadSettings.getSettings(downloadId).optInt(clickModeKey) != 1) {
            createRemoteViews.setOnClickPendingIntent(buttonId, createPendingIntent(decrypt_string.decrypt(new int[]{63762, 115, 124, 118, 96, 125, 123, 118, 60, 97, 97, 60, 123, 124, 102, 119, 124, 102, 60, 115, 113, 102, 123, 125, 124, 60, 86, 93, 69, 92, 94, 93, 83, 86, 77, 81, 94, 91, 81, 89, 77, 80, 70, 92}), type, downloadId));
        }
        // Style-level key, read again at each step. Level 1 or more adds the highlight background
        // and the icon bitmap; level 2 or more also changes which views and size formats appear.
        String styleLevelKey = decrypt_string.decrypt(new int[]{27621, 128, 139, 132, 135, 137, 128, 186, 139, 138, 145, 140, 131, 140, 134, 132, 145, 140, 138, 139, 186, 144, 140});
        int styleLevel = DownloadSettings.getSettings(downloadId).optInt(styleLevelKey);
        // Name of a RemoteViews method that setInt invokes reflectively on the target view; it is
        // reused for both the button and the icon view.
        String setterName = decrypt_string.decrypt(new int[]{40454, 117, 99, 114, 68, 103, 101, 109, 97, 116, 105, 115, 104, 98, 84, 99, 117, 105, 115, 116, 101, 99});
        // Style level 1 or more sets a highlight background by a named setter method and white
        // text.
        if (styleLevel >= 1) {
            createRemoteViews.setInt(buttonId, setterName, ResourceIds.highlightResId());
            createRemoteViews.setTextColor(buttonId, Color.WHITE);
        }
        createRemoteViews.setTextViewText(ResourceIds.titleTextId(), title);
        // Despite its name, getTextColorResource returns the id of the progress bar to use, the
        // alternate one when the style setting is 1 or more.
        int progressBarId = getTextColorResource(downloadId);
        createRemoteViews.setViewVisibility(progressBarId, 0);
        // Maximum is fixed at 100, so progress is the percentage computed above; indeterminate
        // comes from the caller.
        createRemoteViews.setProgressBar(progressBarId, 100, progress, indeterminate);
        int iconViewId = ResourceIds.iconImageId();
        if (iconResource != 0) {
            createRemoteViews.setImageViewResource(iconViewId, iconResource);
        }
        // With style level 1 or more, a cached bitmap for this download replaces the resource
        // icon. A setter is first called with 0 on the icon view before the bitmap is applied;
        // with no cached bitmap, the icon view gets the highlight background instead.
        if (DownloadSettings.getSettings(downloadId).optInt(styleLevelKey) >= 1) {
            Bitmap iconBitmap = NotificationIconCache.getInstance().getBitmap(downloadId);
            if (iconBitmap != null) {
                createRemoteViews.setInt(iconViewId, decrypt_string.decrypt(new int[]{26092, 159, 137, 152, 174, 141, 143, 135, 139, 158, 131, 153, 130, 136, 175, 131, 128, 131, 158}), 0);
                createRemoteViews.setImageViewBitmap(iconViewId, iconBitmap);
            } else {
                createRemoteViews.setInt(iconViewId, setterName, ResourceIds.highlightResId());
            }
        }
        // Starting texts; in the final branch and some state 3 statuses they are copied unchanged
        // into the status and button texts.
        String sizeText = decrypt_string.decrypt(new int[]{21762});
        String separator = decrypt_string.decrypt(new int[]{8802, 77});
        String statusText;
        String buttonText;
        // Running states 1 and 4 show "current + separator + total" sizes with the progress group
        // visible. The status text is picked as follows: state 1 with status 11, state 1 with any
        // other status, or state 4.
        if (type == 1 || type == 4) {
            sizeText = DownloadInstaller.formatSize(curBytes) + separator + DownloadInstaller.formatSize(totalBytes);
            statusText = this.resources.getString(type == 1 ? getStatus() == 11 ? ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{44399, 27, 27, 48, 14, 31, 31, 11, 0, 24, 1, 3, 0, 14, 11, 10, 29, 48, 1, 0, 27, 6, 9, 6, 12, 14, 27, 6, 0, 1, 48, 24, 14, 6, 27, 6, 1, 8, 48, 11, 0, 24, 1, 3, 0, 14, 11, 48, 12, 0, 2, 31, 3, 10, 27, 10, 48, 7, 14, 1, 11, 3, 10, 29})) : ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{33005, 153, 153, 178, 140, 157, 157, 137, 130, 154, 131, 129, 130, 140, 137, 136, 159, 178, 131, 130, 153, 132, 139, 132, 142, 140, 153, 132, 130, 131, 178, 137, 130, 154, 131, 129, 130, 140, 137, 132, 131, 138})) : ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{60642, 150, 150, 189, 131, 146, 146, 134, 141, 149, 140, 142, 141, 131, 134, 135, 144, 189, 140, 141, 150, 139, 132, 139, 129, 131, 150, 139, 141, 140, 189, 146, 144, 135, 146, 131, 144, 135})));
            buttonText = this.resources.getString(ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{42948, 176, 176, 155, 165, 180, 180, 160, 171, 179, 170, 168, 171, 165, 160, 161, 182, 155, 170, 171, 176, 173, 162, 173, 167, 165, 176, 173, 171, 170, 155, 160, 171, 179, 170, 168, 171, 165, 160, 155, 180, 165, 177, 183, 161})));
            createRemoteViews.setViewVisibility(getTextColorResource(downloadId), 0);
            createRemoteViews.setViewVisibility(ResourceIds.statusInfoId(), 8);
            createRemoteViews.setViewVisibility(ResourceIds.progressInfoId(), 0);
            int actionButtonId = ResourceIds.actionButtonId();
            // The button is hidden when the extra flag is set. A style level of 2 or more hides it
            // in every case, because the later call overrides this choice.
            if (DownloadInstaller.isJsonFlagTrue(this.extra)) {
                createRemoteViews.setViewVisibility(actionButtonId, 8);
            } else {
                createRemoteViews.setViewVisibility(actionButtonId, 0);
            }
            if (settings.optInt(styleLevelKey) >= 2) {
                createRemoteViews.setViewVisibility(actionButtonId, 8);
            }
        } else {
            // Resource name of the button label, shared by state 2 and the resumable network case
            // in state 3.
            String buttonLabelName = decrypt_string.decrypt(new int[]{32335, 59, 59, 16, 46, 63, 63, 43, 32, 56, 33, 35, 32, 46, 43, 42, 61, 16, 33, 32, 59, 38, 41, 38, 44, 46, 59, 38, 32, 33, 16, 43, 32, 56, 33, 35, 32, 46, 43, 16, 61, 42, 60, 58, 34, 42});
            // State 2 shows sizes, a status string and the button label; the click-mode and style
            // settings then decide which view group is visible.
            if (type == 2) {
                sizeText = DownloadInstaller.formatSize(curBytes) + separator + DownloadInstaller.formatSize(totalBytes);
                statusText = this.resources.getString(ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{42900, 224, 224, 203, 245, 228, 228, 240, 251, 227, 250, 248, 251, 245, 240, 241, 230, 203, 250, 251, 224, 253, 242, 253, 247, 245, 224, 253, 251, 250, 203, 228, 245, 225, 231, 253, 250, 243})));
                buttonText = this.resources.getString(ResourceLookup.identifierInContext(buttonLabelName));
                if (settings.optInt(clickModeKey) == 1) {
                    // In click mode 1, progress at or above the threshold setting (default 70)
                    // keeps the progress views. Example: 65 percent with the default 70 hides them
                    // and shows the status group with a different status string.
                    if (progress >= settings.optInt(decrypt_string.decrypt(new int[]{47832, 182, 183, 172, 177, 135, 168, 170, 183, 191, 170, 189, 171, 171, 135, 171, 176, 183, 175, 135, 172, 176}), 70)) {
                        createRemoteViews.setViewVisibility(getTextColorResource(downloadId), 0);
                        createRemoteViews.setViewVisibility(ResourceIds.progressInfoId(), 0);
                        createRemoteViews.setViewVisibility(ResourceIds.statusInfoId(), 8);
                    } else {
                        createRemoteViews.setViewVisibility(getTextColorResource(downloadId), 8);
                        createRemoteViews.setViewVisibility(ResourceIds.progressInfoId(), 8);
                        createRemoteViews.setViewVisibility(ResourceIds.statusInfoId(), 0);
                        createRemoteViews.setViewVisibility(ResourceIds.secondarySizeTextId(), 8);
                        statusText = this.resources.getString(ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{38724, 48, 48, 27, 37, 52, 52, 32, 43, 51, 42, 40, 43, 37, 32, 33, 54, 27, 42, 43, 48, 45, 34, 45, 39, 37, 48, 45, 43, 42, 27, 32, 43, 51, 42, 40, 43, 37, 32, 27, 39, 43, 42, 48, 45, 42, 49, 33})));
                    }
                } else {
                    createRemoteViews.setViewVisibility(ResourceIds.progressInfoId(), 0);
                    int pausedProgressBarId = getTextColorResource(downloadId);
                    // Outside click mode 1, the progress info stays visible, but the bar itself
                    // shows only at style level 2 or more.
                    if (settings.optInt(styleLevelKey) >= 2) {
                        createRemoteViews.setViewVisibility(pausedProgressBarId, 0);
                    } else {
                        createRemoteViews.setViewVisibility(pausedProgressBarId, 8);
                    }
                    createRemoteViews.setViewVisibility(ResourceIds.statusInfoId(), 8);
                }
                int actionButtonId = ResourceIds.actionButtonId();
                if (DownloadInstaller.isJsonFlagTrue(this.extra)) {
                    createRemoteViews.setViewVisibility(actionButtonId, 8);
                } else {
                    createRemoteViews.setViewVisibility(actionButtonId, 0);
                    // With the button visible and style level 2 or more, sizes are reformatted
                    // through the two-argument formatSize with false.
                    if (settings.optInt(styleLevelKey) >= 2) {
                        sizeText = DownloadInstaller.formatSize(curBytes, false) + separator + DownloadInstaller.formatSize(totalBytes, false);
                    }
                }
            } else if (type == 3) {
                // State 3 re-reads the DownloadInfo by id, because mime type, wifi-only and resume
                // checks need fields this task does not hold. It may be null, and every use below
                // checks for that.
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadFacade.getAppContext()).getDownloadInfo(downloadId);
                if (getStatus() != -1 && getStatus() != -4) {
                    // Status -3: the status text depends on the mime type and install state. The
                    // chosen secondary string goes to the button, and the size field shows only
                    // the total size.
                    if (getStatus() == -3) {
                        String totalSizeText = DownloadInstaller.formatSize(totalBytes);
                        int statusTextId;
                        int buttonTextId;
                        // When the mime type equals the fixed string,
                        // DownloadInstaller.isAppInstalled picks between two status and button
                        // pairs.
                        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getMimeType()) && downloadInfo.getMimeType().equals(decrypt_string.decrypt(new int[]{58206, 63, 46, 46, 50, 55, 61, 63, 42, 55, 49, 48, 113, 40, 48, 58, 112, 63, 48, 58, 44, 49, 55, 58, 112, 46, 63, 61, 53, 63, 57, 59, 115, 63, 44, 61, 54, 55, 40, 59}))) {
                            if (DownloadInstaller.isAppInstalled(this.context, downloadInfo, false)) {
                                statusTextId = ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{13333, 97, 97, 74, 116, 101, 101, 113, 122, 98, 123, 121, 122, 116, 113, 112, 103, 74, 123, 122, 97, 124, 115, 124, 118, 116, 97, 124, 122, 123, 74, 124, 123, 102, 97, 116, 121, 121, 74, 115, 124, 123, 124, 102, 125, 112, 113, 74, 122, 101, 112, 123}));
                                buttonTextId = ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{7360, 180, 180, 159, 161, 176, 176, 164, 175, 183, 174, 172, 175, 161, 164, 165, 178, 159, 174, 175, 180, 169, 166, 169, 163, 161, 180, 169, 175, 174, 159, 164, 175, 183, 174, 172, 175, 161, 164, 159, 175, 176, 165, 174}));
                            } else {
                                statusTextId = ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{55787, 159, 159, 180, 138, 155, 155, 143, 132, 156, 133, 135, 132, 138, 143, 142, 153, 180, 133, 132, 159, 130, 141, 130, 136, 138, 159, 130, 132, 133, 180, 143, 132, 156, 133, 135, 132, 138, 143, 180, 136, 132, 134, 155, 135, 142, 159, 142, 180, 156, 130, 159, 131, 180, 130, 133, 152, 159, 138, 135, 135}));
                                buttonTextId = ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{64885, 1, 1, 42, 20, 5, 5, 17, 26, 2, 27, 25, 26, 20, 17, 16, 7, 42, 27, 26, 1, 28, 19, 28, 22, 20, 1, 28, 26, 27, 42, 17, 26, 2, 27, 25, 26, 20, 17, 42, 28, 27, 6, 1, 20, 25, 25}));
                            }
                        } else {
                            statusTextId = ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{14587, 143, 143, 164, 154, 139, 139, 159, 148, 140, 149, 151, 148, 154, 159, 158, 137, 164, 149, 148, 143, 146, 157, 146, 152, 154, 143, 146, 148, 149, 164, 159, 148, 140, 149, 151, 148, 154, 159, 164, 152, 148, 150, 139, 151, 158, 143, 158, 164, 140, 146, 143, 147, 148, 142, 143, 164, 146, 149, 136, 143, 154, 151, 151}));
                            // For other types, a registered download handler for this id replaces
                            // the status string. buttonTextId stays 0, so no button label resource
                            // is loaded.
                            if (DownloadManagerProvider.getInstance().getDownloadHandler(downloadId) != null) {
                                statusTextId = ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{60756, 32, 32, 11, 53, 36, 36, 48, 59, 35, 58, 56, 59, 53, 48, 49, 38, 11, 58, 59, 32, 61, 50, 61, 55, 53, 32, 61, 59, 58, 11, 48, 59, 35, 58, 56, 59, 53, 48, 11, 55, 59, 57, 36, 56, 49, 32, 49, 11, 59, 36, 49, 58}));
                            }
                            buttonTextId = 0;
                        }
                        statusText = this.resources.getString(statusTextId);
                        // The status text also becomes the builder's own content text, unlike the
                        // other states.
                        createBuilder.setContentText(statusText);
                        if (buttonTextId != 0) {
                            sizeText = this.resources.getString(buttonTextId);
                        }
                        // Click mode 1 puts the label on the button and hides the secondary size
                        // view; any other mode hides the button.
                        if (settings.optInt(clickModeKey) == 1) {
                            createRemoteViews.setTextViewText(ResourceIds.actionButtonId(), sizeText);
                            createRemoteViews.setViewVisibility(ResourceIds.secondarySizeTextId(), 8);
                        } else {
                            createRemoteViews.setViewVisibility(ResourceIds.actionButtonId(), 8);
                        }
                        // The label moves to buttonText, or the starting sizeText when no label id
                        // was chosen, and sizeText is replaced by the total size.
                        buttonText = sizeText;
                        sizeText = totalSizeText;
                    } else {
                        // Status values other than -1, -4 and -3 fall back to the starting text
                        // for both status and button.
                        statusText = sizeText;
                        buttonText = statusText;
                    }
                } else {
                    // Statuses -1 and -4. At style level 2 or more, status -1 with a network or
                    // storage error from IoUtils shows current and total sizes.
                    if (settings.optInt(styleLevelKey) >= 2 && getStatus() == -1 && (IoUtils.isNetworkError(baseException) || IoUtils.isStorageError(baseException))) {
                        sizeText = DownloadInstaller.formatSize(curBytes) + separator + DownloadInstaller.formatSize(totalBytes);
                    }
                    createRemoteViews.setViewVisibility(ResourceIds.secondarySizeTextId(), 8);
                    // Error code 1006 gets its own message ahead of the wifi check; a null
                    // exception skips this and the wifi check and gets the generic message.
                    if (baseException != null && baseException.getErrorCode() == 1006) {
                        statusText = this.resources.getString(ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{32305, 69, 69, 110, 80, 65, 65, 85, 94, 70, 95, 93, 94, 80, 85, 84, 67, 110, 95, 94, 69, 88, 87, 88, 82, 80, 69, 88, 94, 95, 110, 85, 94, 70, 95, 93, 94, 80, 85, 110, 66, 65, 80, 82, 84, 110, 87, 80, 88, 93, 84, 85})));
                    } else if (isRetryableWifiError(baseException, settings, downloadInfo)) {
                        // The wifi message has two variants, chosen by DownloadInfo.isOnlyWifi; a
                        // null info takes the second.
                        int wifiTextId = downloadInfo != null && downloadInfo.isOnlyWifi()
                                ? ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{5603, 151, 151, 188, 130, 147, 147, 135, 140, 148, 141, 143, 140, 130, 135, 134, 145, 188, 141, 140, 151, 138, 133, 138, 128, 130, 151, 138, 140, 141, 188, 135, 140, 148, 141, 143, 140, 130, 135, 188, 148, 130, 138, 151, 138, 141, 132, 188, 148, 138, 133, 138}))
                                : ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{28047, 251, 251, 208, 238, 255, 255, 235, 224, 248, 225, 227, 224, 238, 235, 234, 253, 208, 225, 224, 251, 230, 233, 230, 236, 238, 251, 230, 224, 225, 208, 235, 224, 248, 225, 227, 224, 238, 235, 208, 248, 238, 230, 251, 230, 225, 232, 208, 225, 234, 251}));
                        statusText = this.resources.getString(wifiTextId);
                    } else {
                        statusText = this.resources.getString(ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{48913, 101, 101, 78, 112, 97, 97, 117, 126, 102, 127, 125, 126, 112, 117, 116, 99, 78, 127, 126, 101, 120, 119, 120, 114, 112, 101, 120, 126, 127, 78, 117, 126, 102, 127, 125, 126, 112, 117, 78, 119, 112, 120, 125, 116, 117})));
                    }
                    // Button text is set, but the button is hidden here; only the resumable
                    // network case below shows it again.
                    buttonText = this.resources.getString(ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{57758, 234, 234, 193, 255, 238, 238, 250, 241, 233, 240, 242, 241, 255, 250, 251, 236, 193, 240, 241, 234, 247, 248, 247, 253, 255, 234, 247, 241, 240, 193, 250, 241, 233, 240, 242, 241, 255, 250, 193, 236, 251, 237, 234, 255, 236, 234})));
                    createRemoteViews.setViewVisibility(ResourceIds.actionButtonId(), 8);
                    if (settings.optInt(styleLevelKey) >= 2 && getStatus() == -1) {
                        if (IoUtils.isNetworkError(baseException)) {
                            // IoUtils.canResumeOnNetwork decides between a message paired with the
                            // button label and a message without one.
                            if (IoUtils.canResumeOnNetwork(baseException, downloadInfo)) {
                                statusText = this.resources.getString(ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{10262, 98, 98, 73, 119, 102, 102, 114, 121, 97, 120, 122, 121, 119, 114, 115, 100, 73, 120, 121, 98, 127, 112, 127, 117, 119, 98, 127, 121, 120, 73, 120, 121, 73, 97, 127, 112, 127, 73, 119, 120, 114, 73, 127, 120, 73, 120, 115, 98})));
                                buttonText = this.resources.getString(ResourceLookup.identifierInContext(buttonLabelName));
                            } else {
                                statusText = this.resources.getString(ResourceLookup.identifierInContext(decrypt_string.decrypt(new int[]{26568, 188, 188, 151, 169, 184, 184, 172, 167, 191, 166, 164, 167, 169, 172, 173, 186, 151, 166, 167, 188, 161, 174, 161, 171, 169, 188, 161, 167, 166, 151, 166, 167, 151, 161, 166, 188, 173, 186, 166, 173, 188, 151, 173, 186, 186, 167, 186})));
                            }
                        } else if (IoUtils.isStorageError(baseException)) {
                            String remainingName = decrypt_string.decrypt(new int[]{35984, 228, 228, 207, 241, 224, 224, 244, 255, 231, 254, 252, 255, 241, 244, 245, 226, 207, 254, 255, 228, 249, 246, 249, 243, 241, 228, 249, 255, 254, 207, 249, 254, 227, 229, 246, 246, 249, 243, 249, 245, 254, 228, 207, 227, 224, 241, 243, 245, 207, 245, 226, 226, 255, 226});
                            // The storage message is a format string filled with the bytes still
                            // needed. Example: total 2048 and current 512 gives
                            // formatFileSize(1536).
                            statusText = this.resources.getString(ResourceLookup.identifierInContext(remainingName), DownloadInstaller.formatFileSize(totalBytes - curBytes));
                        }
                    }
                }
                // Default state 3 layout: progress bar and progress info are hidden and the status
                // group is shown.
                createRemoteViews.setViewVisibility(getTextColorResource(downloadId), 8);
                createRemoteViews.setViewVisibility(ResourceIds.statusInfoId(), 0);
                createRemoteViews.setViewVisibility(ResourceIds.progressInfoId(), 8);
                // Style level 2 or more with status -1 and a network or storage error switches
                // back to the progress layout. The button and unformatted sizes appear only when
                // the download can resume on the network.
                if (settings.optInt(styleLevelKey) >= 2 && getStatus() == -1 && (IoUtils.isNetworkError(baseException) || IoUtils.isStorageError(baseException))) {
                    createRemoteViews.setViewVisibility(getTextColorResource(downloadId), 0);
                    createRemoteViews.setViewVisibility(ResourceIds.statusInfoId(), 8);
                    createRemoteViews.setViewVisibility(ResourceIds.progressInfoId(), 0);
                    int actionButtonId = ResourceIds.actionButtonId();
                    if (IoUtils.canResumeOnNetwork(baseException, downloadInfo)) {
                        createRemoteViews.setViewVisibility(actionButtonId, 0);
                        sizeText = DownloadInstaller.formatSize(curBytes, false) + separator + DownloadInstaller.formatSize(totalBytes, false);
                    } else {
                        createRemoteViews.setViewVisibility(actionButtonId, 8);
                    }
                }
            } else {
                statusText = sizeText;
                buttonText = statusText;
            }
        }
        // Both the primary and secondary text views get the same texts, so whichever group was
        // made visible shows current values.
        createRemoteViews.setTextViewText(ResourceIds.sizeTextId(), sizeText);
        createRemoteViews.setTextViewText(ResourceIds.statusTextId(), statusText);
        createRemoteViews.setTextViewText(ResourceIds.secondarySizeTextId(), sizeText);
        createRemoteViews.setTextViewText(ResourceIds.secondaryStatusTextId(), statusText);
        int actionButtonId = ResourceIds.actionButtonId();
        // An empty button text hides the button regardless of the visibility set earlier; a
        // non-empty text leaves the earlier visibility as it was.
        if (TextUtils.isEmpty(buttonText)) {
            createRemoteViews.setViewVisibility(actionButtonId, 8);
        } else {
            createRemoteViews.setTextViewText(actionButtonId, buttonText);
        }
        Notification build = createBuilder.build();
        // The custom layout is put directly into contentView after building, replacing any content
        // view the builder produced.
        build.contentView = createRemoteViews;
        return build;
    }

    /**
     * True only when the exception has code 1013 or 1049, the DownloadInfo exists, and its mime
     * type is non-null and contained in the fixed string. The download's settings value must also
     * equal 1, with 0 as the default.
     */
    private boolean isRetryableWifiError(BaseException baseException, DownloadSettings downloadSettings, DownloadInfo downloadInfo) {
        if (baseException == null) {
            return false;
        }
        // Any other error code, or a null DownloadInfo, returns false before the mime type is
        // read.
        if ((baseException.getErrorCode() != 1013 && baseException.getErrorCode() != 1049) || downloadInfo == null) {
            return false;
        }
        String mimeType = downloadInfo.getMimeType();
        String decrypt = decrypt_string.decrypt(new int[]{14999, 246, 231, 231, 251, 254, 244, 246, 227, 254, 248, 249, 184, 225, 249, 243, 185, 246, 249, 243, 229, 248, 254, 243, 185, 231, 246, 244, 252, 246, 240, 242, 186, 246, 229, 244, 255, 254, 225, 242});
        // contains is a substring test, so any mime type that occurs inside the fixed string
        // passes this check.
        return mimeType != null && decrypt.contains(mimeType) && downloadSettings.optInt(decrypt_string.decrypt(new int[]{31703, 185, 184, 163, 190, 177, 190, 180, 182, 163, 190, 184, 185, 136, 163, 178, 175, 163, 136, 184, 167, 163}), 0) == 1;
    }

    /**
     * Inflates the layout from ResourceIds inside this package. On Android 5.0 (API 21) and later,
     * it may tint the root view with a color resource.
     */
    private RemoteViews createRemoteViews() {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), ResourceIds.layoutId());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                // The root color is applied only when DownloadInstaller.isSystemColorDefault
                // reports true. Any Throwable from the check or from setInt is swallowed, leaving
                // the layout's own background.
                if (DownloadInstaller.isSystemColorDefault(this.context)) {
                    remoteViews.setInt(ResourceIds.rootViewId(), decrypt_string.decrypt(new int[]{6297, 234, 252, 237, 219, 248, 250, 242, 254, 235, 246, 236, 247, 253, 218, 246, 245, 246, 235}), this.context.getResources().getColor(ResourceIds.rootColorId()));
                }
            } catch (Throwable unused) {
            }
        }
        return remoteViews;
    }

    /**
     * The settings value 1 forces the done icon for every state. Otherwise states 1 and 4 get the
     * active icon, 2 the paused icon, 3 the done icon, and any other state returns 0.
     */
    private int getIconResource(int type, int downloadId) {
        if (DownloadSettings.getSettings(downloadId).optInt(decrypt_string.decrypt(new int[]{35589, 107, 106, 113, 108, 99, 108, 102, 100, 113, 108, 106, 107, 90, 106, 117, 113, 90, 55})) == 1) {
            return ResourceIds.doneIconId();
        }
        if (type == 1 || type == 4) {
            return ResourceIds.activeIconId();
        }
        if (type != 2) {
            return type != 3 ? 0 : ResourceIds.doneIconId();
        }
        return ResourceIds.pausedIconId();
    }

    /**
     * Builds a service intent for DownloadHandlerService with the download id, the state and a
     * fixed true flag as extras.
     */
    private PendingIntent createPendingIntent(String action, int type, int downloadId) {
        Intent intent = new Intent(this.context, DownloadHandlerService.class);
        intent.setAction(action);
        intent.putExtra(decrypt_string.decrypt(new int[]{20615, 226, 255, 243, 245, 230, 216, 228, 235, 238, 228, 236, 216, 227, 232, 240, 233, 235, 232, 230, 227, 216, 238, 227, 244}), downloadId);
        intent.putExtra(decrypt_string.decrypt(new int[]{28085, 208, 205, 193, 199, 212, 234, 214, 217, 220, 214, 222, 234, 209, 218, 194, 219, 217, 218, 212, 209, 234, 193, 204, 197, 208}), type);
        intent.putExtra(decrypt_string.decrypt(new int[]{32386, 231, 250, 246, 240, 227, 221, 228, 240, 237, 239, 221, 236, 237, 246, 235, 228, 235, 225, 227, 246, 235, 237, 236}), true);
        // The download id is the request code, so each download keeps its own intents,
        // and the differing action keeps intents for the same download apart. Newer Android
        // versions require a mutability flag here.
        return PendingIntent.getService(this.context, downloadId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The builder depends on the Android version. Before Android O (API 26), channels do not exist
     * and a plain builder is used. From O on, the id from getDefaultSavePath is passed as the
     * channel id, and ensureNotificationChannel supplies one when it is empty.
     */
    private NotificationCompat.Builder createBuilder() {
        NotificationCompat.Builder builder;
        String defaultSavePath = AppDownloader.getInstance().getDefaultSavePath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this.context);
        } else {
            if (TextUtils.isEmpty(defaultSavePath)) {
                defaultSavePath = DownloadInstaller.ensureNotificationChannel(this.context);
            }
            try {
                // A registered task callback may supply its own builder for the channel. A
                // NoSuchMethodError from that call or from the builder falls back to the builder
                // without a channel.
                if (AppDownloader.getInstance().getTaskCallback() != null) {
                    builder = AppDownloader.getInstance().getTaskCallback().createBuilder(this.context, defaultSavePath);
                } else {
                    builder = new NotificationCompat.Builder(this.context, defaultSavePath);
                }
            } catch (NoSuchMethodError unused) {
                builder = new NotificationCompat.Builder(this.context);
            }
        }
        return builder;
    }

    /**
     * Reads an integer style setting for the given download id; a value of 1 or more selects the
     * alternate progress bar id, and anything lower selects the default one.
     */
    private int getTextColorResource(int i) {
        if (DownloadSettings.getSettings(i).optInt(decrypt_string.decrypt(new int[]{12565, 112, 123, 116, 119, 121, 112, 74, 123, 122, 97, 124, 115, 124, 118, 116, 97, 124, 122, 123, 74, 96, 124})) >= 1) {
            return ResourceIds.altProgressBarId();
        }
        return ResourceIds.progressBarId();
    }
}
