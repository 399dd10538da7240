package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;

/** The scrolling landing web page under a video: callers only name the class (DeviceStatusUtils maps it to and from a page type), so it is a plain activity. */
public class TTVideoScrollWebPageActivity extends Activity {
}
