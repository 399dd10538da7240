package com.vivo.unionsdk.shortcuts.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

/**
 * Where a dynamic shortcut of the launcher icon leads: opens the shortcut's link (the route the
 * SDK put in the intent) inside the app, or the app itself when the link cannot be opened.
 */
public class ShortcutsRouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String route = getIntent().getStringExtra(decrypt_string.decrypt(new int[]{62733, 106, 108, 96, 104, 78, 104, 99, 121, 104, 127, 91, 104, 127, 126, 100, 98, 99, 72, 117, 110, 97, 120, 105, 104}));
        boolean opened = false;
        if (!TextUtils.isEmpty(route)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(route));
                intent.setPackage(getPackageName());
                startActivity(intent);
                opened = true;
            } catch (Exception e) {
                LOG.w("ShortcutsRouter", "cannot open " + route);
            }
        }
        if (!opened) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch != null) {
                startActivity(launch);
            }
        }
        finish();
    }
}
