/*
 * Reads an identifier string from a content provider through its call method, and falls back to a
 * default string when anything fails. The default, the provider URI, the method name and both
 * bundle keys all come from decrypt_string.decrypt. loadId is the work that IdReader.readId runs
 * on a background thread.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;

public final class BundleIdReader extends IdReader {
    private final Context context;

    BundleIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String loadId() {
        String str = decrypt_string.decrypt(new int[]{37873});
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{12020, 151, 155, 154, 128, 145, 154, 128, 206, 219, 219, 151, 154, 218, 154, 129, 150, 157, 149, 218, 157, 144, 145, 154, 128, 157, 128, 141, 219, 157, 144, 145, 154, 128, 157, 128, 141}));
        try {
            Bundle bundle = null;
            // Above JELLY_BEAN_MR1 the call goes through an acquired client, which is closed on N
            // and later and released before N. Otherwise the resolver calls the provider directly.
            // Either path can leave bundle null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(uri);
                if (client != null) {
                    bundle = client.call(decrypt_string.decrypt(new int[]{50705, 118, 116, 101, 94, 80, 88, 85}), null, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(uri, decrypt_string.decrypt(new int[]{50705, 118, 116, 101, 94, 80, 88, 85}), null, null);
            }
            // A null bundle or a missing status key gives -1, so only a status of 0 reaches
            // getString. Any other status returns the default.
            int i = bundle == null ? -1 : bundle.getInt(decrypt_string.decrypt(new int[]{26642, 113, 125, 118, 119}), -1);
            if (i != 0) {
                return str;
            }
            return bundle.getString(decrypt_string.decrypt(new int[]{12226, 171, 166}));
        } catch (Exception e) {
            return str;
        }
    }
}
