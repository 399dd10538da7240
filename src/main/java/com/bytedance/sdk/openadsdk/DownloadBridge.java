package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.AdDownloadHandler;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;

import java.util.Map;

/**
 * Written for its callers: the download bridge (AdSdkManager bridge 4) that the start registers.
 * It gives the download library and its downloader their context and hands an ad's download
 * calls to it (core.download.action.DownloadClickHandler): 19 is the ad's download known, 14 bind
 * its status under the handler's hash, 18 drop that binding, 6 is the download forbidden (nothing
 * in the library forbids one), 13 a download ad's click (AdDownloadHandler.showDownloadDialog), 5
 * and 4 a handler's task taken and given back, 16 and 17 a click on it
 * (DownloadTaskManager.bindTaskEvent), 8 the task's flag. The callers' parameter names are hidden
 * strings, so each value is taken by its type (each call carries at most one value of a type);
 * other calls answer null.
 */
final class DownloadBridge implements Bridge {
    private final Context context;

    DownloadBridge(Context context) {
        DownloadConfigHolder.init(context);
        Downloader.getInstance(context);
        this.context = context.getApplicationContext();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T call(int type, ValueSet args, Class<T> clazz) {
        Map<?, ?> params = args == null ? null : args.objectValue(0, Map.class);
        DownloadTaskManager tasks = DownloadTaskManager.getInstance();
        Integer hash = value(params, Integer.class);
        Long id = value(params, Long.class);
        switch (type) {
            case 4:
                tasks.recycleTask(value(params, String.class), hash);
                return null;
            case 5:
                tasks.download(context, hash, null, value(params, DownloadModel.class));
                return null;
            case 6:
                return (T) Boolean.FALSE;
            case 8:
                tasks.setTaskFlag(value(params, String.class), Boolean.TRUE.equals(value(params, Boolean.class)));
                return null;
            case 13:
                AdDownloadHandler.getInstance().showDownloadDialog(context, null,
                        Boolean.TRUE.equals(value(params, Boolean.class)), value(params, DownloadModel.class),
                        value(params, DownloadEventConfig.class), value(params, DownloadController.class), null,
                        hash, value(params, IDownloadButtonClickListener.class));
                return null;
            case 14:
                return (T) Boolean.valueOf(AdDownloadHandler.getInstance().openExistingDownload(context, id,
                        value(params, String.class), null, hash));
            case 16:
            case 17:
                tasks.bindTaskEvent(value(params, String.class), id, hash, value(params, DownloadEventConfig.class),
                        value(params, DownloadController.class), value(params, OnItemClickListener.class),
                        value(params, IDownloadButtonClickListener.class));
                return null;
            case 18:
                DownloadModel model = AdInfoManager.getInstance().getDownloadModel(id);
                if (model != null) {
                    tasks.recycleTask(model.getDownloadUrl(), hash);
                }
                return (T) Boolean.valueOf(model != null);
            case 19:
                return (T) Boolean.valueOf(AdDownloadHandler.getInstance().hasDownload(id));
            default:
                return null;
        }
    }

    @Override
    public ValueSet values() {
        return null;
    }

    /** The call's value of this type, or null. */
    private static <V> V value(Map<?, ?> params, Class<V> type) {
        if (params != null) {
            for (Object v : params.values()) {
                if (type.isInstance(v)) {
                    return type.cast(v);
                }
            }
        }
        return null;
    }
}
