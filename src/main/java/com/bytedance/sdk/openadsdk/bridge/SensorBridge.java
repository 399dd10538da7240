/*
 * Exposes device sensors, vibration and many host and controller operations to a caller that names
 * an operation by string and exchanges JSONObject payloads. registerHandlers fills the handlers
 * map once during construction, and invoke looks a name up there and runs the matching
 * BridgeHandler, so only names in that map do any work. Most handlers look up the BridgeHost
 * through a WeakReference on each call and report a result code of 1 or -1. The code goes either
 * into a new object or into a JSONObject that the host returns. The four SensorEventListener
 * fields are registered and removed through SensorHelper by the start and stop handlers and by
 * unregisterAll, and they push readings back through host.sendEvent.
 */
package com.bytedance.sdk.openadsdk.bridge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the name-to-handler table and the sensor listeners for one host. Work is driven through
 * invoke. Handlers never cache the host and resolve it again on each call, so a host that has
 * since been collected is seen at once.
 */
public class SensorBridge {
    /**
     * Taken from the host once in the constructor and held strongly. After the host is collected,
     * the sensor and vibration handlers still have a Context to pass to SensorHelper, while the
     * host-backed handlers start answering -1.
     */
    private Context context;
    /**
     * Keyed by the strings that decrypt_string produces, and written only by registerHandlers. A
     * second put under an equal name would replace the earlier handler. HashMap keeps no order,
     * and that also decides the order of names in the handler-list reply.
     */
    private Map<String, BridgeHandler> handlers = new HashMap();
    /**
     * Held weakly so that this bridge does not keep the host alive. getHost turns a cleared
     * reference into null, and handlers report that case as -1.
     */
    private WeakReference<BridgeHost> hostRef;

    /**
     * host must be non-null, because getContext is called on it first. Instance field
     * initializers, including the four listeners declared further down, run before this
     * constructor body. So the listener fields are already assigned when registerHandlers creates
     * the handlers that use them.
     */
    public SensorBridge(BridgeHost host) {
        this.context = host.getContext();
        this.hostRef = new WeakReference<>(host);
        registerHandlers();
    }

    /**
     * Returns the map's live key view, not a copy. Removing an element from this set therefore
     * removes that handler from the table, and the handler-list reply sees any such change on its
     * next call.
     */
    public Set<String> getHandlerNames() {
        return this.handlers.keySet();
    }

