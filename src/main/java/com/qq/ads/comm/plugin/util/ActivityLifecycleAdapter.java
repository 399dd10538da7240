package com.qq.ads.comm.plugin.util;

import android.app.Activity;

public interface ActivityLifecycleAdapter {
    void onActivityDestroyed(Activity activity);
}
