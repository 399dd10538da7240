// Stand-in for the CN OAID library (phone makers' OAID services): registration of the application.
package com.valtevio.cnoaid;

import android.app.Application;

public class DeviceIdentifier {
    static Application application;

    public static void register(Application app) {
        application = app;
    }
}
