package com.bytedance.sdk.component.adexpress.theme;

import android.app.Activity;

/** A rendered view that follows the life of the activity it is shown in. */
public interface ThemeObserver {
    void onActivityDestroyed(Activity activity);
}
