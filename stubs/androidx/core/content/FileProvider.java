// Stand-in for androidx.core.content.FileProvider (AndroidX core): the content URI under which a
// file is shared, content://AUTHORITY/files/<path>, for the install intent.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        if (authority == null || authority.isEmpty()) {
            throw new IllegalArgumentException("no authority for " + file);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .appendPath("files").appendEncodedPath(file.getAbsolutePath().replaceFirst("^/", ""))
                .build();
    }
}
