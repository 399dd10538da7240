/*
 * HostCache is a LinkedHashMap whose get and put are overridden to serve and record InetAddress
 * arrays for a whitelist of hosts through ResponseCache, never through the map's own storage. The
 * constructor reflectively collects a key field, an entry class's data and expiry fields and
 * constructor, and a way to set an InetAddress's host name. get turns cached address strings into
 * an entry object whose expiry is pushed to Long.MAX_VALUE, while put takes the addresses out of
 * an entry and stores their string forms. The two share lastFailedTime: get stamps it on a miss
 * and put logs the time since then.
 */
package com.qq.e.comm.plugin.domain;

import android.net.InetAddresses;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class HostCache extends LinkedHashMap {

    private static final String logTag = NetworkProber.class.getSimpleName();

    private final CopyOnWriteArraySet<String> hostWhitelist;
    /**
     * Optional: when the key class lacks this field, get and put treat the key itself as the host
     * string.
     */
    private Field keyField;
    private final Field dataField;
    private final Field expireTimeField;
    private Constructor<?> entryCtor;
    /**
     * holderField, holderGetter and hostnameField are static but set in the constructor, so the
     * static buildAddresses can only rename addresses after at least one HostCache has been built.
     */
    private static Field holderField;
    private static Method holderGetter;
    /**
     * Elapsed-realtime stamp of the last get that returned null for a whitelisted host or threw; 0
     * until then.
     */
    private long lastFailedTime;
    private static Field hostnameField;
    private static Method isNumericAddressMethod;

    public HostCache() throws Exception {
        super();


        String hostname = decrypt_string.decrypt(new int[]{26356,156,155,135,128,186,149,153,145});
        String cacheClassName = decrypt_string.decrypt(new int[]{10405,207,196,211,196,139,203,192,209,139,228,193,193,215,
                192,214,214,230,196,198,205,192,129,228,193,193,215,192,214,214,230,196,198,205,192,
                238,192,220});
        // A missing class or field here is swallowed, unlike the entry lookups below, whose
        // exceptions abort construction.
        try {
            Class<?> cacheClass = Class.forName(cacheClassName);
            String keyFieldName = decrypt_string.decrypt(new int[]{26543,194,231,192,220,219,193,206,194,202});
            Field keyField = cacheClass.getDeclaredField(keyFieldName);
            keyField.setAccessible(true);
            this.keyField = keyField;
        } catch (Throwable ignored) {
            // The key field is optional; keys are then used as they are
        }

        String entryClassName = decrypt_string.decrypt(new int[]{59767,29,22,1,22,89,25,18,3,89,54,19,19,5,18,4,4,52,22,20,31,18,83,54,
                19,19,5,18,4,4,52,22,20,31,18,50,25,3,5,14});
        Class<?> entryClass = Class.forName(entryClassName);
        String dataFieldName = decrypt_string.decrypt(new int[]{57224,254,233,228,253,237});
        dataField = entryClass.getDeclaredField(dataFieldName);
        dataField.setAccessible(true);
        String expireFieldName = decrypt_string.decrypt(new int[]{63571,54,43,35,58,33,42,29,50,61,60,32});
        expireTimeField = entryClass.getDeclaredField(expireFieldName);
        expireTimeField.setAccessible(true);

        // The entry constructor is found in one of two shapes, (Object) or (Object, long); get
        // checks the parameter count to know which arguments to pass.
        try {
            Constructor<?> entryCtor = entryClass.getDeclaredConstructor(Object.class);
            entryCtor.setAccessible(true);
            this.entryCtor = entryCtor;
        } catch (Exception e) {
            Constructor<?> entryCtor = entryClass.getDeclaredConstructor(Object.class, long.class);
            entryCtor.setAccessible(true);
            this.entryCtor = entryCtor;
        }
        // If the name field is not on InetAddress itself, the fallback reads it from a holder
        // object returned by a private getter; a failure there propagates out of the constructor.
        try {
            Field hostnameField = InetAddress.class.getDeclaredField(hostname);
            hostnameField.setAccessible(true);
            this.hostnameField = hostnameField;
        } catch (Exception e) {
            // Fall back to the field on the address holder object
            Class<?> holderClass = Class.forName(decrypt_string.decrypt(new int[]{58267,241,250,237,250,181,245,254,239,181,210,245,254,239,218,255,255,233,254,232,232,191,210,245,254,239,218,255,255,233,254,232,232,211,244,247,255,254,233}));

            Field holderField = holderClass.getDeclaredField(hostname);
            holderField.setAccessible(true);
            this.holderField = holderField;

            Method holderGetter = InetAddress.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{64785,121,126,125,117,116,99}));
            holderGetter.setAccessible(true);
            this.holderGetter = holderGetter;
        }

        // The whitelist is a snapshot taken once; hosts NetworkProber adds later are not seen by
        // this instance.
        hostWhitelist = new CopyOnWriteArraySet<String>(NetworkProber.getInstance().getHosts());
    }

    private static String describeAddresses(final InetAddress... addresses) {
        return decrypt_string.decrypt(new int[]{25473});
    }

    /**
     * Returns whether host is a numeric address: the public API on Android Q and later, a cached
     * reflective static method before that, and on any exception a regex match against
     * Patterns.IP_ADDRESS.
     */
    public static boolean isIpLiteral(String host) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return InetAddresses.isNumericAddress(host);
            }
            if (isNumericAddressMethod == null) {
                String methodName = decrypt_string.decrypt(new int[]{62386,219,193,252,199,223,215,192,219,209});
                Method method = InetAddress.class.getDeclaredMethod(methodName, String.class);
                method.setAccessible(true);
                isNumericAddressMethod = method;
            }
            // invoke with a null receiver works because the looked-up method is static; the cached
            // Method is reused on later calls.
            return (Boolean) isNumericAddressMethod.invoke(null, host);
        } catch (Exception e) {
            Logger.logFormatted(logTag, decrypt_string.decrypt(new int[]{519,110,105,113,104,108,98,39,110,116,73,114,106,98,117,110,100,39,97,102,110,107,98,99}), e);
            return Patterns.IP_ADDRESS.matcher(host).matches();
        }
    }

    private static InetAddress[] buildAddresses(String host, List<String> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        List<InetAddress> entries = new ArrayList<InetAddress>();
        for (String address : addresses) {
            // Skipping non-literals keeps getByName from doing its own name lookup; for a literal
            // it only parses.
            if (!isIpLiteral(address)) {
                // Do not resolve address if it is not literal
                continue;
            }
            try {
                InetAddress inetAddress = InetAddress.getByName(address);
                if (inetAddress != null) {
                    // Setting the name makes the address report the requested host rather than a
                    // lookup-derived one.
                    if (hostnameField != null) {
                        hostnameField.set(inetAddress, host);
                    } else if(holderField != null && holderGetter != null) {
                        holderField.set(holderGetter.invoke(inetAddress), host);
                    }
                    entries.add(inetAddress);
                } else {
                    Logger.logMessage(logTag, decrypt_string.decrypt(new int[]{60320,199,197,212,226,217,238,193,205,197,128,206,213,204,204,140,128,201,208,154,128}) + address);
                }
            } catch (Exception e) {
                Logger.logError(logTag, decrypt_string.decrypt(new int[]{28657,150,148,133,179,136,191,144,156,148,209,151,144,152,157,148,149,221,209,152,129,203,209}) + address, e);
            }

        }
        Logger.logMessage(logTag, decrypt_string.decrypt(new int[]{12677,226,224,241,204,235,224,241,196,225,225,247,224,246,246,224,246,169,165,236,245,214,236,255,224,191,165}) + addresses.size() + decrypt_string.decrypt(new int[]{12485,233,229,172,181,182,255,229}) + addresses + decrypt_string.decrypt(new int[]{27388,208,220,181,146,153,136,189,152,152,142,153,143,143,175,149,134,153,198,220}) +
                entries.size() + decrypt_string.decrypt(new int[]{57464,84,88,49,22,29,12,57,28,28,10,29,11,11,29,11,66,88}) + describeAddresses(entries.toArray(new InetAddress[0])));
        return entries.isEmpty() ? null : entries.toArray(new InetAddress[0]);
    }

    /**
     * Returns null only for a null or empty array; if every element is null or has an empty host
     * address, the result is an empty list.
     */
    private List<String> toHostAddresses(InetAddress[] values) {
        if (values == null || values.length == 0) {
            return null;
        }
        List<String> addresses = new ArrayList<String>();
        for (InetAddress value : values) {
            if (value == null) {
                continue;
            }
            String hostAddress = value.getHostAddress();
            if (!TextUtils.isEmpty(hostAddress)) {
                addresses.add(hostAddress);
            }
        }
        return addresses;
    }

    /**
     * Addresses come only from ResponseCache; a miss there yields null without any network lookup.
     */
    private static InetAddress[] lookupAddresses(String host) {
        List<String> addresses = ResponseCache.getInstance().get(host);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        return buildAddresses(host, addresses);
    }
    @Override
    public Object get(Object nameKey) {
        try {
            // The key is mapped to a host string first, so whitelist checks compare host names
            // rather than key objects.
            String host = keyField != null ? (String) keyField.get(nameKey) : (String) nameKey;

            if (!TextUtils.isEmpty(host) && hostWhitelist.contains(host)) {
                InetAddress[] addresses = lookupAddresses(host);
                if (addresses != null && addresses.length > 0) {
                    Object entry;
                    // The one-argument constructor is handed new Object[]{addresses} because
                    // newInstance takes varargs and would otherwise spread the InetAddress[] into
                    // separate arguments.
                    if (entryCtor.getParameterTypes().length == 1) {
                        entry = entryCtor.newInstance(new Object[]{addresses});
                    } else {
                        entry = entryCtor.newInstance(addresses, Long.MAX_VALUE);
                    }
                    // Expiry is forced to Long.MAX_VALUE even after the two-argument constructor
                    // so the entry never counts as expired.
                    expireTimeField.set(entry, Long.MAX_VALUE);
                    Logger.logMessage(logTag, decrypt_string.decrypt(new int[]{10469,141,138,150,145,197,141,140,145,197,134,132,134,141,128,223,197}) + host);
                    return entry;
                } else {
                    // With a probing mode above 1, a cache miss asks NetworkProber to refresh its
                    // hosts, then falls through to stamp lastFailedTime and return null.
                    if (NetworkProber.getInstance().getMode() > 1) {
                        NetworkProber.getInstance().updateHosts(false);
                    }
                }
            } else {
                // Non-whitelisted or empty hosts return null here and, unlike misses, leave
                // lastFailedTime unchanged.
                Logger.logMessage(logTag, decrypt_string.decrypt(new int[]{27865,183,182,173,249,170,172,169,169,182,171,173,249,169,171,188,191,188,173,186,177,249,177,182,170,173,227,249}) + host);
                return null;
            }
        } catch (Exception e) {
            Logger.logMessage(logTag, decrypt_string.decrypt(new int[]{58663,85,66,83,82,85,73,7,102,67,67,85,66,84,84,100,70,68,79,66,98,73,83,85,94,7,65,70,78,75,66,67,7}) + Log.getStackTraceString(e));
        }
        lastFailedTime = SystemClock.elapsedRealtime();
        return null;
    }

    @Override
    public Object put(Object nameKey, Object entryObj) {
        try {
            String host = keyField != null ? (String) keyField.get(nameKey) : (String) nameKey;

            // Rejected keys are not stored anywhere, and since the superclass put is never called
            // the map itself stays empty.
            if (TextUtils.isEmpty(host) || !hostWhitelist.contains(host)) {
                Logger.logMessage(logTag, decrypt_string.decrypt(new int[]{18228,90,91,64,20,71,65,68,68,91,70,64,20,68,70,81,82,81,64,87,92,20,92,91,71,64,14,20}) + host);
                return null;
            }

            Object entryData = dataField.get(entryObj);
            // Entries whose data is not an InetAddress[] are ignored without logging.
            if (!(entryData instanceof InetAddress[])) {
                return null;
            }

            InetAddress[] addresses = (InetAddress[]) entryData;

            long now = SystemClock.elapsedRealtime();
            // Time since the last failed get; with no failure yet lastFailedTime is 0, so this is
            // time since boot. With now 50000 and a failure at 48000 it logs 2000.
            long timeInCache = now - lastFailedTime;
            Logger.logMessage(logTag, decrypt_string.decrypt(new int[]{53335,12,36,46,36,35,50,58,51,57,36,10,119}) + host + decrypt_string.decrypt(new int[]{65086,30,3,3,3,0,30}) + describeAddresses(addresses) + decrypt_string.decrypt(new int[]{7052,160,172,239,227,255,248,182,172}) + timeInCache + decrypt_string.decrypt(new int[]{13223,202,212}));

            List<String> addressValues = toHostAddresses(addresses);
            long timeoutMinutes = NetworkProber.getInstance().getTimeoutMinutes();
            // An empty list from toHostAddresses is not written, so existing cached addresses for
            // the host are kept.
            if (addressValues != null && !addressValues.isEmpty()) {
                ResponseCache.getInstance().put(host, addressValues, timeoutMinutes, 2);
            }
        } catch (Exception e) {
            Logger.logError(logTag, decrypt_string.decrypt(new int[]{20903,210,215,195,198,211,194,135,212,222,212,211,194,202,135,195,201,212,135,196,198,196,207,194,135,193,198,206,203,194,195}), e);
        }
        // Always null, so callers never receive a previous value, whether the store succeeded or
        // failed.
        return null;
    }
}
