package com.vivo.ad.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The content address under which a downloaded file is handed to another app (the installer):
 * content://AUTHORITY/files/NAME. No provider of that authority is declared in the app's manifest,
 * so here the installer cannot open it.
 */
public class FileProviderHelper {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority)
                .appendPath("files").appendPath(file.getName()).build();
    }
}
