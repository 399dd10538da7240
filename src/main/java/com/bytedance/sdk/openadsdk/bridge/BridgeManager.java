/*
 * Reads the TTC annotation on an object or class and acts on the name it carries. One name
 * installs a TTILog with LogAdapter; another builds a BridgeHandler from the TTM-annotated methods
 * and publishes it in BridgeHandler.bridge. getBridge returns that bridge for the matching name,
 * and clearBridge or unregister withdraw it. dispatch is the entry point and turns any Throwable
 * into a debug log.
 */
package com.bytedance.sdk.openadsdk.bridge;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.TTC;
import com.bytedance.sdk.openadsdk.TTM;
import com.bytedance.sdk.openadsdk.api.TTILog;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public class BridgeManager {
    public static void dispatch(Object source) {
        try {
            handle(source);
        } catch (Throwable e) {
            Logger.debug(decrypt_string.decrypt(new int[]{44334, 102, 65, 65, 69, 97, 76, 68, 75, 77, 90}), decrypt_string.decrypt(new int[]{31087, 29, 10, 8, 6, 28, 27, 10, 29, 79, 0, 13, 5, 10, 12, 27, 79, 79}) + source + decrypt_string.decrypt(new int[]{5797, 133, 195, 196, 204, 201, 192, 193, 133, 195, 202, 215, 159, 133}) + e.getMessage());
        }
    }

    private static void handle(Object source) {
        if (source == null) {
            return;
        }
        String bridgeName = resolveBridgeName(source);
        // A name that matches neither branch is only logged.
        if (bridgeName.equals(decrypt_string.decrypt(new int[]{27521, 237, 238, 230}))) {
            logToAdapter(source);
        } else if (bridgeName.equals(decrypt_string.decrypt(new int[]{44385, 15, 4, 21}))) {
            registerMethods(source);
        }
        Logger.debug(decrypt_string.decrypt(new int[]{37392, 88, 127, 127, 123, 95, 114, 122, 117, 115, 100}), decrypt_string.decrypt(new int[]{29556, 6, 17, 19, 29, 7, 0, 17, 6, 84, 27, 22, 30, 17, 23, 0, 84, 84}) + source + decrypt_string.decrypt(new int[]{64232, 200, 155, 157, 139, 139, 141, 155, 155, 141, 140, 150, 200}));
    }

    private static void logToAdapter(Object source) {
        if (source instanceof TTILog) {
            LogAdapter.setLog((TTILog) source, true);
        }
    }

    private static void registerMethods(Object source) {
        // Registration runs only when Logger.isDebug() is true. Otherwise no bridge is created
        // and any earlier one stays published.
        if (!Logger.isDebug()) {
            return;
        }
        // The bridge is published before its methods and target are set, so until setTarget runs,
        // a lookup can return it and every call on it returns null.
        MethodBridge bridge = new BridgeHandler();
        BridgeHandler.bridge = bridge;

        // Every method annotated with TTM is registered under the annotation's id
        Class<?> type = source instanceof Class<?> ? (Class<?>) source : source.getClass();
        // getDeclaredMethods includes private methods, which is why setAccessible is needed, but
        // it excludes inherited ones. For a Class source the methods are invoked with no instance,
        // so only static ones can succeed.
        for (Method method : type.getDeclaredMethods()) {
            TTM annotation = method.getAnnotation(TTM.class);
            if (annotation == null) {
                continue;
            }
            method.setAccessible(true);
            bridge.register(annotation.value(), method);
        }

        bridge.setTarget(source);
    }

    /**
     * Reads TTC from the class itself when source is a Class, otherwise from its runtime class.
     * Without the annotation, or for null, the decoded default name is returned.
     */
    private static String resolveBridgeName(Object source) {
        String name = decrypt_string.decrypt(new int[]{16672});
        if (source == null) {
            return name;
        }
        TTC bridge;
        if (source instanceof Class<?>) {
            bridge = ((Class<?>) source).getAnnotation(TTC.class);
        } else {
            bridge = source.getClass().getAnnotation(TTC.class);
        }
        if (bridge == null) {
            return name;
        }
        return bridge.value();
    }

    public static void unregister(Object source) {
        // Clears the bridge only when the source's TTC name matches the bridge name; any other
        // source changes nothing.
        clearBridge(resolveBridgeName(source));
    }

    public static void clearBridge(String bridgeName) {
        if (bridgeName.equals(decrypt_string.decrypt(new int[]{6186, 68, 79, 94}))) {
            BridgeHandler.bridge = null;
        }
    }

    public static MethodBridge getBridge(String bridgeName) {
        if (!bridgeName.equals(decrypt_string.decrypt(new int[]{21247, 145, 154, 139}))) {
            return null;
        }
        return BridgeHandler.bridge;
    }
}
