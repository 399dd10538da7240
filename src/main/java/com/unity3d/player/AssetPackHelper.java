/*
 * Wraps a single Play asset pack manager so callers can look up pack install paths, query, cancel
 * or remove packs, and ask for cellular-data consent. getInstance creates the one instance on
 * first use, and the constructor refuses to build a second. Download listeners are handed out as
 * opaque Object handles that must be passed back to unregisterListener to detach them. Results of
 * state queries and confirmations arrive later through listener objects attached to the manager's
 * tasks, which forward them to the caller's callback.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.common.decrypt_string;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

final class AssetPackHelper
{
    static AssetPackHelper instance;
    Object pendingListener;
    AssetPackManager packManager;
    HashSet requestedPacks;

    /**
     * Throws when an instance already exists, so once the field is set getInstance is the only
     * route that returns one.
     */
    private AssetPackHelper(Context context)
    {
        if (AssetPackHelper.instance != null)
        {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{51630,239,221,221,203,218,254,207,205,197,227,207,192,207,201,203,220,249,220,207,222,222,203,220,142,221,198,193,219,194,202,142,204,203,142,205,220,203,207,218,203,202,142,193,192,194,215,142,193,192,205,203,128,142,251,221,203,142,201,203,218,231,192,221,218,207,192,205,203,134,135,142,199,192,221,218,203,207,202,128}));
        }
        this.packManager = AssetPackManagerFactory.getInstance(context);
        this.requestedPacks = new HashSet();
    }

    public static AssetPackHelper getInstance(Context context)
    {
        if (AssetPackHelper.instance == null)
        {
            AssetPackHelper.instance = new AssetPackHelper(context);
        }
        return AssetPackHelper.instance;
    }

    public final Object registerDownloadListener(IAssetPackManagerDownloadStatusCallback cb)
    {
        // The listener captures the calling thread's looper, which is null if that thread has
        // none.
        RegisteredDownloadListener listener = new RegisteredDownloadListener(this, cb, Looper.myLooper());
        this.packManager.registerListener(listener);
        return listener;
    }

    public final String getPackPath(String packName)
    {
        AssetPackLocation location = this.packManager.getPackLocation(packName);
        String path;
        if (location == null)
        {
            // Fallback path returned when the manager reports no location for the pack.
            path = decrypt_string.decrypt(new int[]{1725});
        }
        else
        {
            path = location.assetsPath();
        }
        return path;
    }

    public final void showDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback cb)
    {
        this.packManager.showCellularDataConfirmation(activity).addOnSuccessListener(new ConfirmationSuccessListener(cb));
    }

    public final void unregisterListener(Object object)
    {
        // Handles not created by registerDownloadListener are ignored.
        if (object instanceof RegisteredDownloadListener)
        {
            this.packManager.unregisterListener((RegisteredDownloadListener) object);
        }
    }

    public final void cancelDownloads(String[] packNames)
    {
        this.packManager.cancel(Arrays.asList(packNames));
    }

    public final void requestPackStates(String[] packNames, IAssetPackManagerDownloadStatusCallback cb)
    {
        // Each pack gets its own query and its own listener carrying the pack name, so the
        // callback is invoked once per pack; queryPackStates instead issues one query for all
        // names with one listener.
        for (String packName : packNames)
        {
            this.packManager.getPackStates(Collections.singletonList(packName)).addOnCompleteListener(new PackStatesCompleteListener(packName, cb));
        }
    }

    public final void queryPackStates(String[] packNames, IAssetPackManagerStatusQueryCallback cb)
    {
        this.packManager.getPackStates(Arrays.asList(packNames)).addOnCompleteListener(new PackStatusQueryListener(packNames, cb));
    }

    public final void removePack(String packName)
    {
        this.packManager.removePack(packName);
    }
}
