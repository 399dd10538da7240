package com.bytedance.sdk.openadsdk.bridge;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Written from its caller (SensorBridge): the page a SensorBridge serves. The bridge hands each
 * named request to one of these members and sends the sensor readings back through sendEvent.
 * Nothing in the tree implements it.
 */
public interface BridgeHost {
    Context getContext();

    /** The sensor config the controller requests go to; null when there is none. */
    AbstractSensorConfig getController();

    /** Sends a named event with its data to the page. */
    void sendEvent(String event, JSONObject data);

    void onEvent(String event, JSONObject data);

    // Values the info requests read.
    JSONObject getBaseInfo();

    String getClientId();

    String getConnectionInfo();

    String getHostLabel();

    boolean isHostFlagSet();

    String getHostVersion();

    Map<String, String> getExtraParams();

    boolean isActive();

    boolean isReady();

    JSONObject getStatus();

    JSONObject getDetails();

    JSONObject getState();

    JSONObject getSummary();

    JSONObject getSnapshot();

    JSONObject getResult();

    JSONObject getProperties();

    JSONObject queryData(JSONObject param);

    JSONObject queryResult(JSONObject param);

    // Requests handed over with the page's parameters.
    void handleAction(JSONObject param);

    void handleRequest(JSONObject param);

    void handleCommand(JSONObject param);

    void handleMessage(JSONObject param);

    void handleUpdate(JSONObject param);

    void handleChange(JSONObject param);

    void handleReport(JSONObject param);

    void handleRecord(JSONObject param);

    void handleSignal(JSONObject param);

    void handleTask(JSONObject param);

    void handleOperation(JSONObject param);

    void handleInput(JSONObject param);

    void handlePayload(JSONObject param);

    void handleNotice(JSONObject param);

    // Page actions without parameters.
    void refresh();

    void reset();

    void pause();

    void stop();

    void resume();

    void finish();

    void cancel();

    void dismiss();

    void release();

    void restore();

    void clear();

    void complete();
}
