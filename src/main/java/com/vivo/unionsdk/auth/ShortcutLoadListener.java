/*
 * Receives the result of a shortcut data load and turns it into UI-thread work. A failure
 * schedules FailedLoadTask. A success stamps the load time and clears existing dynamic shortcuts.
 * It then filters, sorts and truncates the list, loads each icon on the calling thread, and
 * schedules ShowShortcutsTask. A null or empty list stops early with NoDataTask (-7), and a list
 * emptied by filtering stops with EmptyResultTask (-8). The scheduled tasks read this object's
 * final fields.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;

import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.net.BitmapLoader;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.ResponseInfo;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.shortcut.ShortcutItem;
import com.vivo.unionsdk.shortcut.ShortcutUtils;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Collections;
import java.util.List;

class ShortcutLoadListener implements DataLoadListener {
    final SdkManager sdkManager;
    final int limit;
    final DynamicShortcutsCallback callback;
    final Context context;

    ShortcutLoadListener(SdkManager sdkManager, Context context, DynamicShortcutsCallback callback, int limit) {
        this.sdkManager = sdkManager;
        this.context = context;
        this.callback = callback;
        this.limit = limit;
    }

    @Override
    public void onDataLoadFailed(ResponseInfo response) {
        ThreadUtils.runOnUiThread(new FailedLoadTask(this, response));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void onDataLoadSucceeded(DataResult result) {
        // The time is recorded and old shortcuts are cleared before the list is inspected, so even
        // an empty result removes previously added shortcuts.
        SdkSettings.getInstance(this.sdkManager.context).setLastLoadTime(System.currentTimeMillis());
        this.sdkManager.clearDynamicShortcuts(context);

        List list = (List) result.getData();
        if ((list == null) || (list.isEmpty())) {
            ThreadUtils.runOnUiThread(new NoDataTask(this));
            return;
        }

        ShortcutUtils.removeInvalidItems(this.context, list);
        // Collections.sort needs the items to be Comparable, and their compareTo decides the
        // order, so the first limit items survive truncation.
        Collections.sort(list);

        if (list.isEmpty()) {
            ThreadUtils.runOnUiThread(new EmptyResultTask(this));
            return;
        }

        // For example, 5 items with limit 3 become the first three. subList returns a view backed
        // by the sorted list. A limit of 0 yields an empty view: no task is posted and the
        // callback receives nothing.
        if (list.size() >= this.limit) {
            list = list.subList(0, this.limit);
        }

        for (ShortcutItem item : (List<ShortcutItem>) list) {
            // Each icon is fetched with a fresh BitmapLoader one after another on this thread,
            // before anything is handed to the UI thread.
            item.setIcon(new BitmapLoader().loadBitmap(item.getIconUrl()));
        }

        if (!list.isEmpty()) {
            ThreadUtils.runOnUiThread(new ShowShortcutsTask(this, list));
        }

    }

}
