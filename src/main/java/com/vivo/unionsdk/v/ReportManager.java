/*
 * Holds the process-wide reporting state and builds the common fields every report carries. report
 * fills the caller's map through fillParams and then posts it to one of two fixed URLs chosen by
 * appType. fillParams adds product, a persisted device UUID, two timestamps, app and SDK versions,
 * names from the push-message cache, and optional shortcut and channel fields, then finishes with
 * the device ids from fillDeviceIds. The singleton keeps the application context, a lazily created
 * device id and a Handler on a background thread started in the constructor. fillDeviceIds adds
 * nothing when an id already in the map is on IGNORED_IDS, or matches one of two fixed values
 * while a companion field is empty.
 */
package com.vivo.unionsdk.v;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.auth.ShortcutSetup;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.cache.DeviceIdInfo;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.dynamic.client.internal.ClientManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ReportManager {
    /**
     * Created once by getInstance and holds the application context, not the caller's.
     */
    private static ReportManager instance;
    /**
     * Fixed id values for which fillDeviceIds adds nothing; filled in the static block.
     */
    private static final List<String> IGNORED_IDS;
    private Context context;
    /**
     * Loaded or generated on first use by getDeviceId, then cached for the life of the process.
     */
    private String deviceId;
    private Handler handler;

    private ReportManager(Context context) {
        this.context = context;
        // The thread must be started before its looper is read, because HandlerThread.getLooper
        // returns null for a thread that is not yet alive.
        HandlerThread handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{9246,104,119,104,113,107,112,119,113,112,65,106,108,127,125,117,65,105,113,108,117,123,108,65,106,118,108,123,127,122}));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * synchronized, so concurrent first calls still create a single instance; later calls ignore
     * their context argument. Keeping the application context avoids holding an Activity for the
     * life of the process.
     */
    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * appType 0 selects the first fixed URL, and any other value selects the second.
     */
    public static void report(HashMap<String, String> params, Context context, int appType, String appPkg, String displayName, String subPkg, boolean reportChannel) {
        ReportManager.fillParams(params, context, appType, appPkg, displayName, subPkg, reportChannel);
        Downloader2.postData(appType == 0 ? decrypt_string.decrypt(new int[]{18370,170,182,182,178,177,248,237,237,177,182,239,173,164,164,174,171,172,167,165,163,175,167,236,180,171,180,173,236,161,173,175,236,161,172}) : decrypt_string.decrypt(new int[]{49263,7,27,27,31,28,85,64,64,28,27,66,0,1,3,6,1,10,8,14,2,10,65,25,6,25,0,65,12,0,2,65,12,1}), params, null, null);
    }

    /**
     * Lookup order: the cached field, then the UUID stored through AccountManager, then a fresh
     * random UUID. A new UUID is stored at once, so later runs read it back instead of generating
     * another.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = AccountManager.getInstance(this.context).getStoredUuid();
            if (TextUtils.isEmpty(this.deviceId)) {
                this.deviceId = UUID.randomUUID().toString();
                AccountManager.getInstance(this.context).setStoredUuid(this.deviceId);
            }
        }
        return this.deviceId;
    }

    private static void fillParams(HashMap<String, String> params, Context context, int appType, String appPkg, String displayName, String subPkg, boolean reportChannel) {
        HashMap<String, String> tmpParams = params;
        if (tmpParams == null) {
            tmpParams = new HashMap<String, String>();
        }
        // subPkg is used unchanged when a display name is given or no cached message exists. With
        // an empty displayName and a cached message, both name fields come from the message.
        String tmpName = displayName;
        String tmpAppName = subPkg;
        if (TextUtils.isEmpty(displayName)) {
            PushMessage message = MessageCache.getInstance().getMessageByPackage(appPkg);
            if (message != null) {
                tmpName = message.getDisplayName();
                tmpAppName = message.getAppName();
            } else {
                // With no cached message, the name falls back to the cache's current id while the
                // sub-package field keeps subPkg.
                tmpName = MessageCache.getInstance().getCurrentId();
            }
        }
        String product = Device.getProductName();
        tmpParams.put(decrypt_string.decrypt(new int[]{33631,50,48,59,58,51}),product);
        String imei = ReportManager.getInstance(context).getDeviceId();
        tmpParams.put(decrypt_string.decrypt(new int[]{63961,172,170,188,171,176,189}),imei);
        // Epoch milliseconds as decimal text. The next field is Date.toString of a second clock
        // reading, formatted in the device's default time zone.
        String usedTime = String.valueOf(System.currentTimeMillis());
        tmpParams.put(decrypt_string.decrypt(new int[]{10834,55,36,55,60,38,6,59,63,55}),usedTime);
        // A failure building the date field is logged and that field is left out; the rest of the
        // map is still filled.
        try {
            tmpParams.put(decrypt_string.decrypt(new int[]{3484,249,234,249,242,232,216,253,232,249}),String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable t) {
            LOG.i(decrypt_string.decrypt(new int[]{10390,194,228,247,245,253,219,247,248,247,241,243,228}),t.toString());
        }
        String version = Helpers.formatPackageVersion(context);
        tmpParams.put(decrypt_string.decrypt(new int[]{10498,116,103,112,113,107,109,108}),version);
        // appType is sent as text, for example 0 becomes "0".
        tmpParams.put(decrypt_string.decrypt(new int[]{45944,25,8,8,12,1,8,29}),String.valueOf(appType));
        tmpParams.put(decrypt_string.decrypt(new int[]{52609,241,224,226,234,224,230,228,207,224,236,228}),appPkg);
        tmpParams.put(decrypt_string.decrypt(new int[]{49789,13,22,26,19,28,16,24}),decrypt_string.decrypt(new int[]{60600,219,215,213,150,206,209,206,215,150,203,220,211,200,212,205,223,209,214,150,203,220,211}));
        tmpParams.put(decrypt_string.decrypt(new int[]{46583,152,135,146,153,158,147}),tmpName);
        tmpParams.put(decrypt_string.decrypt(new int[]{14948,23,17,6,11,20,1,10,13,0}),tmpAppName);
        // Only while the shortcut feature is enabled, the result of Helpers.getAppVersionCode for
        // a fixed package name, plus a fixed suffix, is added.
        if (ShortcutSetup.getInstance().getEnabled()) {
            tmpParams.put(decrypt_string.decrypt(new int[]{44627,50,35,56,5,54,33}), Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{31082,9,5,7,68,28,3,28,5,68,25,14,1,26,6,31,13,3,4})) + decrypt_string.decrypt(new int[]{57904}));
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        tmpParams.put(decrypt_string.decrypt(new int[]{12468,213,218,208,198,219,221,208,226,209,198}),sdkInt);
        // A fixed prefix followed by the dynamic client's version.
        String client = decrypt_string.decrypt(new int[]{21296,67,84,91,111}) + ClientManager.getInstance().getVersion();
        tmpParams.put(decrypt_string.decrypt(new int[]{37675,68,89,66,76,66,69,120,79,64,125,78,89}),client);
        // When reportChannel is false the channel field is left out.
        if (reportChannel) {
            String channel = ChannelInfoManager.getInstance().getChannel();
            tmpParams.put(decrypt_string.decrypt(new int[]{3621,70,77,68,75,75,64,73,108,75,67,74}),channel);
        }
        // Runs last, so its checks see every field placed above, and any key it writes replaces an
        // earlier one of the same name.
        ReportManager.fillDeviceIds(tmpParams, context);
    }

    /**
     * Writes two id fields only when Device.isSupportVaid() is true and neither early-return check
     * fires; otherwise the map is left unchanged.
     */
    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        String imei = params.get(decrypt_string.decrypt(new int[]{25032,163,173,177}));
        // An id found on IGNORED_IDS (exact, case-sensitive equals) stops here after a log line,
        // so no ids are added.
        if (!TextUtils.isEmpty(imei) && IGNORED_IDS.contains(imei)) {
            LOG.i(decrypt_string.decrypt(new int[]{16048,228,194,209,211,219,253,209,222,209,215,213,194}),decrypt_string.decrypt(new int[]{64709,164,161,161,132,179,164,169,172,161,140,161,182,149,164,183,164,168,182,233,229,171,170,177,229,164,169,169,170,178,228}));
            return;
        }
        String meid = params.get(decrypt_string.decrypt(new int[]{58447,32,63,42,33,38,43}));
        // An id equal to either of two fixed values also stops here, but only when the companion
        // field read above is empty.
        if ((TextUtils.equals(imei, decrypt_string.decrypt(new int[]{49612,253,252,245})) || TextUtils.equals(imei, decrypt_string.decrypt(new int[]{54365,109,111,104}))) && TextUtils.isEmpty(meid)) {
            LOG.i(decrypt_string.decrypt(new int[]{16048,228,194,209,211,219,253,209,222,209,215,213,194}),decrypt_string.decrypt(new int[]{25736,233,236,236,201,254,233,228,225,236,193,236,251,216,233,250,233,229,251,164,168,230,231,252,168,228,231,239,225,230,164,168,230,231,252,168,233,228,228,231,255,169}));
            return;
        }
        if (Device.isSupportVaid()) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            String keyVaid = decrypt_string.decrypt(new int[]{9365,227,244,252,241});
            String keyId = decrypt_string.decrypt(new int[]{58100,155,149,157,144});
            String defaultValue = decrypt_string.decrypt(new int[]{31747});
            // With id info, one field takes getVaid. The other takes DeviceIdInfo.getValue when
            // the info is that subtype and the value is non-empty, otherwise the ConfigStore value
            // with the fixed default. Without id info, both fields get the default.
            if (idInfo != null) {
                params.put(keyVaid, idInfo.getVaid());
                String value = defaultValue;
                if (idInfo instanceof DeviceIdInfo) {
                    value = ((DeviceIdInfo) idInfo).getValue();
                }
                if (TextUtils.isEmpty(value)) {
                    value = new ConfigStore(context).getString(keyId, defaultValue);
                }
                params.put(keyId, value);
            } else {
                params.put(keyId, defaultValue);
                params.put(keyVaid, defaultValue);
            }
        }
    }

    static {
        // An anonymous ArrayList subclass whose instance initializer adds twelve fixed values;
        // contains compares against them with equals.
        IGNORED_IDS = new ArrayList<String>(){
            {
                this.add(decrypt_string.decrypt(new int[]{63735,198,199,207}));
                this.add(decrypt_string.decrypt(new int[]{56853,36,33,39}));
                this.add(decrypt_string.decrypt(new int[]{41755,43,41,47}));
                this.add(decrypt_string.decrypt(new int[]{1283,58,51,48,49}));
                this.add(decrypt_string.decrypt(new int[]{3938,91,82,83,91}));
                this.add(decrypt_string.decrypt(new int[]{17091,250,243,247,246}));
                this.add(decrypt_string.decrypt(new int[]{54475,242,251,255,252}));
                this.add(decrypt_string.decrypt(new int[]{42378,179,186,190,178}));
                this.add(decrypt_string.decrypt(new int[]{16245,76,69,65,67}));
                this.add(decrypt_string.decrypt(new int[]{28906,211,218,223,219}));
                this.add(decrypt_string.decrypt(new int[]{21235,202,195,198,193}));
                this.add(decrypt_string.decrypt(new int[]{25455,86,95,90,95}));
            }
        };
    }
}
