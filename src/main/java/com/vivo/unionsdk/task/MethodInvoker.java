package com.vivo.unionsdk.task;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

/**
 * Holds a reflected method and its arguments, so a call can be replayed later against whichever
 * object invoke is given, such as an SDK client.
 */
public class MethodInvoker {
    private Method method;
    private Object[] args;

    public MethodInvoker(Method method, Object[] objects) {
        this.method = method;
        this.args = objects;
    }

    public void invoke(Object obj) {
        String TAG = decrypt_string.decrypt(new int[]{35897,120,73,80,122,88,85,85});
        try {
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // so the catch and onCrash see the wrapper.
            method.invoke(obj, args);
            LOG.d(TAG, decrypt_string.decrypt(new int[]{63893,206,214,249,252,240,251,225,200,252,251,227,250,254,240,181,230,241,254,181,244,229,252,181,175,181}) + method.getName());
        } catch (Throwable t) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{4750,213,205,226,231,235,224,250,211,231,224,248,225,229,235,174,253,234,229,174,239,254,231,174,235,246,237,235,254,250,231,225,224,180,174}) + method.getName());
            // A failure from the one method whose name matches this constant is only logged.
            // Failures from any other method are also sent to onCrash.
            if (!method.getName().equals(decrypt_string.decrypt(new int[]{42219,132,133,168,153,138,152,131})))
                SdkManager.getInstance().getProxyClient().onCrash(t);
        }
    }
}
