/*
 * Persists one config per kind as a UTF-8 file whose first line is the name and whose rest is the
 * content exactly as passed to save, so callers must give save text that is already Base64-encoded
 * for read to decode it back. The readX methods share read, which yields a two-element array that
 * each wraps in its own kind's store type. The saveX methods share save, and clearShared deletes
 * only the shared kind's file.
 */
package com.qq.e.comm.plugin.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.UnsupportedEncodingException;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils;

/**
 * The local, shared and remote config files. Each kind is one file in the config manager's own
 * private dir (ConfigManager's cacheDirName, which needs the started core's loader) holding the
 * config's name on the first line and its encoded content (Base64 of UTF-8 JSON) after it. A
 * read gives the name with the decoded store, or null when the file is missing or can't be
 * decoded.
 */
class FileConfig {
    private static final String LOCAL = "local";
    private static final String SHARED = "shared";
    private static final String REMOTE = "remote";

    /**
     * Immutable pair of the name from the file's first line and the store built from the decoded
     * content after it.
     */
    static final class ReadResult<T> {
        private final String name;
        private final T store;

        ReadResult(String name, T store) {
            this.name = name;
            this.store = store;
        }

        String getName() {
            return name;
        }

        T getStore() {
            return store;
        }
    }

    /**
     * Null or empty input comes back unchanged, so an empty body reads as an empty string. Bad
     * Base64 surfaces as UnsupportedEncodingException, which read turns into null. Example: "e30="
     * decodes to "{}".
     */
    static String decode(String content) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            return new String(Base64.decode(content, Base64.NO_WRAP), "UTF-8");
        } catch (IllegalArgumentException e) {
            throw new UnsupportedEncodingException(e.getMessage());
        }
    }

    /**
     * Every kind lives in the same private app dir, named by FileUtils.resolvePath from the
     * decrypted string. getDir creates that dir if it is absent, and kind is the file name inside
     * it.
     */
    private static File file(Context context, String kind) {
        String dir = FileUtils.resolvePath(decrypt_string.decrypt(new int[]{ 13104, 85, 111, 65, 65, 111, 83, 95, 93, 111, 67, 85, 68, 68, 89, 94, 87 }));
        return new File(context.getDir(dir, Context.MODE_PRIVATE), kind);
    }

    private static boolean save(Context context, String kind, String name, String content) {
        // A newline in the name would end the first line early and make read split at the wrong
        // place. An empty name is refused because read rejects a newline at index 0.
        if (TextUtils.isEmpty(name) || content == null || name.indexOf('\n') >= 0) {
            return false;
        }
        try {
            // Overwrites any earlier file of this kind with the name, a newline, and the content
            // as given; no encoding happens here.
            Files.write(file(context, kind).toPath(), (name + "\n" + content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * [name, decoded content] of the kind's file, or null.
     */
    private static String[] read(Context context, String kind) {
        File f = file(context, kind);
        if (!f.exists()) {
            return null;
        }
        String text;
        try {
            text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        int nl = text.indexOf('\n');
        // This rejects both a file with no newline (-1) and one whose name is empty (0).
        if (nl <= 0) {
            return null;
        }
        try {
            // trim drops stray whitespace or line breaks around the encoded body so they do not
            // reach the Base64 decoder.
            return new String[]{text.substring(0, nl), decode(text.substring(nl + 1).trim())};
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    static ReadResult<JsonEditor> readLocal(Context context) {
        String[] r = read(context, LOCAL);
        return r == null ? null : new ReadResult<>(r[0], new JsonEditor(r[1]));
    }

    static ReadResult<SharedStore> readShared(Context context) {
        String[] r = read(context, SHARED);
        return r == null ? null : new ReadResult<>(r[0], new SharedStore(r[1]));
    }

    static ReadResult<JsonModel> readRemote(Context context) {
        String[] r = read(context, REMOTE);
        return r == null ? null : new ReadResult<>(r[0], new JsonModel(r[1]));
    }

    static boolean saveLocal(Context context, String name, String content) {
        return save(context, LOCAL, name, content);
    }

    static boolean saveShared(Context context, String name, String content) {
        return save(context, SHARED, name, content);
    }

    static boolean saveRemote(Context context, String name, String content) {
        return save(context, REMOTE, name, content);
    }

    static void clearShared(Context context) {
        // The result of delete is not checked, so a missing file gives no signal.
        file(context, SHARED).delete();
    }
}
