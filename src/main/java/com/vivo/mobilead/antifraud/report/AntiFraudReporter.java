/*
 * Builds JSON error reports describing the device, the app configuration and a failure's stack
 * trace. A single instance is created lazily through InstanceHolder. Its option field copies
 * VivoAntiFraud.option once at construction, so an option set after the first getInstance call is
 * not seen. buildErrorReport fills a ReportPayload, serializes and encodes it with FileUtil, and
 * nests the encoded text in an outer JSON object along with identifiers.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.model.ReportPayload;
import com.vivo.mobilead.antifraud.model.IdentityCache;
import com.vivo.mobilead.antifraud.codec.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class AntiFraudReporter {

    /**
     * Read once when the singleton is built. When it is null, the media and app ids are left
     * unset.
     */
    private final VivoAntiFraud.VivoOption option = VivoAntiFraud.option;

    public static AntiFraudReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Fills the same device, option and identity fields as buildErrorReport, but with no stack
     * trace.
     */
    private ReportPayload buildDeviceInfo() {
        ReportPayload rp = new ReportPayload();
        rp.setEventName(decrypt_string.decrypt(new int[]{13725, 248, 229, 254, 248, 237,
            233, 244, 242, 243}));
        rp.setEventType(decrypt_string.decrypt(new int[]{9434, 187, 180, 190, 168, 181,
            179, 190}));
        rp.setOsName(decrypt_string.decrypt(new int[]{19581, 78, 83, 77, 83, 75}));
        rp.setOsVersion(Build.VERSION.RELEASE);
        rp.setModel(Build.MODEL);
        if (option != null) {
            rp.setMediaId(option.getMediaId());
            rp.setAppId(option.getAppId());
        }
        rp.setPackageId(IdentityCache.getInstance().getPackageId());
        rp.setIdentifier(IdentityCache.getInstance().get());
        rp.setFallbackId(IdentityCache.getInstance().getFallbackId());
        return rp;
    }

    /**
     * Prints each throwable in the cause chain into one buffer and keeps at most the first 4096
     * characters. A null argument or an exception while printing yields the placeholder string
     * instead.
     */
    private static String stackTraceOf(Throwable t) {
        String unavailable = decrypt_string.decrypt(new int[]{27159});
        if (t == null) return unavailable;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable c = t;
            do {
                c.printStackTrace(pw);
                c = c.getCause();
            } while (c != null);
            pw.close();
            String full = sw.toString();
            return full.length() > 4096 ? full.substring(0, 4096) : full;
        } catch (Exception e) {
            return unavailable;
        }
    }

    public final String buildErrorReport(Throwable t) {
        String unavailable = decrypt_string.decrypt(new int[]{14667});
        String okType = decrypt_string.decrypt(new int[]{55664, 17, 30, 20, 2, 31, 25, 20});
        try {
            ReportPayload rp = new ReportPayload();
            rp.setEventName(decrypt_string.decrypt(new int[]{12997, 160, 189, 166, 160,
                181, 177, 172, 170, 171}));
            rp.setEventType(okType);
            rp.setOsName(decrypt_string.decrypt(new int[]{15415, 4, 25, 7, 25, 1}));
            rp.setOsVersion(Build.VERSION.RELEASE);
            rp.setModel(Build.MODEL);
            if (option != null) {
                rp.setMediaId(option.getMediaId());
                rp.setAppId(option.getAppId());
            }
            rp.setPackageId(IdentityCache.getInstance().getPackageId());
            rp.setIdentifier(IdentityCache.getInstance().get());
            rp.setFallbackId(IdentityCache.getInstance().getFallbackId());
            rp.setStackTrace(stackTraceOf(t));
            // The payload becomes JSON, then bytes in the platform default charset, and is then
            // passed to FileUtil.encode. The outer object carries this encoded text, not the raw
            // JSON.
            String encoded = FileUtil.encode(FileUtil.toJson(rp).toString().getBytes());
            JSONObject o = new JSONObject();
            o.put(decrypt_string.decrypt(new int[]{21290, 69, 88, 77, 75, 68, 67, 80, 75, 94, 67, 69, 68}), rp.getRecordId());
            o.put(decrypt_string.decrypt(new int[]{36269, 194, 222}), okType);
            if (option != null) {
                // This key is added only when an option exists, so its absence in the output means
                // no option was configured.
                o.put(decrypt_string.decrypt(new int[]{55317, 116, 101, 101, 92, 113}), option.getAppId());
            }
            o.put(decrypt_string.decrypt(new int[]{62738, 119, 124, 113, 125, 118, 119}), 1);
            o.put(decrypt_string.decrypt(new int[]{58170, 94, 91, 78, 91}), encoded);
            o.put(decrypt_string.decrypt(new int[]{54035, 103, 125}), unavailable);
            o.put(decrypt_string.decrypt(new int[]{11683, 198, 211}), unavailable);
            return o.toString();
        } catch (Throwable e) {
            return e.toString();
        }
    }

    /**
     * Class initialization creates the instance once, on the first getInstance call, without
     * explicit locking.
     */
    static final class InstanceHolder {
        private static final AntiFraudReporter instance = new AntiFraudReporter();
    }

    private AntiFraudReporter() {
    }
}
