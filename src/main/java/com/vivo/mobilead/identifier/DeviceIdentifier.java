/*
 * Works out advertising-related device identifiers and hands them out from one shared instance.
 * The getters return a cached value when one is present; otherwise they either query
 * DeviceIdProvider directly, when the manufacturer matches, or start initIdentifiers. On the first
 * call, initIdentifiers may read an advertising ID on one brand, then starts the identifier SDK
 * through a proxy listener, then registers a callback with OaidRegistrar. The SDK listener and
 * that callback both write into the shared oaid and vaid fields. setContext should be called
 * before the getters, because they pass appContext on unchanged.
 */
package com.vivo.mobilead.identifier;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.common.decrypt_string;
import com.vivo.mobilead.system.id.AdvertisingIdHelper;
import com.vivo.mobilead.system.util.IdCallback;
import com.vivo.mobilead.system.util.OaidRegistrar;
import com.vivo.mobilead.provider.DeviceIdProvider;
import com.vivo.mobilead.util.VADLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceIdentifier {

    private String vaid;

    private String oaid;
    /**
     * -1 means not yet resolved; resolveIdType only produces 0, 1 or 2.
     */
    private int idType = -1;
    private static volatile DeviceIdentifier instance;
    private boolean idSupported;
    private Context appContext;

    private DeviceIdentifier() {
    }

    /**
     * Compares Build.BRAND, ignoring case, against a decoded brand string.
     */
    private static boolean isTargetBrand() {
        String brand = Build.BRAND;
        return decrypt_string.decrypt(new int[]{23463, 239, 232, 233, 232, 245}).equalsIgnoreCase(brand);
    }

    /**
     * Lower-cases the manufacturer, then accepts it if it contains one decoded string or starts
     * with another; an empty or null manufacturer never matches.
     */
    private static boolean isTargetManufacturer() {
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        }
        if (!Build.MANUFACTURER.toLowerCase().contains(decrypt_string.decrypt(new int[]{6049, 195, 195, 202})) &&
                !Build.MANUFACTURER.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{14089, 127, 96, 127, 102}))) {
            return false;
        }
        return true;
    }

    /**
     * Resolves the type only once on a matching manufacturer; on any other device it stays -1 and
     * the check is repeated on every call.
     */
    public int getIdType() {
        if (idType == -1) {
            if (isTargetManufacturer()) {
                idType = resolveIdType(appContext);
            }
        }
        return idType;
    }

    /**
     * While vaid is empty, a matching manufacturer re-queries the provider on every call.
     * Otherwise initIdentifiers is called, but it only runs once, so later calls return whatever
     * the SDK listener has stored by then.
     */
    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isTargetManufacturer()) {
                vaid = DeviceIdProvider.getVaid(appContext);
            } else {
                initIdentifiers(appContext);
            }
        }
        return vaid;
    }

    /**
     * Set before any work is done, so early returns and failures still stop any further
     * initialisation attempts.
     */
    private volatile boolean initialized = false;

    public void initIdentifiers(final Context context) {
        if (initialized) return;
        try {
            initialized = true;
            // On API level 23 no source is tried at all, and the flag already blocks retries.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M) {
                return;
            }
            if (isTargetBrand()) {
                String vendorClassName = decrypt_string.decrypt(new int[]{31268, 71, 75, 73, 10, 76, 77, 76, 75, 74, 75, 86, 10, 69, 64, 87, 10, 77, 64, 65, 74, 80, 77, 66, 77, 65, 86, 10, 101, 64, 82, 65, 86, 80, 77, 87, 77, 74, 67, 109, 64, 103, 72, 77, 65, 74, 80});
                try {
                    Class.forName(vendorClassName);
                    oaid = AdvertisingIdHelper.getAdvertisingId(context);
                } catch (Throwable error) {
                }
                // A non-empty advertising ID from the brand path ends initialisation here, which
                // skips both the SDK and the registrar.
                if (!TextUtils.isEmpty(oaid)) {
                    return;
                }
            }
            // The identifier SDK is only initialised when all of its classes are present
            try {
                String firstRequiredClass = decrypt_string.decrypt(new int[]{37875, 144, 156, 158, 221, 145, 134, 157, 221, 158, 154, 154, 135, 158, 151, 154, 151, 221, 144, 156, 129, 150, 221, 190, 151, 154, 151, 160, 151, 152, 187, 150, 159, 131, 150, 129});
                Class.forName(firstRequiredClass);
                String secondRequiredClass = decrypt_string.decrypt(new int[]{61136, 179, 191, 189, 254, 178, 165, 190, 254, 189, 185, 185, 164, 189, 180, 185, 180, 254, 185, 190, 164, 181, 162, 182, 177, 179, 181, 163, 254, 153, 153, 180, 181, 190, 164, 185, 182, 185, 181, 162, 156, 185, 163, 164, 181, 190, 181, 162});
                Class.forName(secondRequiredClass);
                String thirdRequiredClass = decrypt_string.decrypt(new int[]{53035, 72, 68, 70, 5, 73, 94, 69, 5, 70, 66, 66, 95, 70, 79, 66, 79, 5, 66, 69, 95, 78, 89, 77, 74, 72, 78, 88, 5, 98, 79, 120, 94, 91, 91, 71, 66, 78, 89});
                Class.forName(thirdRequiredClass);
                // The handler treats any listener call with one argument, or two arguments, as
                // carrying the supplier in its last argument. It returns null, which suits void
                // callbacks.
                InvocationHandler handler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (args != null) {
                            if (args.length == 1) {
                                handleSupplier(args[0]);
                            } else if (args.length == 2) {
                                handleSupplier(args[1]);
                            }
                        }
                        return null;
                    }

                    private void handleSupplier(Object object) {
                        if (object instanceof IdSupplier) {
                            IdSupplier supplier = (IdSupplier) object;
                            try {
                                oaid = supplier.getOAID();
                                vaid = supplier.getVAID();
                            } catch (Throwable error) {
                            }
                        }
                    }
                };
                // A dynamic proxy is used because the handler accepts either callback arity, so
                // the same code serves listener signatures that pass the supplier alone or after
                // another argument.
                Object proxyClient = Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, handler);
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) proxyClient);
            } catch (Throwable e) {
                VADLog.e(decrypt_string.decrypt(new int[]{27795, 218, 247, 198, 231, 250, 255}), decrypt_string.decrypt(new int[]{54994, 159, 129, 147, 100417, 113267, 111067, 100807, 100279}));
            }
            // Runs whether or not the SDK started, since SDK failures are caught just above.
            OaidRegistrar.register(context, listener);
        } catch (Exception e) {
        }
    }


    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static DeviceIdentifier getInstance() {
        if (instance == null) {
            synchronized (DeviceIdentifier.class) {
                if (instance == null) {
                    instance = new DeviceIdentifier();
                }
            }
        }
        return instance;
    }

    /**
     * The decoded state strings map to 1 and 0; any other value, a null result or an exception
     * gives 2.
     */
    private int resolveIdType(Context context) {
        try {
            String ids = DeviceIdProvider.getIdState(context);
            if (decrypt_string.decrypt(new int[]{11538, 35}).equals(ids)) {
                return 1;
            } else if (decrypt_string.decrypt(new int[]{34157, 93}).equals(ids)) {
                return 0;
            } else {
                return 2;
            }
        } catch (Exception e) {
            return 2;
        }
    }

    public void setContext(Context context) {
        // A null context, or one without an application context, is ignored and the earlier
        // context is kept.
        if (context == null || context.getApplicationContext() == null) return;
        this.appContext = context;
    }

    private IdCallback listener = new IdCallback() {

        @Override
        public void onSuccess(String id) {
            // A successful callback overwrites oaid even if the SDK listener already set it.
            idSupported = true;
            oaid = id;
        }

        @Override
        public void onFailure(Exception e) {
            // A failure only clears the flag and keeps any oaid obtained earlier.
            idSupported = false;
        }
    };

    /**
     * Mirrors getVaid: a provider query on a matching manufacturer, otherwise a one-time call to
     * initIdentifiers.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isTargetManufacturer()) {
                oaid = DeviceIdProvider.getOaid(appContext);
            } else {
                initIdentifiers(appContext);
            }
        }
        return oaid;
    }

}