    /**
     * Each handler returns a JSONObject carrying a result code under a short key. It is 1 when its
     * work or delegate call returned without throwing, and -1 when the host, controller or param
     * it needs is absent or when the work failed. A Throwable that escapes handle is caught in
     * invoke instead.
     */
    private void registerHandlers() {
        // Answers with the host's base info plus the result code. Unlike the status, details and
        // similar getters below, a null from getBaseInfo is turned into a new object carrying -1
        // rather than causing an exception.
        this.handlers.put(decrypt_string.decrypt(new int[]{65303, 118, 115, 94, 121, 113, 120}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                String resultKey = decrypt_string.decrypt(new int[]{29828, 231, 235, 224, 225});
                // A host that has been collected gives a reply holding only the -1 code.
                if (host == null) {
                    JSONObject json = new JSONObject();
                    json.put(resultKey, -1);
                    return json;
                }
                JSONObject result = host.getBaseInfo();
                if (result != null) {
                    // The code is added into the object the host returned, so any value the host
                    // already had under the result key is replaced by 1.
                    result.put(resultKey, 1);
                } else {
                    result = new JSONObject();
                    result.put(resultKey, -1);
                }
                return result;
            }
        });
        // Builds a capability reply. It holds several constant string fields and an array of every
        // registered handler name, including this handler's own. When the host is still reachable,
        // it also holds host identity values and the host's extra parameters. The code is 1
        // whether or not a host is present.
        this.handlers.put(decrypt_string.decrypt(new int[]{2786, 131, 146, 146, 171, 140, 132, 141}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{109, 14, 2, 9, 8}), 1);
                // infoKey is written twice. First it gets a constant string here, then
                // isHostFlagSet's boolean when a host is present. Callers therefore see a string
                // under that key without a host and a boolean with one.
                String infoKey = decrypt_string.decrypt(new int[]{55497, 168, 185, 185, 135, 168, 164, 172});
                json.put(infoKey, decrypt_string.decrypt(new int[]{30854, 246, 234, 231, 255, 231, 228, 234, 227, 217, 245, 226, 237}));
                json.put(decrypt_string.decrypt(new int[]{15304, 184, 164, 169, 177, 169, 170, 164, 173, 155, 172, 163, 141, 172, 161, 188, 161, 167, 166}), decrypt_string.decrypt(new int[]{39073, 151, 143, 148, 143, 144}));
                JSONArray array = new JSONArray();
                // Names come from the live key view in HashMap iteration order, so the array order
                // can change whenever the map changes and should not be relied on.
                Iterator<String> it = SensorBridge.this.getHandlerNames().iterator();
                while (it.hasNext()) {
                    array.put(it.next());
                }
                json.put(decrypt_string.decrypt(new int[]{17740, 63, 57, 60, 60, 35, 62, 56, 0, 37, 63, 56}), array);
                // Only the fields below depend on the host. Without one, the reply stops after the
                // handler list and still reports 1.
                BridgeHost host = SensorBridge.this.getHost();
                if (host != null) {
                    String clientId = host.getClientId();
                    json.put(decrypt_string.decrypt(new int[]{27673, 125, 124, 111, 112, 122, 124, 80, 125}), clientId);
                    String connectionInfo = host.getConnectionInfo();
                    json.put(decrypt_string.decrypt(new int[]{14998, 248, 243, 226, 194, 239, 230, 243}), connectionInfo);
                    String hostLabel = host.getHostLabel();
                    json.put(decrypt_string.decrypt(new int[]{36421, 44, 43, 43, 32, 55, 4, 53, 53, 11, 36, 40, 32}), hostLabel);
                    boolean hostFlag = host.isHostFlagSet();
                    // Overwrites the constant string stored earlier under the same key.
                    json.put(infoKey, hostFlag);
                    String hostVersion = host.getHostVersion();
                    json.put(decrypt_string.decrypt(new int[]{10577, 48, 33, 33, 7, 52, 35, 34, 56, 62, 63}), hostVersion);
                    // Extra entries are copied last. Any extra key equal to a field written above,
                    // the result key included, overwrites that field. If getExtraParams returns
                    // null, calling keySet throws, and invoke then answers null for the whole
                    // call.
                    Map<String, String> extraParams = host.getExtraParams();
                    for (String key : extraParams.keySet()) {
                        String value = extraParams.get(key);
                        // Android's JSONObject.put with a null value removes the key rather than
                        // storing null, so an extra parameter mapped to null drops that key from
                        // the reply.
                        json.put(key, value);
                    }
                }
                return json;
            }
        });
        // Returns four fixed fields with code 1 and never looks at the host or param. It answers
        // the same way even after the host is gone.
        this.handlers.put(decrypt_string.decrypt(new int[]{4925, 77, 81, 92, 68, 92, 95, 81, 88, 110, 121, 118, 116, 83, 91, 82}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{36607, 156, 144, 155, 154}), 1);
                json.put(decrypt_string.decrypt(new int[]{9010, 83, 66, 66, 124, 83, 95, 87}), decrypt_string.decrypt(new int[]{32657, 225, 253, 240, 232, 240, 243, 253, 244, 206, 226, 245, 250}));
                json.put(decrypt_string.decrypt(new int[]{60135, 151, 139, 134, 158, 134, 133, 139, 130, 180, 131, 140, 162, 131, 142, 147, 142, 136, 137}), decrypt_string.decrypt(new int[]{4779, 157, 133, 158, 133, 154}));
                json.put(decrypt_string.decrypt(new int[]{21053, 82, 78}), decrypt_string.decrypt(new int[]{44721, 208, 223, 213, 195, 222, 216, 213}));
                return json;
            }
        });
        // The handlers that call AbstractSensorConfig go through the host. They report -1 both when the
        // host is gone and when it has no controller, so callers cannot tell these two cases
        // apart.
        this.handlers.put(decrypt_string.decrypt(new int[]{15817, 186, 188, 171, 186, 170, 187, 160, 171, 172, 150, 168, 185, 185, 150, 168, 173}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                // The controller is resolved through the host on every call. param is passed to
                // processRequest unchanged, even when it is null.
                AbstractSensorConfig controller = SensorBridge.this.getController();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{56172, 15, 3, 8, 9});
                if (controller != null) {
                    controller.processRequest(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        // Same shape as the previous controller handler, but forwards param to processCommand. A
        // controller that throws makes invoke answer null instead of -1.
        this.handlers.put(decrypt_string.decrypt(new int[]{19040, 4, 15, 23, 14, 12, 15, 1, 4, 63, 1, 16, 16, 63, 1, 4}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                AbstractSensorConfig controller = SensorBridge.this.getController();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{13087, 124, 112, 123, 122});
                if (controller != null) {
                    controller.processCommand(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        // On success, the host's isActive flag is placed beside code 1. Without a host, only -1 is
        // returned, so the flag key is absent rather than false.
        this.handlers.put(decrypt_string.decrypt(new int[]{23378, 59, 33, 4, 59, 55, 37, 51, 48, 62, 55}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                String resultKey = decrypt_string.decrypt(new int[]{57478, 229, 233, 226, 227});
                if (host == null) {
                    JSONObject json = new JSONObject();
                    json.put(resultKey, -1);
                    return json;
                }
                JSONObject result = new JSONObject();
                result.put(resultKey, 1);
                boolean active = host.isActive();
                result.put(decrypt_string.decrypt(new int[]{60623, 185, 166, 170, 184, 156, 187, 174, 187, 186, 188}), active);
                return result;
            }
        });
        // Same pattern as the active-flag handler, but reports isReady under its own key. Callers
        // must check the code before reading the flag, because the flag is missing when the code
        // is -1.
        this.handlers.put(decrypt_string.decrypt(new int[]{62430, 185, 187, 170, 136, 177, 178, 171, 179, 187}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                String resultKey = decrypt_string.decrypt(new int[]{58786, 193, 205, 198, 199});
                if (host == null) {
                    JSONObject json = new JSONObject();
                    json.put(resultKey, -1);
                    return json;
                }
                JSONObject result = new JSONObject();
                result.put(resultKey, 1);
                boolean ready = host.isReady();
                result.put(decrypt_string.decrypt(new int[]{9794, 39, 44, 38, 33, 35, 48, 38, 29, 47, 55, 54, 39}), ready);
                return result;
            }
        });
        // Returns the host's status object with code 1 added. The object is not checked for null,
        // so a null status makes put throw NullPointerException. invoke then answers null rather
        // than a -1 object.
        this.handlers.put(decrypt_string.decrypt(new int[]{25272, 223, 221, 204, 235, 219, 202, 221, 221, 214, 235, 209, 194, 221}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                String resultKey = decrypt_string.decrypt(new int[]{1623, 52, 56, 51, 50});
                if (host == null) {
                    JSONObject json = new JSONObject();
                    json.put(resultKey, -1);
                    return json;
                }
                JSONObject result = host.getStatus();
                result.put(resultKey, 1);
                return result;
            }
        });
        // Starts accelerometer updates through SensorHelper using accelerometerListener, which
        // forwards readings to the host. The integer passed along defaults to 2. For example, a
        // null param, a missing key or a non-numeric value gives 2, while a value of 3 or "3"
        // gives 3.
        this.handlers.put(decrypt_string.decrypt(new int[]{17249, 18, 21, 0, 19, 21, 62, 0, 2, 2, 4, 13, 4, 19, 14, 12, 4, 21, 4, 19, 62, 14, 3, 18, 4, 19, 23, 4, 19}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                int i = 2;
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{34334, 125, 113, 122, 123});
                try {
                    // The null check is needed because optInt cannot be called on a null param.
                    // The default set above then stays in effect.
                    if (param != null) {
                        i = param.optInt(decrypt_string.decrypt(new int[]{44726, 223, 216, 194, 211, 196, 192, 215, 218, 233, 215, 216, 210, 196, 217, 223, 210}), 2);
                    }
                    // Registers the listener field itself, which is never reassigned in this
                    // class. The matching stop handler and unregisterAll therefore always remove
                    // the same instance that was added.
                    SensorHelper.registerAccelerometer(SensorBridge.this.context, SensorBridge.this.accelerometerListener, i);
                    json.put(resultKey, 1);
                } catch (Throwable e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{26269, 205, 241, 252, 228, 252, 255, 241, 248, 215, 238, 223, 239, 244, 249, 250, 248}), decrypt_string.decrypt(new int[]{41807, 38, 33, 57, 32, 36, 42, 111, 60, 59, 46, 61, 59, 16, 46, 44, 44, 42, 35, 42, 61, 32, 34, 42, 59, 42, 61, 16, 32, 45, 60, 42, 61, 57, 42, 61, 111, 42, 61, 61, 32, 61}), e);
                    json.put(resultKey, -1);
                    json.put(decrypt_string.decrypt(new int[]{50387, 176, 188, 183, 182, 158, 160, 180}), e.toString());
                }
                return json;
            }
        });
        // Stops accelerometer updates by unregistering the same listener that the start handler
        // added. A failure is reported as -1 with the exception text, exactly as in the start
        // handler.
        this.handlers.put(decrypt_string.decrypt(new int[]{64904, 235, 228, 231, 251, 237, 215, 233, 235, 235, 237, 228, 237, 250, 231, 229, 237, 252, 237, 250, 215, 231, 234, 251, 237, 250, 254, 237, 250}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                String resultKey = decrypt_string.decrypt(new int[]{24746, 201, 197, 206, 207});
                JSONObject json = new JSONObject();
                try {
                    SensorHelper.unregister(SensorBridge.this.context, SensorBridge.this.accelerometerListener);
                    json.put(resultKey, 1);
                } catch (Throwable e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{39640, 136, 180, 185, 161, 185, 186, 180, 189, 146, 171, 154, 170, 177, 188, 191, 189}), decrypt_string.decrypt(new int[]{19714, 107, 108, 116, 109, 105, 103, 34, 97, 110, 109, 113, 103, 93, 99, 97, 97, 103, 110, 103, 112, 109, 111, 103, 118, 103, 112, 93, 109, 96, 113, 103, 112, 116, 103, 112, 34, 103, 112, 112, 109, 112}), e);
                    json.put(resultKey, -1);
                    json.put(decrypt_string.decrypt(new int[]{31580, 63, 51, 56, 57, 17, 47, 59}), e.toString());
                }
                return json;
            }
        });
        // Gyroscope counterpart of the accelerometer start. It uses the same optional integer with
        // a default of 2, and readings arrive through gyroscopeListener, which converts them to
        // degrees before sending.
        this.handlers.put(decrypt_string.decrypt(new int[]{52677, 182, 177, 164, 183, 177, 154, 162, 188, 183, 170, 154, 170, 167, 182, 160, 183, 179, 160, 183}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                int i = 2;
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{47219, 16, 28, 23, 22});
                try {
                    if (param != null) {
                        i = param.optInt(decrypt_string.decrypt(new int[]{36090, 147, 148, 142, 159, 136, 140, 155, 150, 165, 155, 148, 158, 136, 149, 147, 158}), 2);
                    }
                    // The integer is passed unchecked. Any range limit on it is up to
                    // SensorHelper.registerGyroscope, and an exception from there becomes -1 with
                    // its text.
                    SensorHelper.registerGyroscope(SensorBridge.this.context, SensorBridge.this.gyroscopeListener, i);
                    json.put(resultKey, 1);
                } catch (Throwable e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{13935, 63, 3, 14, 22, 14, 13, 3, 10, 37, 28, 45, 29, 6, 11, 8, 10}), decrypt_string.decrypt(new int[]{6397, 148, 147, 139, 146, 150, 152, 221, 142, 137, 156, 143, 137, 162, 154, 132, 143, 146, 162, 146, 159, 142, 152, 143, 139, 152, 143, 221, 152, 143, 143, 146, 143}), e);
                    json.put(resultKey, -1);
                    json.put(decrypt_string.decrypt(new int[]{43619, 0, 12, 7, 6, 46, 16, 4}), e.toString());
                }
                return json;
            }
        });
        // Unregisters gyroscopeListener only. The other three listeners stay registered if they
        // were started.
        this.handlers.put(decrypt_string.decrypt(new int[]{22870, 53, 58, 57, 37, 51, 9, 49, 47, 36, 57, 9, 57, 52, 37, 51, 36, 32, 51, 36}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                String resultKey = decrypt_string.decrypt(new int[]{24808, 139, 135, 140, 141});
                JSONObject json = new JSONObject();
                try {
                    SensorHelper.unregister(SensorBridge.this.context, SensorBridge.this.gyroscopeListener);
                    json.put(resultKey, 1);
                } catch (Throwable e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{39587, 243, 207, 194, 218, 194, 193, 207, 198, 233, 208, 225, 209, 202, 199, 196, 198}), decrypt_string.decrypt(new int[]{30219, 98, 101, 125, 100, 96, 110, 43, 104, 103, 100, 120, 110, 84, 108, 114, 121, 100, 84, 100, 105, 120, 110, 121, 125, 110, 121, 43, 110, 121, 121, 100, 121}), e);
                    json.put(resultKey, -1);
                    json.put(decrypt_string.decrypt(new int[]{57482, 233, 229, 238, 239, 199, 249, 237}), e.toString());
                }
                return json;
            }
        });
        // Starts linear acceleration updates with the same default-2 integer. Readings reach the
        // host unconverted through linearAccelListener.
        this.handlers.put(decrypt_string.decrypt(new int[]{42735, 156, 155, 142, 157, 155, 176, 142, 140, 140, 138, 131, 138, 157, 128, 130, 138, 155, 138, 157, 176, 136, 157, 142, 155, 134, 153, 134, 155, 150, 131, 138, 156, 156, 176, 128, 141, 156, 138, 157, 153, 138, 157}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                int i = 2;
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{60613, 166, 170, 161, 160});
                try {
                    if (param != null) {
                        i = param.optInt(decrypt_string.decrypt(new int[]{10041, 80, 87, 77, 92, 75, 79, 88, 85, 102, 88, 87, 93, 75, 86, 80, 93}), 2);
                    }
                    // The context comes from the field captured at construction, so this still
                    // runs after the host is collected. Readings are then dropped inside the
                    // listener instead of being sent.
                    SensorHelper.registerLinearAcceleration(SensorBridge.this.context, SensorBridge.this.linearAccelListener, i);
                    json.put(resultKey, 1);
                } catch (Throwable e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{29895, 151, 171, 166, 190, 166, 165, 171, 162, 141, 180, 133, 181, 174, 163, 160, 162}), decrypt_string.decrypt(new int[]{10586, 51, 52, 44, 53, 49, 63, 122, 41, 46, 59, 40, 46, 5, 59, 57, 57, 63, 54, 63, 40, 53, 55, 63, 46, 63, 40, 5, 61, 40, 59, 46, 51, 44, 51, 46, 35, 54, 63, 41, 41, 5, 53, 56, 41, 63, 40, 44, 63, 40, 122, 63, 40, 40, 53, 40}), e);
                    json.put(resultKey, -1);
                    json.put(decrypt_string.decrypt(new int[]{24979, 240, 252, 247, 246, 222, 224, 244}), e.toString());
                }
                return json;
            }
        });
        // Stops linear acceleration updates by removing linearAccelListener. A failure is logged
        // and reported as -1 with the exception's text.
        this.handlers.put(decrypt_string.decrypt(new int[]{7228, 95, 80, 83, 79, 89, 99, 93, 95, 95, 89, 80, 89, 78, 83, 81, 89, 72, 89, 78, 99, 91, 78, 93, 72, 85, 74, 85, 72, 69, 80, 89, 79, 79, 99, 83, 94, 79, 89, 78, 74, 89, 78}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                String resultKey = decrypt_string.decrypt(new int[]{57405, 94, 82, 89, 88});
                JSONObject json = new JSONObject();
                try {
                    SensorHelper.unregister(SensorBridge.this.context, SensorBridge.this.linearAccelListener);
                    json.put(resultKey, 1);
                } catch (Throwable e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{11256, 168, 148, 153, 129, 153, 154, 148, 157, 178, 139, 186, 138, 145, 156, 159, 157}), decrypt_string.decrypt(new int[]{26958, 39, 32, 56, 33, 37, 43, 110, 45, 34, 33, 61, 43, 17, 47, 45, 45, 43, 34, 43, 60, 33, 35, 43, 58, 43, 60, 17, 41, 60, 47, 58, 39, 56, 39, 58, 55, 34, 43, 61, 61, 17, 33, 44, 61, 43, 60, 56, 43, 60, 110, 43, 60, 60, 33, 60}), e);
                    json.put(resultKey, -1);
                    json.put(decrypt_string.decrypt(new int[]{445, 222, 210, 217, 216, 240, 206, 218}), e.toString());
                }
                return json;
            }
        });
        // Starts orientation updates. orientationListener combines readings from two sensor types
        // into three angles, so it only gives meaningful output once both kinds of reading have
        // arrived.
        this.handlers.put(decrypt_string.decrypt(new int[]{64953, 202, 205, 216, 203, 205, 230, 203, 214, 205, 216, 205, 208, 214, 215, 230, 207, 220, 218, 205, 214, 203, 230, 214, 219, 202, 220, 203, 207, 220, 203}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                int i = 2;
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{58969, 58, 54, 61, 60});
                try {
                    if (param != null) {
                        i = param.optInt(decrypt_string.decrypt(new int[]{27527, 238, 233, 243, 226, 245, 241, 230, 235, 216, 230, 233, 227, 245, 232, 238, 227}), 2);
                    }
                    // Uses the same optional integer, defaulting to 2. How many underlying sensors
                    // get registered is decided by SensorHelper.registerOrientation.
                    SensorHelper.registerOrientation(SensorBridge.this.context, SensorBridge.this.orientationListener, i);
                    json.put(resultKey, 1);
                } catch (Throwable e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{46589, 173, 145, 156, 132, 156, 159, 145, 152, 183, 142, 191, 143, 148, 153, 154, 152}), decrypt_string.decrypt(new int[]{725, 188, 187, 163, 186, 190, 176, 245, 166, 161, 180, 167, 161, 138, 167, 186, 161, 180, 161, 188, 186, 187, 138, 163, 176, 182, 161, 186, 167, 138, 186, 183, 166, 176, 167, 163, 176, 167, 245, 176, 167, 167, 186, 167}), e);
                    json.put(resultKey, -1);
                    json.put(decrypt_string.decrypt(new int[]{63000, 123, 119, 124, 125, 85, 107, 127}), e.toString());
                }
                return json;
            }
        });
        // Removes orientationListener. The shared arrays in SensorHelper are not cleared here, so
        // a later start computes its first results from the previous run's values until fresh
        // readings replace them.
        this.handlers.put(decrypt_string.decrypt(new int[]{11265, 98, 109, 110, 114, 100, 94, 115, 110, 117, 96, 117, 104, 110, 111, 94, 119, 100, 98, 117, 110, 115, 94, 110, 99, 114, 100, 115, 119, 100, 115}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                String resultKey = decrypt_string.decrypt(new int[]{52651, 200, 196, 207, 206});
                JSONObject json = new JSONObject();
                try {
                    SensorHelper.unregister(SensorBridge.this.context, SensorBridge.this.orientationListener);
                    json.put(resultKey, 1);
                } catch (Throwable e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{51175, 183, 139, 134, 158, 134, 133, 139, 130, 173, 148, 165, 149, 142, 131, 128, 130}), decrypt_string.decrypt(new int[]{21093, 12, 11, 19, 10, 14, 0, 69, 6, 9, 10, 22, 0, 58, 23, 10, 17, 4, 17, 12, 10, 11, 58, 19, 0, 6, 17, 10, 23, 58, 10, 7, 22, 0, 23, 19, 0, 23, 69, 0, 23, 23, 10, 23}), e);
                    json.put(resultKey, -1);
                    json.put(decrypt_string.decrypt(new int[]{39179, 104, 100, 111, 110, 70, 120, 108}), e.toString());
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{13788, 184, 185, 170, 181, 191, 185, 131, 175, 180, 189, 183, 185}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                String resultKey = decrypt_string.decrypt(new int[]{25720, 27, 23, 28, 29});
                JSONObject json = new JSONObject();
                try {
                    // Asks SensorHelper for a vibration of 300. The sibling handler below differs
                    // only in passing 150. Neither handler uses param or the host.
                    SensorHelper.vibrate(SensorBridge.this.context, 300L);
                    json.put(resultKey, 1);
                } catch (Throwable e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{39957, 69, 121, 116, 108, 116, 119, 121, 112, 95, 102, 87, 103, 124, 113, 114, 112}), decrypt_string.decrypt(new int[]{41833, 0, 7, 31, 6, 2, 12, 73, 13, 12, 31, 0, 10, 12, 54, 26, 1, 8, 2, 12, 73, 12, 27, 27, 6, 27}), e);
                    json.put(resultKey, -1);
                    json.put(decrypt_string.decrypt(new int[]{50824, 235, 231, 236, 237, 197, 251, 239}), e.toString());
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{34594, 70, 71, 84, 75, 65, 71, 125, 81, 74, 67, 73, 71, 125, 81, 74, 77, 80, 86}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                String resultKey = decrypt_string.decrypt(new int[]{16191, 92, 80, 91, 90});
                JSONObject json = new JSONObject();
                try {
                    // Shorter vibration request of 150. An exception is logged and turned into -1
                    // plus the exception text.
                    SensorHelper.vibrate(SensorBridge.this.context, 150L);
                    json.put(resultKey, 1);
                } catch (Throwable e) {
                    Logger.logError(decrypt_string.decrypt(new int[]{32033, 113, 77, 64, 88, 64, 67, 77, 68, 107, 82, 99, 83, 72, 69, 70, 68}), decrypt_string.decrypt(new int[]{8177, 152, 159, 135, 158, 154, 148, 209, 149, 148, 135, 152, 146, 148, 174, 130, 153, 144, 154, 148, 209, 148, 131, 131, 158, 131}), e);
                    json.put(resultKey, -1);
                    json.put(decrypt_string.decrypt(new int[]{32297, 74, 70, 77, 76, 100, 90, 78}), e.toString());
                }
                return json;
            }
        });
        // Returns host.getDetails with code 1 added. As with status, a null details object throws
        // during put, and invoke then answers null.
        this.handlers.put(decrypt_string.decrypt(new int[]{30937, 169, 181, 184, 160, 184, 187, 181, 188, 134, 170, 173, 160, 181, 188}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{48370, 145, 157, 150, 151});
                if (host != null) {
                    JSONObject result = host.getDetails();
                    result.put(resultKey, 1);
                    return result;
                }
                json.put(resultKey, -1);
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{53475, 144, 134, 141, 135, 177, 134, 148, 130, 145, 135}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{13212, 255, 243, 248, 249});
                if (host != null) {
                    // Code 1 here only means that refresh returned without throwing. The handler
                    // does not check what refresh did.
                    host.refresh();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        // Returns an empty object with no result code at all, whatever the host or param. Callers
        // reading the code key get neither 1 nor -1 for this name.
        this.handlers.put(decrypt_string.decrypt(new int[]{24644, 51, 33, 38, 50, 45, 33, 51, 27, 48, 45, 41, 33, 27, 48, 54, 37, 39, 47}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                return new JSONObject();
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{24976, 224, 252, 241, 233, 241, 242, 252, 245, 207, 245, 230, 245, 254, 228}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{16190, 93, 81, 90, 91});
                // Needs both a live host and a non-null param, and either one missing gives -1. An
                // empty param still passes this check.
                if (host != null && param != null) {
                    // optString with a null fallback gives null when the key is absent.
                    // optJSONObject gives null when its key is absent or does not hold an object.
                    // onEvent must accept a null in either position.
                    host.onEvent(param.optString(decrypt_string.decrypt(new int[]{12367, 42, 57, 42, 33, 59}), null), param.optJSONObject(decrypt_string.decrypt(new int[]{48089, 169, 184, 171, 184, 180, 170})));
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{27368, 154, 141, 152, 135, 154, 156, 169, 140}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{27727, 44, 32, 43, 42});
                if (host != null) {
                    // param is forwarded as received and may be null. The host's handleAction
                    // decides what to do with it, and the bridge adds only the code.
                    host.handleAction(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{19117, 206, 193, 194, 222, 200}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{57101, 110, 98, 105, 104});
                if (host != null) {
                    // Delegates to handleRequest with the raw param. An exception from the host is
                    // not caught here and ends up as a null reply from invoke.
                    host.handleRequest(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{14972, 19, 12, 25, 18, 61, 24, 48, 29, 18, 24, 44, 29, 27, 25, 48, 21, 18, 23, 15}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{6686, 125, 113, 122, 123});
                if (host != null) {
                    // Forwards to handleCommand on the host, not to the controller's
                    // processCommand, which is reached through a different registered name.
                    host.handleCommand(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{3426, 5, 7, 22, 61, 20, 11, 7, 21, 18, 13, 16, 22}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{47946, 41, 37, 46, 47});
                if (host == null) {
                    json.put(resultKey, -1);
                    return json;
                }
                // Returns the host's state object with the code written into it. There is no null
                // check, so a null state makes this call answer null through invoke.
                JSONObject result = host.getState();
                result.put(resultKey, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{29707, 97, 120, 120, 111, 96, 84, 103, 100, 106, 111, 84, 109, 98, 101, 98, 120, 99}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{28540, 31, 19, 24, 25});
                if (host != null) {
                    // Calls host.reset with no arguments. param is ignored entirely.
                    host.reset();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{4751, 255, 227, 238, 246, 238, 237, 227, 234, 208, 226, 238, 251, 234, 253, 230, 238, 227, 208, 253, 234, 225, 235, 234, 253, 208, 253, 234, 252, 250, 227, 251}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{47281, 210, 222, 213, 212});
                if (host != null) {
                    // Delegates to handleMessage. The controller-side processMessage is a separate
                    // registered name, so callers pick the target by name.
                    host.handleMessage(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{63497, 109, 108, 125, 108, 106, 125, 86, 106, 97, 104, 103, 110, 108, 86, 121, 101, 104, 112, 104, 107, 101, 108, 86, 106, 101, 96, 106, 98}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{5569, 162, 174, 165, 164});
                if (host == null) {
                    json.put(resultKey, -1);
                    return json;
                }
                // Returns getSummary's object with code 1 added. Any result key the host put in
                // that object is overwritten.
                JSONObject result = host.getSummary();
                result.put(resultKey, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{40044, 15, 4, 9, 15, 7, 51, 15, 13, 1, 9, 30, 13, 51, 28, 9, 30, 1, 5, 31, 31, 5, 3, 2}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{55249, 178, 190, 181, 180});
                if (host == null) {
                    json.put(resultKey, -1);
                    return json;
                }
                // Same pattern for getSnapshot: host absent gives -1, otherwise the host's object
                // with code 1.
                JSONObject result = host.getSnapshot();
                result.put(resultKey, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{32824, 91, 80, 93, 91, 83, 103, 93, 64, 76, 93, 74, 86, 89, 84, 103, 75, 76, 87, 74, 89, 95, 93}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{26321, 178, 190, 181, 180});
                if (host == null) {
                    json.put(resultKey, -1);
                    return json;
                }
                JSONObject result = host.getResult();
                // This is the only getter whose code depends on content. JSONObject.isNull is true
                // both when the key is missing and when it maps to JSONObject.NULL, so either case
                // gives -1 even though the host answered. Any other value, including false or 0,
                // gives 1.
                if (result.isNull(decrypt_string.decrypt(new int[]{17408, 114, 101, 115, 117, 108, 116}))) {
                    result.put(resultKey, -1);
                } else {
                    result.put(resultKey, 1);
                }
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{42531, 83, 79, 66, 90, 66, 65, 79, 70, 124, 76, 83, 70, 77, 124, 64, 66, 78, 70, 81, 66}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{58448, 51, 63, 52, 53});
                if (host != null) {
                    // Forwards to the host's handleUpdate. The controller's processUpdate is
                    // reached through another name.
                    host.handleUpdate(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{51141, 181, 169, 164, 188, 164, 167, 169, 160, 154, 181, 172, 166, 174, 154, 181, 173, 170, 177, 170}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{46929, 50, 62, 53, 52});
                if (host != null) {
                    // Delegates to handleChange with the raw param and reports 1 once it returns.
                    host.handleChange(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{28375, 167, 187, 182, 174, 182, 181, 187, 178, 136, 179, 184, 160, 185, 187, 184, 182, 179, 136, 186, 178, 179, 190, 182, 136, 190, 185, 136, 167, 191, 184, 163, 184, 164}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{42588, 63, 51, 56, 57});
                if (host != null) {
                    // Forwards to host.handleReport. The controller variant is processReport under
                    // its own name.
                    host.handleReport(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{54110, 46, 50, 63, 39, 63, 60, 50, 59, 1, 46, 44, 59, 40, 59, 48, 42, 10, 49, 43, 61, 54, 27, 40, 59, 48, 42}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{277, 118, 122, 113, 112});
                if (host != null) {
                    // Delegates to handleRecord. The code is -1 only when the host is gone, never
                    // because of what the host did with param.
                    host.handleRecord(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{16879, 159, 131, 142, 150, 142, 141, 131, 138, 176, 156, 138, 155, 155, 134, 129, 136, 156, 176, 134, 129, 137, 128}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{13153, 2, 14, 5, 4});
                if (host == null) {
                    json.put(resultKey, -1);
                    return json;
                }
                // Returns getProperties' object with the code added. A null object throws, and
                // invoke then returns null.
                JSONObject result = host.getProperties();
                result.put(resultKey, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{62726, 118, 106, 103, 127, 103, 100, 106, 99, 89, 106, 105, 103, 98, 89, 107, 103, 111, 104, 89, 117, 101, 99, 104, 99}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{60484, 39, 43, 32, 33});
                if (host != null) {
                    // Calls only host.pause. Sensor listeners registered by the start handlers
                    // keep running until they are unregistered separately.
                    host.pause();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{35023, 191, 163, 174, 182, 174, 173, 163, 170, 144, 170, 161, 187, 170, 189, 144, 188, 170, 172, 187, 166, 160, 161}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{25808, 179, 191, 180, 181});
                if (host != null) {
                    // Delegates to handleSignal with the raw param.
                    host.handleSignal(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{4385, 81, 77, 64, 88, 64, 67, 77, 68, 126, 68, 79, 69}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{14772, 215, 219, 208, 209});
                if (host != null) {
                    // Calls host.stop only. It does not unregister any sensor listener, which only
                    // the stop handlers and unregisterAll do.
                    host.stop();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{11848, 56, 36, 41, 49, 41, 42, 36, 45, 23, 46, 33, 38, 33, 59, 32, 23, 56, 36, 41, 49, 23, 56, 36, 41, 49, 41, 42, 36, 45}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{2572, 111, 99, 104, 105});
                if (host != null) {
                    // Calls host.resume. It does not re-register sensors, so a caller that stopped
                    // them must start them again by name.
                    host.resume();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{7838, 238, 242, 255, 231, 255, 252, 242, 251, 193, 234, 236, 255, 240, 237, 248, 236, 241, 243, 193, 243, 241, 250, 235, 242, 251, 193, 237, 246, 241, 233}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{34573, 110, 98, 105, 104});
                if (host != null) {
                    // Calls host.finish. The bridge and its sensor registrations are left as they
                    // are.
                    host.finish();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{16714, 58, 38, 43, 51, 43, 40, 38, 47, 21, 62, 56, 43, 36, 57, 44, 56, 37, 39, 21, 39, 37, 46, 63, 38, 47, 21, 41, 34, 43, 36, 45, 47, 21, 41, 37, 38, 37, 56}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{56785, 178, 190, 181, 180});
                if (host != null) {
                    // Cancels on the host. A separate name below cancels through the controller
                    // instead.
                    host.cancel();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{39847, 215, 203, 198, 222, 198, 197, 203, 194, 248, 212, 194, 211, 248, 212, 196, 213, 200, 203, 203, 248, 213, 194, 196, 211}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{60877, 174, 162, 169, 168});
                if (host != null) {
                    // Delegates to handleTask with the raw param.
                    host.handleTask(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{38137, 137, 149, 152, 128, 152, 155, 149, 156, 166, 154, 149, 144, 154, 146, 166, 152, 139, 156, 152}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{20987, 152, 148, 159, 158});
                if (host != null) {
                    // Delegates to handleOperation. The code is 1 even if the host ignores param.
                    host.handleOperation(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{53427, 195, 223, 210, 202, 210, 209, 223, 214, 236, 193, 214, 210, 223, 236, 195, 223, 210, 202, 236, 192, 199, 210, 193, 199}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{28774, 5, 9, 2, 3});
                if (host != null) {
                    // Calls host.dismiss. As with the other lifecycle calls, sensor listeners are
                    // not touched.
                    host.dismiss();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{707, 179, 175, 162, 186, 162, 161, 175, 166, 156, 174, 162, 183, 166, 177, 170, 162, 175, 156, 165, 170, 177, 176, 183, 156, 165, 177, 162, 174, 166, 156, 176, 171, 172, 180}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{46868, 119, 123, 112, 113});
                if (host != null) {
                    // Calls host.release. The listeners still hold this bridge and remain
                    // registered until they are unregistered.
                    host.release();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{32738, 146, 142, 131, 155, 131, 128, 142, 135, 189, 145, 150, 151, 129, 137, 189, 129, 138, 135, 129, 137, 189, 146, 141, 140, 133}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{58668, 79, 67, 72, 73});
                if (host != null) {
                    // Calls host.restore with no arguments.
                    host.restore();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{61767, 55, 43, 38, 62, 38, 37, 43, 34, 24, 42, 38, 51, 34, 53, 46, 38, 43, 24, 38, 35, 41, 40, 53, 42, 38, 43, 24, 42, 38, 52, 44}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{3947, 8, 4, 15, 14});
                if (host != null) {
                    // Delegates to handleInput with the raw param.
                    host.handleInput(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{46574, 158, 130, 143, 151, 143, 140, 130, 139, 177, 130, 129, 128, 137, 177, 158, 156, 139, 157, 157, 177, 158, 143, 128, 139, 130}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{1212, 223, 211, 216, 217});
                if (host != null) {
                    // Calls host.clear. This does not clear the handlers map or SensorHelper's
                    // shared arrays.
                    host.clear();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{2434, 242, 238, 227, 251, 227, 224, 238, 231, 221, 227, 238, 242, 234, 227, 221, 242, 238, 227, 251, 231, 240, 221, 242, 238, 227, 251}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{7892, 183, 187, 176, 177});
                if (host != null) {
                    // Delegates to handlePayload with the raw param.
                    host.handlePayload(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{17377, 145, 141, 128, 152, 128, 131, 141, 132, 190, 149, 147, 128, 143, 146, 135, 147, 142, 140, 190, 140, 142, 133, 148, 141, 132, 190, 137, 136, 134, 137, 141, 136, 134, 137, 149}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{1859, 32, 44, 39, 38});
                if (host != null) {
                    // Calls host.complete with no arguments.
                    host.complete();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{48267, 251, 231, 234, 242, 234, 233, 231, 238, 212, 248, 238, 229, 239, 212, 232, 231, 226, 232, 224, 212, 238, 253, 238, 229, 255}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{49735, 36, 40, 35, 34});
                if (host != null) {
                    // Delegates to handleNotice with the raw param.
                    host.handleNotice(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{60317, 237, 241, 252, 228, 252, 255, 241, 248, 194, 236, 232, 248, 239, 228, 194, 240, 248, 249, 244, 252, 194, 237, 248, 239, 240, 244, 238, 238, 244, 242, 243, 194, 249, 248, 254, 241, 252, 239, 248}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{28214, 85, 89, 82, 83});
                if (host == null) {
                    json.put(resultKey, -1);
                    return json;
                }
                // Passes param, possibly null, to queryData and returns the host's object with the
                // code added. A null return throws during put, and invoke then answers null.
                JSONObject result = host.queryData(param);
                result.put(resultKey, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{25261, 221, 193, 204, 212, 204, 207, 193, 200, 242, 220, 216, 200, 223, 212, 242, 192, 200, 201, 196, 204, 242, 221, 200, 223, 192, 196, 222, 222, 196, 194, 195, 242, 200, 195, 204, 207, 193, 200}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                BridgeHost host = SensorBridge.this.getHost();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{27786, 233, 229, 238, 239});
                if (host == null) {
                    json.put(resultKey, -1);
                    return json;
                }
                // Same shape as the data query, but calls queryResult. The host builds the content
                // and the bridge only stamps the code.
                JSONObject result = host.queryResult(param);
                result.put(resultKey, 1);
                return result;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{41006, 94, 66, 79, 87, 79, 76, 66, 75, 113, 79, 94, 94, 66, 87, 113, 67, 75, 74, 71, 79, 113, 94, 75, 92, 67, 71, 93, 93, 71, 65, 64}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                AbstractSensorConfig controller = SensorBridge.this.getController();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{23079, 68, 72, 67, 66});
                if (controller != null) {
                    // Routed through the controller rather than the host. It answers -1 both when
                    // the host is gone and when the host has no controller.
                    controller.processMessage(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{28327, 215, 203, 198, 222, 198, 197, 203, 194, 248, 212, 211, 198, 213, 211, 248, 204, 208, 212}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                AbstractSensorConfig controller = SensorBridge.this.getController();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{27344, 179, 191, 180, 181});
                if (controller != null) {
                    // Forwards param to the controller's processUpdate.
                    controller.processUpdate(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{52926, 206, 210, 223, 199, 223, 220, 210, 219, 225, 221, 210, 209, 205, 219, 225, 213, 201, 205}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                AbstractSensorConfig controller = SensorBridge.this.getController();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{56742, 197, 201, 194, 195});
                if (controller != null) {
                    // Calls the controller's cancel with no arguments. param is ignored.
                    controller.cancel();
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{63354, 10, 22, 27, 3, 27, 24, 22, 31, 37, 12, 19, 30, 31, 21, 37, 10, 8, 31, 22, 21, 27, 30, 37, 14, 27, 9, 17, 37, 27, 30, 30}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                AbstractSensorConfig controller = SensorBridge.this.getController();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{18822, 229, 233, 226, 227});
                if (controller != null) {
                    // Forwards param to the controller's processReport.
                    controller.processReport(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
        this.handlers.put(decrypt_string.decrypt(new int[]{46500, 212, 200, 197, 221, 197, 198, 200, 193, 251, 210, 205, 192, 193, 203, 251, 212, 214, 193, 200, 203, 197, 192, 251, 208, 197, 215, 207, 251, 199, 197, 202, 199, 193, 200}), new BridgeHandler() {
            @Override
            public JSONObject handle(JSONObject param) throws Throwable {
                AbstractSensorConfig controller = SensorBridge.this.getController();
                JSONObject json = new JSONObject();
                String resultKey = decrypt_string.decrypt(new int[]{48107, 136, 132, 143, 142});
                if (controller != null) {
                    // Forwards param to the controller's processEvent. Exceptions from the
                    // controller reach invoke and give a null reply.
                    controller.processEvent(param);
                    json.put(resultKey, 1);
                } else {
                    json.put(resultKey, -1);
                }
                return json;
            }
        });
    }

    /**
     * Sends raw accelerometer readings to the host. Type 1 is Sensor.TYPE_ACCELEROMETER. Events of
     * any other type, and events arriving after the host is collected, are dropped without any
     * error.
     */
    private SensorEventListener accelerometerListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            BridgeHost host;
            if (event.sensor.getType() == 1 && (host = SensorBridge.this.getHost()) != null) {
                // The three axis values are sent as delivered, with no unit conversion, filtering
                // or rate limiting.
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Any exception from building the JSON or from sendEvent is swallowed. One failed
                // delivery therefore does not escape the callback, and later events are still
                // handled.
                try {
                    JSONObject json = new JSONObject();
                    json.put(decrypt_string.decrypt(new int[]{34088, 80}), x);
                    json.put(decrypt_string.decrypt(new int[]{58623, 134}), y);
                    json.put(decrypt_string.decrypt(new int[]{65428, 238}), z);
                    host.sendEvent(decrypt_string.decrypt(new int[]{57810, 179, 177, 177, 183, 190, 183, 160, 189, 191, 183, 166, 183, 160, 141, 177, 179, 190, 190, 176, 179, 177, 185}), json);
                } catch (Throwable th) {
                }
            }
        }
    };
    /**
     * Sends gyroscope readings. Type 4 is Sensor.TYPE_GYROSCOPE, and other types or a collected
     * host cause the event to be skipped.
     */
    private SensorEventListener gyroscopeListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor s, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            BridgeHost host;
            if (event.sensor.getType() == 4 && (host = SensorBridge.this.getHost()) != null) {
                // Converts each axis from radians to degrees before narrowing to float. For
                // example, 1.0 becomes about 57.2958, and 0.5 becomes about 28.648.
                float x = (float) Math.toDegrees(event.values[0]);
                float y = (float) Math.toDegrees(event.values[1]);
                float z = (float) Math.toDegrees(event.values[2]);
                try {
                    JSONObject json = new JSONObject();
                    json.put(decrypt_string.decrypt(new int[]{38924, 116}), x);
                    json.put(decrypt_string.decrypt(new int[]{50181, 124}), y);
                    json.put(decrypt_string.decrypt(new int[]{16846, 180}), z);
                    host.sendEvent(decrypt_string.decrypt(new int[]{1982, 217, 199, 204, 209, 225, 221, 223, 210, 210, 220, 223, 221, 213}), json);
                } catch (Throwable th) {
                }
            }
        }
    };
    private SensorEventListener linearAccelListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor s, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            BridgeHost host;
            // Type 10 is Sensor.TYPE_LINEAR_ACCELERATION. Readings pass through unconverted, just
            // as in the accelerometer listener, but are sent under their own event name.
            if (event.sensor.getType() == 10 && (host = SensorBridge.this.getHost()) != null) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                try {
                    JSONObject json = new JSONObject();
                    json.put(decrypt_string.decrypt(new int[]{46239, 231}), x);
                    json.put(decrypt_string.decrypt(new int[]{50169, 128}), y);
                    json.put(decrypt_string.decrypt(new int[]{62272, 58}), z);
                    host.sendEvent(decrypt_string.decrypt(new int[]{51133, 220, 222, 222, 216, 209, 216, 207, 210, 208, 216, 201, 216, 207, 226, 218, 207, 220, 201, 212, 203, 212, 201, 196, 209, 216, 206, 206, 226, 222, 220, 209, 209, 223, 220, 222, 214}), json);
                } catch (Throwable th) {
                }
            }
        }
    };
    /**
     * Derives three orientation angles from two sensor types. Type 1 (accelerometer) and type 2
     * (magnetic field) events each refresh their own static array in SensorHelper, and every event
     * recomputes the angles from the latest values of both.
     */
    private SensorEventListener orientationListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor s, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == 1) {
                // Copies only as many values as the destination array holds. The arrays are static
                // fields of SensorHelper, so every bridge instance reads and writes the same ones.
                System.arraycopy(event.values, 0, SensorHelper.accelerometerValues, 0, SensorHelper.accelerometerValues.length);
            } else if (event.sensor.getType() == 2) {
                System.arraycopy(event.values, 0, SensorHelper.magneticValues, 0, SensorHelper.magneticValues.length);
            }
            // getRotationMatrix returns false and leaves the matrix unwritten when it cannot
            // derive a rotation from the two readings. That result is not checked, so
            // getOrientation then uses whatever the matrix last held. The inclination matrix
            // argument is null because only the rotation is needed.
            SensorManager.getRotationMatrix(SensorHelper.rotationMatrix, null, SensorHelper.accelerometerValues, SensorHelper.magneticValues);
            // getOrientation writes azimuth, pitch and roll in radians, and they are sent without
            // the degree conversion the gyroscope listener applies. For example, a quarter turn is
            // reported as about 1.5708.
            SensorManager.getOrientation(SensorHelper.rotationMatrix, SensorHelper.orientationValues);
            // The angles are recomputed even when the host is gone. Only the sending step depends
            // on the host.
            BridgeHost host = SensorBridge.this.getHost();
            if (host != null) {
                float heading = SensorHelper.orientationValues[0];
                float pitch = SensorHelper.orientationValues[1];
                float roll = SensorHelper.orientationValues[2];
                try {
                    JSONObject json = new JSONObject();
                    json.put(decrypt_string.decrypt(new int[]{12936, 233, 228, 248, 224, 233}), heading);
                    json.put(decrypt_string.decrypt(new int[]{61604, 198, 193, 208, 197}), pitch);
                    json.put(decrypt_string.decrypt(new int[]{21101, 10, 12, 0, 0, 12}), roll);
                    host.sendEvent(decrypt_string.decrypt(new int[]{64372, 6, 27, 0, 21, 0, 29, 27, 26, 43, 2, 17, 23, 0, 27, 6, 43, 23, 21, 24, 24, 22, 21, 23, 31}), json);
                } catch (Throwable th) {
                }
            }
        }
    };

    /**
     * Returns null both when the reference was never set and after the host has been collected.
     * Callers test for null on every use instead of holding the host.
     */
    private BridgeHost getHost() {
        BridgeHost host;
        if (this.hostRef == null || (host = this.hostRef.get()) == null) {
            return null;
        }
        return host;
    }

    /**
     * Chains through getHost, so the controller is looked up afresh on every call and never
     * cached.
     */
    private AbstractSensorConfig getController() {
        BridgeHost host = getHost();
        if (host != null) {
            return host.getController();
        }
        return null;
    }

    /**
     * Dispatches one call by name. There are three outcomes: the handler's own reply, a new object
     * with code -1 for an unknown name, or null when the handler throws. A null name just finds no
     * handler, because HashMap.get accepts null.
     */
    public JSONObject invoke(String name, JSONObject params) {
        try {
            BridgeHandler handler = this.handlers.get(name);
            if (handler != null) {
                return handler.handle(params);
            }
            // unknown handler name
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{56548, 135, 139, 128, 129}), -1);
            return json;
        } catch (Throwable e) {
            // Logs the Throwable together with a fixed tag and message before giving up on this
            // call.
            Logger.logError(decrypt_string.decrypt(new int[]{59332, 148, 168, 165, 189, 165, 166, 168, 161, 142, 183, 134, 182, 173, 160, 163, 161}), decrypt_string.decrypt(new int[]{63098, 19, 20, 12, 21, 17, 31, 90, 31, 8, 8, 21, 8}), e);
            // Returns null rather than a -1 object. Callers must check for null to tell a thrown
            // failure apart from an ordinary negative answer.
            return null;
        }
    }

    /**
     * Removes all four listeners through SensorHelper, whether or not each one was started. It
     * does not touch the host or stop a running vibration. Until this or the matching stop handler
     * runs, the listeners stay registered and the orientation listener keeps updating the shared
     * arrays.
     */
    public void unregisterAll() {
        SensorHelper.unregister(this.context, this.accelerometerListener);
        SensorHelper.unregister(this.context, this.gyroscopeListener);
        SensorHelper.unregister(this.context, this.linearAccelListener);
        SensorHelper.unregister(this.context, this.orientationListener);
    }

    /**
     * Contract for one named operation. It takes the caller's param, which may be null, and
     * returns the reply object. It may throw anything, and invoke turns that into a null reply.
     */
    interface BridgeHandler {
        JSONObject handle(JSONObject param) throws Throwable;
    }
}
