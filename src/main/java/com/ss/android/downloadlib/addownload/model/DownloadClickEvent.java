package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * One ad click: the model id with the model, event config and controller it was clicked with, and
 * the stored ad download record of that id when there is one. Events read it as an AdInfo.
 */
public class DownloadClickEvent implements AdInfo {
    public final long id;
    public final DownloadModel model;
    public final DownloadEventConfig eventConfig;
    public final DownloadController controller;
    public AdDownloadInfo adModel;

    public DownloadClickEvent(long id, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        this.id = id;
        this.model = model;
        this.eventConfig = eventConfig;
        this.controller = controller;
    }

    public DownloadClickEvent(long id, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller, AdDownloadInfo adModel) {
        this(id, model, eventConfig, controller);
        this.adModel = adModel;
    }

    /**
     * A click missing its model, event config or controller (an id nothing was registered for)
     * sends no events.
     */
    public boolean isInvalid() {
        return id <= 0 || model == null || eventConfig == null || controller == null;
    }

    /** Whether the controller asks for the back dialog; false for a click without one. */
    public boolean isBackDialogEnabled() {
        return controller != null && controller.isEnableBackDialog();
    }

    /** The status of the stored record; 0 while the click has none. */
    public int getStatusCode() {
        return adModel != null ? adModel.getStatus() : 0;
    }

    @Override
    public int getModelType() {
        return model.getModelType();
    }

    /** The creation time of the stored record; 0 while the click has none. */
    @Override
    public long getCreateTime() {
        return adModel != null ? adModel.getCreateTime() : 0;
    }

    @Override
    public long getAdId() {
        return id;
    }

    @Override
    public long getExtraValue() {
        return model.getExtraValue();
    }

    @Override
    public String getPackageName() {
        return model.getPackageName();
    }

    @Override
    public String getLogExtra() {
        return model.getLogExtra();
    }

    @Override
    public boolean isAd() {
        return model.isAd();
    }

    @Override
    public JSONObject getExtra() {
        return model.getExtra();
    }

    @Override
    public int getSourceId() {
        return adModel != null ? adModel.getSourceId() : 0;
    }

    @Override
    public boolean isEnableV3Event() {
        return eventConfig.isEnableV3Event();
    }

    @Override
    public int getNotificationStyle() {
        return adModel != null ? adModel.getNotificationStyle() : 1;
    }

    @Override
    public String getClickButtonTag() {
        return eventConfig.getClickButtonTag();
    }

    @Override
    public String getRefer() {
        return eventConfig.getRefer();
    }

    @Override
    public String getDownloadUrl() {
        return model.getDownloadUrl();
    }

    @Override
    public String getDeepLinkOpenUrl() {
        return model.getDeepLink() != null ? model.getDeepLink().getOpenUrl() : null;
    }

    @Override
    public boolean isNewActivity() {
        return controller.enableNewActivity();
    }

    @Override
    public DownloadModel getDownloadModel() {
        return model;
    }

    @Override
    public DownloadEventConfig getDownloadEventConfig() {
        return eventConfig;
    }

    @Override
    public DownloadController getDownloadController() {
        return controller;
    }

    @Override
    public JSONObject getExtraJson() {
        return null;
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    @Override
    public Object getExtraObject() {
        return null;
    }

    @Override
    public JSONObject getDownloadSettings() {
        return model.getDownloadSettings();
    }

    @Override
    public int getExecutorGroup() {
        return -1;
    }

    @Override
    public List<String> getClickTrackUrls() {
        return null;
    }

    /** The event time of the stored record; -1 while the click has none. */
    @Override
    public long getEventTime() {
        return adModel != null ? adModel.getEventTime() : -1;
    }

    @Override
    public boolean isDialogEnabled() {
        return adModel != null && adModel.isDialogEnabled();
    }

    @Override
    public boolean useGlobalSettings() {
        return adModel != null && adModel.useGlobalSettings();
    }

    @Override
    public boolean isDelegateEnabled() {
        return adModel != null && adModel.isDelegateEnabled();
    }

    @Override
    public boolean isInstallAllowed() {
        return adModel != null && adModel.isInstallAllowed();
    }
}
