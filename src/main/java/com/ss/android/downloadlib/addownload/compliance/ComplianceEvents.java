/*
 * Static helpers that turn a model id or a click-event model into download events through
 * DownloadEventSender. The id-based methods look the model up in AdInfoManager. sendReferEvent is
 * the only one that skips invalid models, and instead of using its argument as the event name it
 * stores it as the refer value and sends a fixed event. The status helpers wrap an integer in a
 * one-key JSON extra.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.event.DownloadEventSender;

import org.json.JSONObject;

class ComplianceEvents {

    public static void sendReferEvent(String eventName,  long modelId) {
        DownloadClickEvent model = AdInfoManager.getInstance().getClickEvent(modelId);
        if (model.isInvalid()) {
            return;
        }
        // The refer value is written onto the model's event config and stays there after the event
        // is sent.
        model.eventConfig.setRefer(eventName);
        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{59543, 251, 231, 200, 246, 231, 231, 200, 243, 254, 246, 251, 248, 240, 200, 244, 251, 254, 244, 252}), model);
    }

    public static void sendEvent(String eventName, long modelId) {
        sendEventWithExtra(eventName, null, modelId);
    }

    public static void sendEventWithExtra(String eventName, JSONObject extra, long modelId) {
        DownloadClickEvent model = AdInfoManager.getInstance().getClickEvent(modelId);
        // Unlike sendReferEvent, there is no validity check here; a null extra from sendEvent is
        // passed straight through.
        DownloadEventSender.getInstance().sendEventWithJson(eventName, extra, model);
    }

    public static void sendEventForModel(String eventName, DownloadClickEvent model) {
        DownloadEventSender.getInstance().sendEventWithListener(eventName, model);
    }

    public static void sendStatus(int status, DownloadClickEvent model) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{2381, 40, 63, 63, 34, 63, 18, 46, 34, 41, 40}), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{29046, 26, 6, 41, 21, 25, 27, 6, 26, 31, 23, 24, 21, 19, 41, 19, 4, 4, 25, 4}), extra, model);
    }

    public static void sendStatusById(int status, long modelId) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{54196, 209, 198, 198, 219, 198, 235, 215, 219, 208, 209}), status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same as sendStatus, except that the model is looked up by id first.
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{48965, 41, 53, 26, 38, 42, 40, 53, 41, 44, 36, 43, 38, 32, 26, 32, 55, 55, 42, 55}), extra, AdInfoManager.getInstance().getClickEvent(modelId));
    }
}
