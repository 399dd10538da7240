/*
 * Hosts the SDK's web page inside the game and gives it one flat map of string parameters built
 * from the launching intent. The map holds the link's query parameters first, then the intent's
 * extras. The activity passes back presses, permission results and its destruction on to the page.
 */
package com.vivo.unionsdk.dynamic.client.hook;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.unionsdk.cookie.WebDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity that hosts the SDK's pages (the web dialog) inside the game: the page's parameters
 * are the intent's extras and link query, and the activity hands its steps to the page.
 */
public class PluginActivity extends Activity {

    private WebDialog page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are added after the query, so an extra overrides a query parameter of the same
        // name: with a link ending in ?x=1 and an extra x=2, x becomes "2".
        Map<String, String> params = new HashMap<>();
        Uri data = getIntent().getData();
        // getQueryParameterNames throws on an opaque URI, so query parameters are read only from
        // hierarchical links.
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                params.put(name, data.getQueryParameter(name));
            }
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Null extras are skipped, and the rest are stringified, so an int extra 5 becomes
                // "5".
                if (value != null) {
                    params.put(key, String.valueOf(value));
                }
            }
        }
        page = new WebDialog(this, params);
        page.create();
    }

    @Override
    public void onBackPressed() {
        // The page gets the back press first; the activity closes only when the page does not
        // consume it or was never created.
        if (page == null || !page.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.permissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The page is torn down before the activity's own onDestroy runs.
        if (page != null) {
            page.destroy();
        }
        super.onDestroy();
    }
}
