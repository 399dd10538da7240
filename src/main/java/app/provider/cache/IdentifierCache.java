package app.provider.cache;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.provider.DeviceIdProvider;

/**
 * The identifiers read from the vendor's identifier provider, kept for the process: OAID (type
 * 0), AAID (type 1) and VAID (type 2), read through the ad SDK's DeviceIdProvider, whose provider
 * addresses are hidden strings. A type's observer reads it again when told of a change; as the
 * provider's address is hidden, no resolver notifies it here.
 */
public class IdentifierCache {

    public static final int TYPE_OAID = 0;
    public static final int TYPE_AAID = 1;
    public static final int TYPE_VAID = 2;

    public static volatile String oaid;
    public static volatile String aaid;
    public static volatile String vaid;

    public static IdentifierObserver oaidObserver;
    public static IdentifierObserver aaidObserver;
    public static IdentifierObserver vaidObserver;

    public static Context appContext;

    private static IdentifierCache instance;

    private IdentifierCache() {
    }

    /** The cache, made with the first context given; null while no context was ever given. */
    public static synchronized IdentifierCache getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                return null;
            }
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
            instance = new IdentifierCache();
        }
        return instance;
    }

    /** Reads one identifier from the provider into the cache; nothing changes when it has none. */
    public void query(int type, String packageName) {
        String value;
        switch (type) {
            case TYPE_OAID:
                value = DeviceIdProvider.getOaid(appContext);
                break;
            case TYPE_AAID:
                value = DeviceIdProvider.getAaid(appContext, packageName);
                break;
            default:
                value = DeviceIdProvider.getVaid(appContext);
                break;
        }
        if (value == null) {
            return;
        }
        switch (type) {
            case TYPE_OAID:
                oaid = value;
                break;
            case TYPE_AAID:
                aaid = value;
                break;
            default:
                vaid = value;
                break;
        }
    }

    /** Keeps the one observer of an identifier, so a change is read again. */
    public static synchronized void registerObserver(Context context, int type, String packageName) {
        IdentifierObserver observer = new IdentifierObserver(type, packageName);
        switch (type) {
            case TYPE_OAID:
                oaidObserver = observer;
                break;
            case TYPE_AAID:
                aaidObserver = observer;
                break;
            default:
                vaidObserver = observer;
                break;
        }
    }

    /** Reads its identifier again when the provider reports a change. */
    public static class IdentifierObserver extends ContentObserver {
        private final int type;
        private final String packageName;

        IdentifierObserver(int type, String packageName) {
            super(new Handler(Looper.getMainLooper()));
            this.type = type;
            this.packageName = packageName;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (instance != null) {
                instance.query(type, packageName);
            }
        }
    }
}
